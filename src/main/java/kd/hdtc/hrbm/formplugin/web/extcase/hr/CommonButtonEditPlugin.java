/*
 * Shows or hides the save_effect and modify buttons by form status, optionally hides the close
 * button, and moves the form into view status after a successful effect and into add-new status
 * after modify.
 */
package kd.hdtc.hrbm.formplugin.web.extcase.hr;

import java.util.EventObject;

import kd.bos.bill.OperationStatus;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;

/**
 * 实体：mgfileview/psfileview的通用编辑类, 控制【修改】、【保存生效】两个功能的显示隐藏
 */
public final class CommonButtonEditPlugin extends HDTCDataBaseEdit {

    /**
     * Key of the close button hidden when hideExit is passed.
     */
    private static final String EXIT_BT = "bar_close";

    @Override
    public void afterBindData(EventObject e) {
        // Both buttons are shown first so each branch only hides one; a status other than VIEW,
        // ADDNEW or EDIT leaves both visible.
        getView().setVisible(Boolean.TRUE, "save_effect", "modify");
        OperationStatus status = getView().getFormShowParameter().getStatus();
        if (status.getValue() == OperationStatus.VIEW.getValue()) {
            // 查看态隐藏保存生效
            getView().setVisible(Boolean.FALSE, "save_effect");
        } else if (status.getValue() == OperationStatus.ADDNEW.getValue()
                || status.getValue() == OperationStatus.EDIT.getValue()) {
            // 修改态、新增态隐藏修改
            getView().setVisible(Boolean.FALSE, "modify");
        }
        // 是否隐藏退出按钮
        Object hideExit = getView().getFormShowParameter().getCustomParam("hideExit");
        // Only a hideExit parameter equal to true hides the close button; an absent or false value
        // keeps it.
        if (hideExit != null && (boolean) hideExit) {
            getView().setVisible(Boolean.FALSE, EXIT_BT);
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        AbstractOperate op = (AbstractOperate) args.getSource();
        String operateKey = op.getOperateKey();
        if (StringUtils.equals(operateKey, "effect")
                && args.getOperationResult().isSuccess()) {
            getView().setStatus(OperationStatus.VIEW);
            getView().updateView();
        } else if (StringUtils.equals(operateKey, "modify")) {
            // modify has no success check and switches to ADDNEW rather than EDIT, the status in
            // which afterBindData hides modify.
            getView().setStatus(OperationStatus.ADDNEW);
            getView().updateView();
        }
    }
}
