// Stand-in for the platform: a label; its text is recorded.
package kd.bos.form.control;

import kd.bos.form.IFormView;
import kd.bos.stub.FormRuntime;

public class Label extends Control {

    public Label(String key, IFormView view) {
        super(key, view);
    }

    public void setText(String text) {
        FormRuntime.record(getView(), "label " + getKey() + " = " + text);
    }
}
