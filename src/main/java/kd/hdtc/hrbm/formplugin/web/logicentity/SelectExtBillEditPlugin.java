/*
 * Dialog plugin for picking a secondary-development bill entity and returning its number and name
 * to the calling form. The extbill lookup list is narrowed to entities that belong to the current
 * developer, fall within the caller's appId list, have an inherit path that matches a template
 * from the persionBillTplType mapping rule, and have a number not already used by a logic entity
 * of the caller's bizAppId. Two domain services, fetched once per plugin instance from
 * ServiceFactory, supply the templates and the existing logic entities. beforeBindData stores the
 * sceneCardconfigid parameter so that the OK handler can send it back along with the selection.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
import kd.bos.servicehelper.ISVServiceHelper;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.model.ILogicEntityDomainService;
import kd.hdtc.hrbm.business.domain.model.ITempMappingDomainService;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.HDTCArrayUtils;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;

/**
 * 二开单据选择插件.
 */
public final class SelectExtBillEditPlugin extends HDTCDataBaseEdit implements BeforeF7SelectListener {

    /**
     * 二开单据
     */
    private static final String EXT_BILL = "extbill";

    /**
     * 人员单据模板类型
     */
    private static final String PERSION_BILL_TPL_TYPE = "persionBillTplType";

    /**
     * Fetched when the plugin instance is created and reused by getInheritPathFilter every time
     * the lookup opens.
     */
    private final ITempMappingDomainService tempMappingDomainService = ServiceFactory.getService(ITempMappingDomainService.class);

    /**
     * Used by getExcludeExistsBillFilter to find the logic entities already present for an app.
     */
    private final ILogicEntityDomainService logicEntityDomainService = ServiceFactory.getService(ILogicEntityDomainService.class);

    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        // Registers this plugin for the extbill lookup and the OK button, which route to
        // beforeF7Select and click.
        BasedataEdit extBillEdit = this.getView().getControl(EXT_BILL);
        extBillEdit.addBeforeF7SelectListener(this);
        Button okButton = this.getView().getControl("btnok");
        okButton.addClickListener(this);
    }

    @Override
    public void beforeBindData(EventObject eventObject) {
        super.beforeBindData(eventObject);
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        // 设置场景卡片id
        String sceneCardConfigId = (String) formShowParameter.getCustomParam("sceneCardconfigid");
        // Stored as-is, even when null, so returnData can echo the caller's id back.
        this.getModel().getDataEntity().set("sceneCardconfigid", sceneCardConfigId);
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        String fieldName = event.getProperty().getName();
        // Only the extbill lookup is narrowed; its caption is set and its filter list is extended
        // in place.
        if (EXT_BILL.equals(fieldName)) {
            final ListShowParameter listShowParameter = (ListShowParameter) event.getFormShowParameter();
            listShowParameter.setCaption(ResManager.loadKDString("二开单据", "SelectExtBillEditPlugin_1", "hdtc-hrbm-formplugin"));
            List<QFilter> qFilters = listShowParameter.getListFilterParameter().getQFilters();
            // 取当前开发商的实体
            String isv = ISVServiceHelper.getISVInfo().getId();
            // The current developer's isv id is looked up each time the lookup opens.
            qFilters.add(new QFilter("isv", "=", isv));
            // 取二开实体（扩展标识用的是appId）
            @SuppressWarnings("unchecked")
            List<Object> appIdList = (List<Object>) this.getView().getFormShowParameter().getCustomParam("appId");
            // The appId custom parameter is cast to a list without checking, and its elements are
            // matched against bizappid with an in condition.
            qFilters.add(new QFilter("bizappid", "in", appIdList));
            // 继承人员模板的过滤
            qFilters.add(getInheritPathFilter());
            // 排除已经存在的实体
            qFilters.add(getExcludeExistsBillFilter());
        }
    }

    /**
     * 继承人员模板的过滤
     *
     * @return 继承人员模板的过滤
     */
    private QFilter getInheritPathFilter() {
        // Builds one like condition per template dentityid and joins them with or. Templates A and
        // B give "inheritpath like %A% or inheritpath like %B%", so an entity is kept if its
        // inherit path contains either id.
        List<DynamicObject> templateList = tempMappingDomainService.getTemplateByMappingRule(PERSION_BILL_TPL_TYPE);
        // With no templates, a condition that 1 is not equal to 1 is returned. It matches no row,
        // so the list shows nothing rather than every entity.
        if (CollectionUtils.isEmpty(templateList)) {
            // 不查出数据
            return new QFilter("1", "!=", 1);
        }
        // The filter starts as null and is seeded by the first template; later templates are
        // attached with or onto that first filter.
        QFilter filter = null;
        for (DynamicObject template : templateList) {
            String dEntityId = template.getString("dentityid");
            if (filter == null) {
                filter = new QFilter("inheritpath", "like", "%" + dEntityId + "%");
            } else {
                filter.or(new QFilter("inheritpath", "like", "%" + dEntityId + "%"));
            }
        }
        return filter;
    }

    /**
     * 获取排除已经存在的实体过滤
     *
     * @return 排除已经存在的实体过滤
     */
    private QFilter getExcludeExistsBillFilter() {
        List<Object> bizAppIdList = new ArrayList<Object>(2);
        // Only the single bizAppId custom parameter goes into the list, so only that app's logic
        // entities are fetched.
        bizAppIdList.add(this.getView().getFormShowParameter().getCustomParam("bizAppId"));
        DynamicObject[] logicEntityArray = logicEntityDomainService.getLogicEntityByAppId(bizAppIdList);
        // When the app has no logic entities there is nothing to exclude, and null is returned.
        if (HDTCArrayUtils.isEmpty(logicEntityArray)) {
            return null;
        }
        // Each existing logic entity's number becomes an exclusion; for example, numbers x and y
        // give "number not in (x, y)".
        List<String> entityNumberList = Arrays.stream(logicEntityArray).map(dy -> dy.getString("number")).collect(Collectors.toList());
        return new QFilter("number", "not in", entityNumberList);
    }

    @Override
    public void click(EventObject evt) {
        String key = ((Control) evt.getSource()).getKey();
        // Only the btnok key triggers returnData.
        if ("btnok".equals(key)) {
            returnData();
        }
    }

    /**
     * 二开单据参数返回
     */
    private void returnData() {
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(2);
        IDataModel model = getModel();
        DynamicObject extBillDy = model.getDataEntity().getDynamicObject(EXT_BILL);
        // Without a selection a tip is shown and the dialog stays open.
        if (extBillDy == null) {
            this.getView().showTipNotification(ResManager.loadKDString("请先选择二开单据。", "SelectExtBillEditPlugin_0", "hdtc-hrbm-formplugin"));
            return;
        }
        // The parent receives the chosen entity's number and name under selectedExtBillNumber and
        // logicEntityName, plus the stored sceneCardconfigid.
        result.put("selectedExtBillNumber", extBillDy.get("number"));
        result.put("logicEntityName", extBillDy.get("name"));
        result.put("sceneCardconfigid", getModel().getDataEntity().getString("sceneCardconfigid"));
        this.getView().returnDataToParent(result);
        this.getView().close();
    }

}
