// Stand-in for the platform: a list of DynamicObject rows (an entry or a multi-value field).
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;

    /** Appends a new empty row and returns it. */
    public DynamicObject addNew() {
        final DynamicObjectType type = isEmpty() ? new DynamicObjectType("entry") : get(0).getDynamicObjectType();
        final DynamicObject row = new DynamicObject(type);
        add(row);
        return row;
    }
}
