// Stand-in for the platform: the handler of a click on a background task.
package kd.hr.hbp.formplugin.web.bgtask;

import java.util.Map;

import kd.bos.form.IFormView;
import kd.bos.stub.FormRuntime;

public abstract class AbstractBizTaskClick {

    private String taskId;
    private JobFormInfo jobFormInfo;
    private IFormView parentView;
    private IFormView mainView;

    protected void excuteOnRunningTask(IFormView parentView) {
    }

    protected void excuteOnEndTask(IFormView parentView) {
    }

    /** True while the page set by setProgressPageId is open. */
    public boolean isExistProgressForm() {
        final String pageId = FormRuntime.progressPageId(taskId);
        return pageId != null && FormRuntime.isOpen(pageId);
    }

    public JobFormInfo getJobFormInfo() {
        return jobFormInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    public IFormView getParentView() {
        return parentView;
    }

    public IFormView getMainView() {
        return mainView;
    }

    public void setProgressPageId(String pageId) {
        FormRuntime.setProgressPageId(taskId, pageId);
    }

    /** Stand-in: what the platform gives the handler before the click. */
    public void stubSetUp(String taskId, Map<String, Object> params, IFormView parentView, IFormView mainView) {
        this.taskId = taskId;
        this.jobFormInfo = new JobFormInfo(params);
        this.parentView = parentView;
        this.mainView = mainView;
    }

    /** Stand-in: the click on a running or an ended task. */
    public void stubClick(boolean ended) {
        if (ended) {
            excuteOnEndTask(parentView);
        } else {
            excuteOnRunningTask(parentView);
        }
    }

    /** The task's job: its params. */
    public static class JobFormInfo {

        private final Map<String, Object> params;

        public JobFormInfo(Map<String, Object> params) {
            this.params = params;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }
}
