// Stand-in for the platform: a listener of progress bar ticks (the name is spelt so).
package kd.bos.form.control.events;

public interface ProgresssListener {

    void onProgress(ProgressEvent event);
}
