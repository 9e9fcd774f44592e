// Stand-in for the platform: a list column; its hyperlink switch is recorded.
package kd.bos.list;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.stub.FormRuntime;

public class ListColumn extends Control {

    public ListColumn(String key, IFormView view) {
        super(key, view);
    }

    public void setHyperlink(boolean hyperlink) {
        FormRuntime.record(getView(), "hyperlink " + getKey() + " " + hyperlink);
    }
}
