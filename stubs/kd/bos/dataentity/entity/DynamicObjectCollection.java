// Stand-in for the platform: a list of DynamicObject rows (an entry or a multi-value field).
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;
}
