/*
 * Handles clicks on the retry background task by opening its progress page, marked as running or
 * ended. showProgressForm does nothing if a progress page already exists. Otherwise it opens one
 * via DataUpgradeHelper and records the new page id, so a later click sees the existing page.
 */
package kd.hdtc.hrbm.formplugin.web.dataupgrade;

import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.hdtc.hrbm.business.domain.dataupgrade.helper.DataUpgradeHelper;
import kd.hr.hbp.formplugin.web.bgtask.AbstractBizTaskClick;

public class DataUpgradeRetryTaskClick extends AbstractBizTaskClick {

    @Override
    protected void excuteOnRunningTask(IFormView parentView) {
        super.excuteOnRunningTask(parentView);
        this.showProgressForm(parentView,false);
    }

    @Override
    protected void excuteOnEndTask(IFormView parentView) {
        super.excuteOnEndTask(parentView);
        this.showProgressForm(parentView, true);
    }

    private void showProgressForm(IFormView view,boolean isTaskEnd){
        if (this.isExistProgressForm()){
            return;
        }
        // taskId and isTaskEnd are added to the job's params map, which becomes the progress
        // form's custom params.
        Map<String,Object> customParam= this.getJobFormInfo().getParams();
        customParam.put("taskId", this.getTaskId());
        customParam.put("isTaskEnd", String.valueOf(isTaskEnd));
        String openForm = String.valueOf(customParam.get("openForm"));
        IFormView parentView = view;
        // When openForm is "metadata", the page opens over this handler's own parent view instead
        // of the view passed in.
        if("metadata".equals(openForm)){
            parentView = this.getParentView();
        }
        FormShowParameter showParameter = DataUpgradeHelper.showRetryProgressForm(parentView,customParam);
        this.getMainView().sendFormAction(parentView);
        this.setProgressPageId(showParameter.getPageId());
    }

}
