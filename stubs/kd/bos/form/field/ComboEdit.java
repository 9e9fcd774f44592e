// Stand-in for the platform: a combo field's control; its items are recorded.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.stub.FormRuntime;

public class ComboEdit extends Control {

    public ComboEdit(String key, IFormView view) {
        super(key, view);
    }

    /** Records `combo KEY = [value=caption, ...]` (or null). */
    public void setComboItems(List<ComboItem> items) {
        List<String> shown = null;
        if (items != null) {
            shown = new ArrayList<>();
            for (ComboItem item : items) {
                shown.add(item.getValue() + "=" + item.getCaption());
            }
        }
        FormRuntime.record(getView(), "combo " + getKey() + " = " + shown);
    }
}
