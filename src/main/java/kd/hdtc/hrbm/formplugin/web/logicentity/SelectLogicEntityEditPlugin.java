/*
 * Dialog plugin for choosing a logic entity within a business object and returning its id to the
 * caller. beforeF7Select reads bizobj and sceneCardconfigid from the caller's parameters, and
 * buildAndAddQFilter narrows the logicentity list. It starts with active, field-extensible
 * entities of that object, then adds restrictions from the scene card's universal range taken from
 * ISceneCardConfigDomainService. The range can limit the list by developer (isv) and to the listed
 * logic entities. It also admits their children by pid, unless the case is named in
 * notIncludePidCase. The OK button returns the chosen id together with the sceneCardconfigid
 * stored in beforeBindData.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.isv.ISVService;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.extcase.ISceneCardConfigDomainService;
import kd.hdtc.hrbm.business.domain.extcase.bo.ExtCaseUniversalRangeBo;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;

public class SelectLogicEntityEditPlugin extends HDTCDataBaseEdit implements BeforeF7SelectListener {

    /**
     * 逻辑实体
     */
    private static final String LOGIC_ENTITY = "logicentity";
    /**
     * Fetched once per plugin instance; it supplies the universal range read in
     * buildAndAddQFilter.
     */
    private final ISceneCardConfigDomainService sceneCardConfigDomainService = ServiceFactory.getService(ISceneCardConfigDomainService.class);

    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        BasedataEdit logicEntityEdit = this.getView().getControl(LOGIC_ENTITY);
        // Registers this plugin for the logicentity lookup and the OK button, which route to
        // beforeF7Select and click.
        logicEntityEdit.addBeforeF7SelectListener(this);
        Button okButton = this.getView().getControl("btnok");
        okButton.addClickListener(this);
    }

    @Override
    public void beforeBindData(EventObject eventObject) {
        super.beforeBindData(eventObject);
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        // 设置场景卡片id
        String sceneCardConfigId = (String) formShowParameter.getCustomParam("sceneCardconfigid");
        // Stored even when null, so returnData can echo the caller's id back.
        this.getModel().getDataEntity().set("sceneCardconfigid", sceneCardConfigId);
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String fieldName = beforeF7SelectEvent.getProperty().getName();
        if (LOGIC_ENTITY.equals(fieldName)) {
            final ListShowParameter listShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
            // 业务对象
            String bizObjId = (String) this.getView().getFormShowParameter().getCustomParam("bizobj");
            // Both values come from this dialog's own show parameter, not the lookup's, and are
            // passed on as strings.
            String sceneCardConfigId = (String) this.getView().getFormShowParameter().getCustomParam("sceneCardconfigid");
            buildAndAddQFilter(listShowParameter.getListFilterParameter().getQFilters(), bizObjId, sceneCardConfigId);
        }
    }

    public void buildAndAddQFilter(List<QFilter> qFilters, String bizObjId, String sceneCardConfigId) {
        // Both bizObjId and sceneCardConfigId must parse as longs; null or non-numeric input
        // throws NumberFormatException, though for sceneCardConfigId only after the base filters
        // have been added.
        qFilters.add(new QFilter("bizobj", "=", Long.parseLong(bizObjId)));
        qFilters.add(new QFilter("cusstatus", "=", "1"));
        qFilters.add(new QFilter("isfieldext", "=", true));
        // 人员实体特殊处理
        if ("1864744323254333445".equals(bizObjId) && !"2081833724168637440".equals(sceneCardConfigId)) {
            // Only for the bizobj id matched above, and only when the scene card id differs from
            // the one named there, are entities further limited to numbers containing hrpi_.
            qFilters.add(new QFilter("number", "like", "%hrpi_%"));
        }
        // The range lookup runs for every bizobj; when no range is configured (null), only the
        // base filters apply.
        ExtCaseUniversalRangeBo extCaseUniversalRange = sceneCardConfigDomainService.getExtCaseUniversalRange(Long.parseLong(sceneCardConfigId));
        if (extCaseUniversalRange == null) {
            return;
        }

        // currentIsvFlag 0 limits the list to the fixed isv value written here, and 1 limits it to
        // the current developer's isv; any other value adds no isv condition.
        if (extCaseUniversalRange.getCurrentIsvFlag() == 0) {
            qFilters.add(new QFilter("isv", "=", "kingdee"));
        } else if (extCaseUniversalRange.getCurrentIsvFlag() == 1) {
            qFilters.add(new QFilter("isv", "=", ISVService.getISVInfo().getId()));
        }

        // If the range's object set contains this bizobj, the whole object is in range, so no id
        // restriction is added; for example, set {100, 200} with bizobj "100" returns here.
        Set<Long> bizObjIdSet = extCaseUniversalRange.getBizObjIdSet();
        if (CollectionUtils.isNotEmpty(bizObjIdSet)) {
            if (bizObjIdSet.contains(Long.parseLong(bizObjId))) {
                return;
            }
        }
        // Otherwise, a non-empty logic entity id set limits the list to those ids. An empty set
        // adds nothing, leaving every entity of the object open.
        if (CollectionUtils.isNotEmpty(extCaseUniversalRange.getLogicEntityIdSet())) {
            QFilter qFilter = new QFilter("id", "in", extCaseUniversalRange.getLogicEntityIdSet());
            // 部分情景不允许通过子实体
            boolean includePid = true;
            List<DynamicObject> extCaseList = extCaseUniversalRange.getExtCaseList();
            // Only the first ext case's number decides this; a null or empty case list keeps
            // children allowed.
            if (extCaseList != null && extCaseList.size() != 0) {
                String extCaseNumber = extCaseList.get(0).getString("number");
                if (notIncludePidCase().contains(extCaseNumber)) {
                    includePid = false;
                }
            }
            if (includePid) {
                // Entities whose pid is one of the listed ids are joined with or, so child
                // entities of the range also appear.
                qFilter.or(new QFilter("pid", "in", extCaseUniversalRange.getLogicEntityIdSet()));
            }
            qFilters.add(qFilter);
        }
    }

    /**
     * 哪些情景不支持通过子实体
     *
     * @return 返回哪些情景不支持通过子实体
     */
    private Set<String> notIncludePidCase() {
        // The set is rebuilt on each call and holds the case numbers whose lookups must leave out
        // child entities.
        Set<String> sets = new HashSet<>(16);
        sets.add("3030_S");
        return sets;
    }

    @Override
    public void click(EventObject evt) {
        String key = ((Control) evt.getSource()).getKey();
        if ("btnok".equals(key)) {
            returnData();
        }
    }

    private void returnData() {
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(2);
        IDataModel model = getModel();
        DynamicObject logicEntity = model.getDataEntity().getDynamicObject(LOGIC_ENTITY);
        // Without a selection a tip is shown and the dialog stays open.
        if (logicEntity == null) {
            this.getView().showTipNotification(ResManager.loadKDString("请先选择逻辑实体。", "SelectLogicEntityEditPlugin_1", "hdtc-hrbm-formplugin"));
            return;
        }
        // The id goes back under the key spelled logicntityid, so the parent must read that exact
        // key.
        result.put("logicntityid", logicEntity.getLong("id"));
        result.put("sceneCardconfigid", getModel().getDataEntity().getString("sceneCardconfigid"));
        this.getView().returnDataToParent(result);
        this.getView().close();
    }

}
