// Stand-in for the platform: the handler of a click on a background task.
package kd.hr.hbp.formplugin.web.bgtask;

import java.util.Map;

import kd.bos.form.IFormView;
import kd.bos.stub.FormRuntime;

public abstract class AbstractBizTaskClick {

    private String taskId;
    private JobFormInfo jobFormInfo;
    private IFormView parentView;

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
        return FormRuntime.mainView();
    }

    public void setProgressPageId(String pageId) {
        FormRuntime.setProgressPageId(taskId, pageId);
    }

    /** Stand-in: the task, its job params and parent view, then the click on a running or an ended task. */
    public void stubClick(String taskId, Map<String, Object> params, IFormView parentView, boolean ended) {
        this.taskId = taskId;
        this.jobFormInfo = new JobFormInfo(params);
        this.parentView = parentView;
        if (ended) {
            excuteOnEndTask(parentView);
        } else {
            excuteOnRunningTask(parentView);
        }
    }

    /** The task's job: its params. */
    public static class JobFormInfo {

        private final Map<String, Object> params;

        JobFormInfo(Map<String, Object> params) {
            this.params = params;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }
}
