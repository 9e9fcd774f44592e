/*
 * Dialog plugin that lets a user pick a main logic entity and type an entry code and name, then
 * hands them back to the form that opened it. When listeners are registered it hooks the F7 lookup
 * on mainentity and the OK button. Before binding it copies the caller's mainentity and
 * sceneCardconfigid custom parameters into the model. The lookup list is narrowed to active,
 * field-extensible main entities of the caller's bizobj. The OK click validates the input, returns
 * a map of five values to the parent and closes the dialog.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.common.util.PatternUtil;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * <h1> 选择普通录入点插件 </h1>
 */
public final class SelectCommonEntryEditPlugin extends HDTCDataBaseEdit implements BeforeF7SelectListener {

    /**
     * 录入点编码
     */
    private static final String ENTRY_NUMBER = "entrynumber";
    /**
     * 录入点名称
     */
    private static final String ENTRY_NAME = "entryname";

    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        // Both the lookup listener and the click listener are this plugin, so beforeF7Select and
        // click below receive these events.
        BasedataEdit mainEntityEdit = this.getView().getControl("mainentity");
        mainEntityEdit.addBeforeF7SelectListener(this);
        Button okButton = this.getView().getControl("btnok");
        okButton.addClickListener(this);
    }

    @Override
    public void beforeBindData(EventObject eventObject) {
        super.beforeBindData(eventObject);
        // 设置主逻辑实体
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        String mainLogicEntity = (String) formShowParameter.getCustomParam("mainentity");
        // A preset is written only when it is non-empty, so opening without a mainentity parameter
        // leaves the field blank for the user to fill.
        if (HRStringUtils.isNotEmpty(mainLogicEntity)) {
            this.getModel().setValue("mainentity", mainLogicEntity);
        }
        // 设置场景卡片id
        String sceneCardConfigId = (String) formShowParameter.getCustomParam("sceneCardconfigid");
        // This is stored even when it is null, so returnData later echoes back exactly what the
        // caller passed.
        this.getModel().getDataEntity().set("sceneCardconfigid", sceneCardConfigId);
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String fieldName = beforeF7SelectEvent.getProperty().getName();
        // Only the mainentity lookup is narrowed, and its filters are appended in place to the
        // list's existing QFilter list.
        if ("mainentity".equals(fieldName)) {
            final ListShowParameter listShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
            // 业务对象
            String bizObjId = (String) this.getView().getFormShowParameter().getCustomParam("bizobj");
            // The bizobj parameter is read from this dialog's own show parameter, not from the
            // lookup's, and is passed on as a string.
            buildAndAddQFilter(listShowParameter.getListFilterParameter().getQFilters(), bizObjId);
        }
    }

    /**
     * 主逻辑实体选择下拉,构建添加过滤器
     */
    public void buildAndAddQFilter(List<QFilter> qFilters, String bizObjId) {
        // bizObjId must be a decimal long string; null or non-numeric input makes Long.parseLong
        // throw NumberFormatException before any filter is added. For example, bizobj "123" keeps
        // only entities of object 123 with cusstatus "1", isfieldext true and mainentity true,
        // each added as its own entry.
        qFilters.add(new QFilter("bizobj", "=", Long.parseLong(bizObjId)));
        qFilters.add(new QFilter("cusstatus", "=", "1"));
        //是否业务对象下的逻辑实体
        qFilters.add(new QFilter("isfieldext", "=", true));
        //取专业逻辑实体，即为主逻辑实体
        qFilters.add(new QFilter("mainentity", "=", true));
    }

    @Override
    public void click(EventObject evt) {
        String key = ((Control) evt.getSource()).getKey();
        // Only the btnok key triggers returnData; clicks on any other control do nothing.
        if ("btnok".equals(key)) {
            returnData();
        }
    }

    /**
     * 录入点参数返回
     */
    private void returnData() {
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(2);
        IDataModel model = getModel();
        DynamicObject logicEntity = model.getDataEntity().getDynamicObject("mainentity");
        String entryNumber = model.getDataEntity().getString(ENTRY_NUMBER);
        String entryName = model.getDataEntity().getString(ENTRY_NAME);
        // Checks run in a fixed order (entity, code, title, code length, leading digit), and each
        // stops at its first failure with a tip, leaving the dialog open.
        if (logicEntity == null) {
            this.getView().showTipNotification(ResManager.loadKDString("请先选择主逻辑实体。", "SelectCommonEntryEditPlugin_1", "hdtc-hrbm-formplugin"));
            return;
        }
        if (HRStringUtils.isEmpty(entryNumber)) {
            this.getView().showTipNotification(ResManager.loadKDString("请先输入编码。", "SelectCommonEntryEditPlugin_2", "hdtc-hrbm-formplugin"));
            return;
        }
        if (HRStringUtils.isEmpty(entryName)) {
            this.getView().showTipNotification(ResManager.loadKDString("请先输入标题。", "SelectCommonEntryEditPlugin_3", "hdtc-hrbm-formplugin"));
            return;
        }
        // Length is checked only after the emptiness check, so entryNumber is never null here;
        // "ab1" (3 chars) is rejected, while "abcd" goes on to the next check.
        if (entryNumber.length() < 4) {
            this.getView().showTipNotification(ResManager.loadKDString("编码最少需要输入四位数。", "SelectCommonEntryEditPlugin_4", "hdtc-hrbm-formplugin"));
            return;
        }
        // Codes that the helper flags are rejected with a tip saying a code may not begin with a
        // digit, so a code such as "1abc" stops here.
        if (PatternUtil.containsNumberPref(entryNumber)) {
            this.getView().showTipNotification(ResManager.loadKDString("编码不能以数字开头", "SelectCommonEntryEditPlugin_5", "hdtc-hrbm-formplugin"));
            return;
        }
        // The parent receives the entity as its long id, not as the object itself.
        result.put("mainentity", logicEntity.getLong("id"));
        result.put(ENTRY_NUMBER, entryNumber);
        result.put(ENTRY_NAME, entryName);
        // 录入点名称同步至标题
        result.put("maintitle", entryName);
        // The entry name goes back twice, under entryname and maintitle. sceneCardconfigid is the
        // value stored in beforeBindData.
        result.put("sceneCardconfigid", getModel().getDataEntity().getString("sceneCardconfigid"));
        // The result is handed to the parent before the view is closed.
        this.getView().returnDataToParent(result);
        this.getView().close();
    }
}
