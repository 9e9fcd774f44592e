// Stand-in for the platform: the helper that links background tasks and their progress pages.
package kd.hr.hbp.business.bgtask;

import kd.bos.form.IFormView;
import kd.bos.stub.FormRuntime;

public class HRBackgroundTaskHelper {

    private static final HRBackgroundTaskHelper INSTANCE = new HRBackgroundTaskHelper();

    public static HRBackgroundTaskHelper getInstance() {
        return INSTANCE;
    }

    /** Forgets the task's progress page; records `removeProgressPageId TASK` on the view. */
    public void removeProgressPageId(IFormView view, String taskId) {
        FormRuntime.setProgressPageId(taskId, null);
        FormRuntime.record(view, "removeProgressPageId " + taskId);
    }

    /** Records `showBackgroundTask TASK` on the main view. */
    public void showBaskgroundTask(String taskId) {
        FormRuntime.record(FormRuntime.mainView(), "showBackgroundTask " + taskId);
    }
}
