/*
 * Notice dialog about business-model data updates, driven by the executeStatus custom parameter:
 * "0" pending, "1" updating, "2" failed. afterCreateNewData puts the matching localized message in
 * the tips label. beforeBindData hides the buttons that don't apply to that status. Both retry and
 * view-progress open the execution record list (hrbm_dataexecrecord) in a new main tab, then close
 * this dialog.
 */
package kd.hdtc.hrbm.formplugin.web.dataupgrade;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.ShowType;
import kd.bos.form.control.Label;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.ListShowParameter;
import kd.hdtc.hrbm.common.constant.dataupgrade.DataUpgradeConstants;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

public final class DataUpgradeTipsPlugin extends HRDataBaseEdit implements DataUpgradeConstants {
    private static final String BTN_RETRY = "retry";
    private static final String BTN_VIEWPROGRESS = "viewprogress";
    private static final String BOS_LIST = "bos_list";

    @Override
    public void afterCreateNewData(EventObject event) {
        super.afterCreateNewData(event);
        final String executeStatus = (String) this.getView().getFormShowParameter().getCustomParam("executeStatus");
        // Any other status leaves the text null, and the label is set to null.
        String text = null;
        if (STATUS_WAITING.equals(executeStatus)) {
            text = ResManager.loadKDString("系统检测到当前业务模型存在待更新的数据，可能对您使用功能造成影响，如需更新数据，可前往“系统服务云->调度中心->调度计划”手动执行定时任务。", "DataUpgradeTipsPlugin_0", "hdtc-hrbm-formplugin");
        } else if (STATUS_UPDATING.equals(executeStatus)) {
            text = ResManager.loadKDString("系统检测到当前业务模型数据正在更新，可前往“HR业务模型>执行记录”查看进度，建议更新完成后再操作。", "DataUpgradeTipsPlugin_1", "hdtc-hrbm-formplugin");
        } else if (STATUS_FAILED.equals(executeStatus)) {
            text = ResManager.loadKDString("系统检测到当前业务模型存在未更新成功的数据，可能对您使用功能造成影响，如需更新数据，可前往“HR业务模型>执行记录”处理错误信息后重试。", "DataUpgradeTipsPlugin_2", "hdtc-hrbm-formplugin");
        }
        final Label tips = getView().getControl("tips");
        tips.setText(text);
    }

    @Override
    public void beforeBindData(EventObject event) {
        super.beforeBindData(event);
        final String executeStatus = (String) this.getView().getFormShowParameter().getCustomParam("executeStatus");
        // Pending hides both buttons, updating keeps only view-progress, and failed keeps only
        // retry; an unknown status leaves both visible.
        if (STATUS_WAITING.equals(executeStatus)) {
            this.getView().setVisible(false, new String[] { BTN_RETRY, BTN_VIEWPROGRESS });
        } else if (STATUS_UPDATING.equals(executeStatus)) {
            this.getView().setVisible(false, new String[] { BTN_RETRY });
        } else if (STATUS_FAILED.equals(executeStatus)) {
            this.getView().setVisible(false, new String[] { BTN_VIEWPROGRESS });
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        final String key = args.getOperateKey();
        switch (key) {
            case "retry":
            case "viewprogress":
                // The list is opened before close so that it goes through the parent view while
                // this dialog still exists.
                showExecuteRecordList();
                getView().close();
                break;
            default:
                break;
        }
    }

    private void showExecuteRecordList() {
        final ListShowParameter showParameter = new ListShowParameter();
        showParameter.setFormId(BOS_LIST);
        showParameter.setBillFormId("hrbm_dataexecrecord");
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // Shown from the parent view and pushed with sendFormAction, because this dialog closes
        // right after.
        this.getView().getParentView().showForm(showParameter);
        getView().sendFormAction(getView().getParentView());
    }

}
