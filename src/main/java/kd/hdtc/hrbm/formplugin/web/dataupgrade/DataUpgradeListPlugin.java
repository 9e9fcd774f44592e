/*
 * List-page plugin for data packages that limits export, publish and cancel-publish to a single
 * row and routes export through a modal confirmation form. beforeDoOperation cancels any of these
 * operations when two or more rows are selected. For publish with a valid selection, it calls
 * exportDataForPublish before the operation proceeds. afterDoOperation opens
 * hrbm_exportdataconfirm after an export, or refreshes the list after publish or cancel-publish.
 * closedCallBack performs the real export once that form returns an export_confirm action; the
 * callback and the form are linked by the EXPORT_DATA_CONFIRM_CLOSE action id.
 */
package kd.hdtc.hrbm.formplugin.web.dataupgrade;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.mvc.list.ListView;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.dataupgrade.export.IDataUpgradeExportDomainService;
import kd.hdtc.hrbm.common.constant.dataupgrade.DataUpgradeConstants;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.ConvertUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

/**
 * 数据包列表界面
 */
public final class DataUpgradeListPlugin extends HRDataBaseList implements DataUpgradeConstants {
    /**
     * Action id given to the confirmation form's close callback; closedCallBack compares against
     * it to tell that form's return apart from others.
     */
    private static final String EXPORT_DATA_CONFIRM_CLOSE = "export_data_confirm_close";

    /**
     * Export service shared by every instance, resolved once when the class loads.
     */
    private static IDataUpgradeExportDomainService dataUpgradeExportDomainService = ServiceFactory.getService(IDataUpgradeExportDomainService.class);

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        final FormOperate formOperate = (FormOperate) args.getSource();
        final String key = formOperate.getOperateKey();
        final ListView listView = (ListView) getView();
        final ListSelectedRowCollection selectedRows = listView.getSelectedRows();
        // True only for two or more rows; a null or empty selection gives false, so no branch
        // cancels in that case.
        final boolean selectMoreThanOne = CollectionUtils.isNotEmpty(selectedRows) && selectedRows.size() > 1;
        switch (key) {
            case "exportdata":
                /* 导出数据包 */
                if (selectMoreThanOne) {
                    getView().showTipNotification(ResManager.loadKDString("仅支持单个数据包导出，请重新选择。", "DataUpgradeEdit_0", "hdtc-hrbm-formplugin"));
                    // Cancelling here stops the operation, so afterDoOperation does not open the
                    // confirmation form for a multi-row selection.
                    args.setCancel(true);
                }
                break;
            case "publish":
                /* 数据包发布 */
                if (selectMoreThanOne) {
                    getView().showTipNotification(ResManager.loadKDString("仅支持单个数据包发布，请重新选择。", "DataUpgradeEdit_1", "hdtc-hrbm-formplugin"));
                    args.setCancel(true);
                }else if (CollectionUtils.isNotEmpty(selectedRows)) {
                    // Runs when exactly one row is selected; it takes the row's
                    // primary key as a Long and exports before the publish operation itself
                    // continues.
                    final Long dataUpgradeId = (Long) selectedRows.get(0).getPrimaryKeyValue();
                    //进行导出操作，并生成导出文件
                    dataUpgradeExportDomainService.exportDataForPublish(dataUpgradeId,getView());
                }
                break;
            case "nopublish":
                /* 数据包取消发布 */
                if (selectMoreThanOne) {
                    getView().showTipNotification(ResManager.loadKDString("仅支持单个数据包取消发布，请重新选择。", "DataUpgradeEdit_2", "hdtc-hrbm-formplugin"));
                    args.setCancel(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        final String key = args.getOperateKey();
        switch (key) {
            case "exportdata":
                /* 导出数据包操作确认 */
                showConfirmForm();
                break;
            // Publish and cancel-publish share one branch; refreshing the list shows the changed
            // state of the affected row.
            case "publish":
            case "nopublish":
                // 数据包发布 取消发布 后需要刷新一下界面
                getView().invokeOperation("refresh");
                break;
            default:
                break;
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent event) {
        super.closedCallBack(event);
        final String actionId = event.getActionId();
        if (EXPORT_DATA_CONFIRM_CLOSE.equals(actionId)) {
            // The map is what the confirmation form passed back; null means nothing was returned,
            // so no export runs.
            final Map<String, Object> returnData = (Map<String, Object>) event.getReturnData();
            if (null == returnData) {
                return;
            }
            if ("export_confirm".equals(returnData.get("action"))) {
                // The id is read from the returned map, not from the current selection, so the
                // export targets the row the form was opened for.
                final Long dataUpgradeId = ConvertUtils.toLong(returnData.get("dataUpgradeId"));
                //进行导出操作，并生成导出文件
                dataUpgradeExportDomainService.exportData(dataUpgradeId,getView());
            }
        }
    }

    /**
     * Opens the confirmation form modally with the focused row's primary key as dataUpgradeId and
     * registers this plugin as its close callback under EXPORT_DATA_CONFIRM_CLOSE.
     */
    private void showConfirmForm() {
        final ListView listView = (ListView) getView();
        // Uses the current focused row info rather than the selected-rows collection checked in
        // beforeDoOperation.
        final Long primaryKey = (Long) listView.getCurrentSelectedRowInfo().getPrimaryKeyValue();
        final FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("hrbm_exportdataconfirm");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        showParameter.setCustomParam("dataUpgradeId", primaryKey);
        showParameter.setCloseCallBack(new CloseCallBack(this, EXPORT_DATA_CONFIRM_CLOSE));
        getView().showForm(showParameter);
    }

}
