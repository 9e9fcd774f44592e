/*
 * Dialog plugin for choosing a reserved HR business bill and returning its number and name to the
 * calling form. The presetbill lookup list is narrowed to entities of the fixed isv value whose
 * inherit path contains a fixed id. It also drops entities whose numbers are already taken by
 * logic entities that ILogicEntityDomainService matches on hpfs_hrcommon. The OK button checks
 * that a selection was made and returns it with the sceneCardconfigid stored in beforeBindData,
 * using the same result keys as the ext bill picker.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import com.google.common.collect.Maps;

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
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.model.ILogicEntityDomainService;
import kd.hdtc.hrdbs.common.util.HDTCArrayUtils;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;

/**
 * 选择预留人事业务单据插件.
 */
public final class SelectPresetBillEditPlugin extends HDTCDataBaseEdit implements BeforeF7SelectListener {

    /**
     * 预留单据
     */
    private static final String PRESET_BILL = "presetbill";

    /**
     * Created once per plugin instance and queried each time the lookup opens.
     */
    private final ILogicEntityDomainService logicEntityDomainService = ServiceFactory.getService(ILogicEntityDomainService.class);

    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        BasedataEdit presetBillEdit = this.getView().getControl(PRESET_BILL);
        // Registers this plugin for the presetbill lookup and the OK button, which route to
        // beforeF7Select and click.
        presetBillEdit.addBeforeF7SelectListener(this);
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
        // Only the presetbill lookup is narrowed; its caption is set and its filter list is
        // extended in place.
        if (PRESET_BILL.equals(fieldName)) {
            final ListShowParameter listShowParameter = (ListShowParameter) event.getFormShowParameter();
            listShowParameter.setCaption(ResManager.loadKDString("预留人事业务单据", "SelectPresetBillEditPlugin_1", "hdtc-hrbm-formplugin"));
            List<QFilter> qFilters = listShowParameter.getListFilterParameter().getQFilters();
            // Unlike the ext bill picker, the isv here is a fixed value rather than the current
            // developer.
            qFilters.add(new QFilter("isv", "=", "kingdee"));
            // 按继承路径过滤
            qFilters.add(getInheritPathFilter());
            // 排除已经存在的实体
            QFilter excludeExistsBillFilter = getExcludeExistsBillFilter();
            // The exclusion is added only when it is non-null, so when no logic entities match,
            // every preset bill passes this step.
            if (excludeExistsBillFilter != null) {
                qFilters.add(excludeExistsBillFilter);
            }
        }
    }

    /**
     * 按继承路径过滤
     *
     * @return 继承路径过滤
     */
    private QFilter getInheritPathFilter() {
        // A single like condition on the fixed id, wrapped in % so that it matches anywhere in the
        // inherit path.
        return new QFilter("inheritpath", "like", "%" + "5HXNRRCALP83" + "%");
    }

    /**
     * 获取排除已经存在的实体过滤
     *
     * @return 排除已经存在的实体过滤
     */
    private QFilter getExcludeExistsBillFilter() {
        // Logic entities are found by a like match on hpfs_hrcommon rather than by app, and their
        // numbers become a not-in list; numbers a and b, for example, exclude the bills numbered a
        // and b.
        DynamicObject[] logicEntityArray = logicEntityDomainService.getLogicEntityByLikeNumber("hpfs_hrcommon");
        if (HDTCArrayUtils.isEmpty(logicEntityArray)) {
            return null;
        }
        List<String> entityNumberList = Arrays.stream(logicEntityArray).map(dy -> dy.getString("number")).collect(Collectors.toList());
        return new QFilter("number", "not in", entityNumberList);
    }

    @Override
    public void click(EventObject evt) {
        String key = ((Control) evt.getSource()).getKey();
        if ("btnok".equals(key)) {
            returnData();
        }
    }

    /**
     * 预留人事业务单据参数返回
     */
    private void returnData() {
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(2);
        IDataModel model = getModel();
        DynamicObject extBillDy = model.getDataEntity().getDynamicObject(PRESET_BILL);
        // Without a selection a tip is shown and the dialog stays open.
        if (extBillDy == null) {
            this.getView().showTipNotification(ResManager.loadKDString("请先选择预留人事业务单据。", "SelectPresetBillEditPlugin_0", "hdtc-hrbm-formplugin"));
            return;
        }
        // The keys match those used by the ext bill picker, so the parent can read either dialog's
        // result the same way.
        result.put("selectedExtBillNumber", extBillDy.get("number"));
        result.put("logicEntityName", extBillDy.get("name"));
        result.put("sceneCardconfigid", getModel().getDataEntity().getString("sceneCardconfigid"));
        this.getView().returnDataToParent(result);
        this.getView().close();
    }

}
