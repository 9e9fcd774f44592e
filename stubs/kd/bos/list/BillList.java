// Stand-in for the platform: a list's grid control, with its focused row.
package kd.bos.list;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;

public class BillList extends Control {

    private final Object focusRowPkId;

    public BillList(String key, IFormView view, Object focusRowPkId) {
        super(key, view);
        this.focusRowPkId = focusRowPkId;
    }

    public Object getFocusRowPkId() {
        return focusRowPkId;
    }
}
