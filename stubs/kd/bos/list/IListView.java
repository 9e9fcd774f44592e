// Stand-in for the platform: the view of a list.
package kd.bos.list;

import kd.bos.entity.datamodel.ListSelectedRow;

public interface IListView {

    ListSelectedRow getCurrentSelectedRowInfo();
}
