/*
 * When the user confirms with the ok operation, the dialog sends its parent an export_confirm
 * action together with the dataUpgradeId it was opened with, then closes. Any other operation only
 * runs the base handling.
 */
package kd.hdtc.hrbm.formplugin.web.dataupgrade;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * 导出数据包确认界面插件
 */
public final class ExportDataConfirmFormPlugin extends HRDataBaseEdit {

    /**
     * 确认后把导出动作和数据包主键返回给列表，并关闭界面
     *
     * @param args 操作后事件参数
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        if ("ok".equals(args.getOperateKey())) {
            final Map<String, Object> returnData = new HashMap<>(2);
            returnData.put("action", "export_confirm");
            returnData.put("dataUpgradeId", getView().getFormShowParameter().getCustomParam("dataUpgradeId"));
            // The data is handed back before close, so it is already set when the parent's close
            // callback runs.
            getView().returnDataToParent(returnData);
            getView().close();
        }
    }
}
