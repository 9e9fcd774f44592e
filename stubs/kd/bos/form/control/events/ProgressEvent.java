// Stand-in for the platform: a progress bar tick; the progress a listener sets is recorded.
package kd.bos.form.control.events;

import kd.bos.form.control.Control;
import kd.bos.stub.FormRuntime;

public class ProgressEvent {

    private final Control source;

    public ProgressEvent(Control source) {
        this.source = source;
    }

    /** Records `progress KEY = N`. */
    public void setProgress(int progress) {
        FormRuntime.record(source.getView(), "progress " + source.getKey() + " = " + progress);
    }
}
