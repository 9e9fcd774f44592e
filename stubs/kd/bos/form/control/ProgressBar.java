// Stand-in for the platform: a progress bar; start and stop are recorded, a started bar ticks.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.control.events.ProgresssListener;
import kd.bos.stub.FormRuntime;

public class ProgressBar extends Control {

    private final List<ProgresssListener> listeners = new ArrayList<>();
    private boolean started;

    public ProgressBar(String key, IFormView view) {
        super(key, view);
    }

    public void addProgressListener(ProgresssListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        FormRuntime.record(getView(), "progress " + getKey() + " start");
    }

    public void stop() {
        started = false;
        FormRuntime.record(getView(), "progress " + getKey() + " stop");
    }

    /** Stand-in: whether the bar ticks. */
    public boolean isStarted() {
        return started;
    }

    /** Stand-in: the listeners told on each tick. */
    public List<ProgresssListener> getListeners() {
        return listeners;
    }
}
