// Stand-in for the platform: what to show for a base-data form, with the row to open.
package kd.bos.base;

import kd.bos.bill.BillShowParameter;

public class BaseShowParameter extends BillShowParameter {
}
