/*
 * Edit-form plugin for a collection page tied to a business model. Before binding, it sets the obj
 * field from the id custom parameter and embeds a list of info-collection configs into the
 * contentflex panel. It also caches an extension-case key chosen by ISV ownership. On save, the
 * cached key is passed to the operation as a variable.
 */
package kd.hdtc.hrbm.formplugin.web.extcase;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.isv.ISVService;
import kd.bos.list.ListShowParameter;
import kd.hdtc.hrbm.common.constant.ExtCaseConstants;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;

public final class HrbmCollectEditPlugin extends HDTCDataBaseEdit {

    private static final String HOM_INFO_COLLECT_CONFIG = "hom_infocollectconfig";
    private static final String CONTENT_FLEX = "contentflex";
    private static final String HRBM_EMB_COLLECT = "hrbm_embcollect";

    @Override
    public void beforeBindData(EventObject eventObject) {
        super.beforeBindData(eventObject);
        // This must run before initData, which reads obj and calls getString on it.
        this.getModel().setValue("obj", this.getView().getFormShowParameter().getCustomParam("id"));
        showList();
        initData();
    }

    private void initData() {
        // The key defaults to the ISV value and keeps it when the business model's isv equals the
        // current ISV id; otherwise it is replaced with the plain collect-view key.
        this.getView().getPageCache().put("logicentity_extCaseKey", ExtCaseConstants.ExtCasePreData.ADD_COLLECT_VIEW_ISV.toString());
        DynamicObject bizModelDy = (DynamicObject) this.getModel().getValue("obj");
        if (StringUtils.equals(bizModelDy.getString("isv"), ISVService.getISVInfo().getId())) {
            return;
        }
        this.getView().getPageCache().put("logicentity_extCaseKey", ExtCaseConstants.ExtCasePreData.ADD_COLLECT_VIEW.toString());
    }

    private void showList() {
        ListShowParameter listShowParameter = new ListShowParameter();
        listShowParameter.setBillFormId(HOM_INFO_COLLECT_CONFIG);
        listShowParameter.getOpenStyle().setShowType(ShowType.NewTabPage);
        listShowParameter.getOpenStyle().setTargetKey(CONTENT_FLEX);
        listShowParameter.setFormId(HRBM_EMB_COLLECT);
        this.getView().showForm(listShowParameter);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        if ("save".equals(operate.getOperateKey())) {
            // Passes the key cached in initData so the save operation receives it; other
            // operations get nothing.
            operate.getOption().setVariableValue("logicentity_extCaseKey", this.getView().getPageCache().get("logicentity_extCaseKey"));
        }
    }

}
