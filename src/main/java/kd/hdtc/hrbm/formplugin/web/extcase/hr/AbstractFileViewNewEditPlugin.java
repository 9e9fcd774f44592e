/*
 * Shared edit-form behaviour for the mgfileview and psfileview forms; subclasses supply the two
 * case keys, the configuration flag field and the view type. Opening is cancelled unless a
 * "bizmodel" custom parameter is passed. Before binding, initData fills the bizmodel field from
 * that parameter and stores a case key in the page cache under "logicentity_extCaseKey". A
 * "save_effect" operation then chains the "effect" operation with options carrying that cached
 * key. A successful effect asks the user whether to jump, and a positive answer opens the matching
 * menu of a fixed app, so initData must have run before save_effect for the key to be present.
 */
package kd.hdtc.hrbm.formplugin.web.extcase.hr;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.isv.ISVService;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.portal.util.OpenPageUtils;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.model.entity.IPersonInfoConfEntityService;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 实体：mgfileview/psfileview的通用基础类
 */
public abstract class AbstractFileViewNewEditPlugin extends HDTCDataBaseEdit {

    /**
     * “人员信息”应用下“管理信息”的菜单
     */
    private static final String MGFILEVIEW_MENU_ITEM_ID = "2153796614924428288";


    /**
     * “人员信息”应用下“个人信息”的菜单
     */
    private static final String PSFILEVIEW_MENU_ITEM_ID = "2153797886301980672";

    /**
     * Looks up the person-info configuration record by entity number; only initData uses it, to
     * choose between the extension and standard case key.
     */
    private final IPersonInfoConfEntityService personInfoConfEntityService = ServiceFactory.getService(IPersonInfoConfEntityService.class);

    /**
     * 扩展逻辑下使用的案例key
     */
    protected abstract String extCaseKey();

    /**
     * 标准逻辑下使用的案例key
     */
    protected abstract String standardCaseKey();

    /**
     * 人员信息配置中标识是否启用该视图的字段key，
     * 字段:"ismgfileview","ispsfileview"
     */
    protected abstract String personInfoKey();

    /**
     * 获取类型，mgfileview或者psfileview
     */
    protected abstract String getViewType();

    @Override
    public void beforeBindData(EventObject e) {
        // Wrapping initData in beginInit/endInit lets it set bizmodel without firing change
        // events, and clearing the changed flag afterwards keeps this prefill from counting as a
        // user edit.
        getModel().beginInit();
        initData();
        getModel().endInit();
        getModel().setDataChanged(false);
    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
        // initData copies this parameter into the model and reads the entity from it, so without
        // it the form is not opened at all.
        Object bizModelId = e.getFormShowParameter().getCustomParam("bizmodel");
        if (bizModelId == null) {
            e.setCancel(true);
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        AbstractOperate operate = (AbstractOperate) args.getSource();
        String operateKey = operate.getOperateKey();
        // save_effect does not effect anything itself; it invokes "effect" on the view, and
        // afterDoOperation reacts to that chained operation's result.
        if (StringUtils.equals(operateKey, "save_effect")) {
            getView().invokeOperation("effect", createOperateOption());
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs eventArgs) {
        // Only a successful "effect" prompts; the callback id "effect" is what confirmCallBack
        // matches to know the answer belongs to this box.
        if (StringUtils.equals("effect", eventArgs.getOperateKey()) && eventArgs.getOperationResult().isSuccess()) {
            // 保存对象，生效成功，弹窗提示是否跳转至档案多视图页面
            ConfirmCallBackListener effectEntryCallBackListener =
                    new ConfirmCallBackListener("effect", this);
            getView().showConfirm(ResManager.loadKDString("操作提示", "AbstractFileViewEditPlugin_2", "hdtc-hrbm-formplugin", new Object[0]),
                    ResManager.loadKDString(
                            "附表已成功添加至档案多视图配置选项中！请前往档案多视图操作页面进一步操作，如需跳转，请点击“确定”。",
                            "AbstractFileViewEditPlugin_3", "hdtc-hrbm-formplugin", new Object[0]),
                    MessageBoxOptions.OKCancel, ConfirmTypes.Default, effectEntryCallBackListener);
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent event) {
        super.confirmCallBack(event);
        String callBackId = event.getCallBackId();
        // Only this confirmation, answered positively, leads to a jump; a view type other than the
        // two known ones does nothing.
        if (StringUtils.equals(callBackId, "effect") && event.getResult() == MessageBoxResult.Yes) {
            // 弹窗YES的时候跳转
            String viewType = getViewType();
            if (HRStringUtils.equals(viewType, "mgfileview")) {
                // 跳转到”管理信息“
                openPage(MGFILEVIEW_MENU_ITEM_ID);
            } else if (HRStringUtils.equals(viewType, "psfileview")) {
                // 跳转到”个人信息“
                openPage(PSFILEVIEW_MENU_ITEM_ID);
            }
        }
    }

    /**
     * 打开“人员信息”应用下的指定菜单
     */
    protected void openPage(String menuItemId) {
        // The menus come from cached metadata of one fixed app, and the same app id is passed to
        // openMenu below.
        AppMetadata appMetadata = AppMetaServiceHelper.loadAppMetadataFromCacheById("1WXBPN7+OHJZ", false);
        List<AppMenuElement> appMenus = appMetadata.getAppMenus();
        if (CollectionUtils.isEmpty(appMenus)) {
            getView().showErrorNotification(ResManager.loadKDString("“人员信息”应用下没有配置菜单，请联系管理员添加菜单。",
                    "AbstractFileViewEditPlugin_4", "hdtc-hrbm-formplugin", new Object[0]));
            return;
        }
        // Concatenates the parameter strings of every menu whose id equals menuItemId; with one
        // match this is that menu's JSON parameter, with no match it is empty and the page opens
        // with an empty map.
        String parameters = appMenus.stream().filter(app -> HRStringUtils.equals(menuItemId, app.getId()))
                .map(app -> app.getParameter()).collect(Collectors.joining());
        Map<String, Object> parameterMap = new HashMap<>();
        if (HRStringUtils.isNotEmpty(parameters)) {
            // 使用菜单中配置的参数打开页面
            parameterMap = SerializationUtils.fromJsonString(parameters, HashMap.class);
        }
        OpenPageUtils.openMenu(getView(), menuItemId, "1WXBPN7+OHJZ", parameterMap);
    }

    /**
     * Builds the options for the chained effect: ishasright and skipCheckDataPermission are set to
     * "true", and the case key cached by initData is forwarded as logicentity_extCaseKey.
     */
    private OperateOption createOperateOption() {
        OperateOption operateOption = OperateOption.create();
        operateOption.setVariableValue("ishasright", Boolean.TRUE.toString());
        operateOption.setVariableValue("skipCheckDataPermission", Boolean.TRUE.toString());
        operateOption.setVariableValue("logicentity_extCaseKey",
                getView().getPageCache().get("logicentity_extCaseKey"));
        return operateOption;
    }

    /**
     * 获取是否使用“扩展逻辑” 个人信息和管理信息
     */
    private boolean initData() {
        // The result is true for an entity whose isv equals the current ISV id, the personInfoKey
        // field of the configuration when its exttype is "1", and true in every other case.
        DynamicObject dy = getModel().getDataEntity();
        // The custom parameter is copied only when the field is empty, so a record that already
        // has a bizmodel keeps its own value.
        if (dy.getDynamicObject("bizmodel") == null) {
            getModel().setValue("bizmodel",
                    getView().getFormShowParameter().getCustomParams().get("bizmodel"));
        }
        // 将该对象缓存，后续有地方用到
        getView().getPageCache().put("logicentity_extCaseKey", extCaseKey());

        DynamicObject bizModelDy = dy.getDynamicObject("bizmodel");
        // A match here returns before the configuration lookup, so the extension key cached just
        // above stays in place.
        if (StringUtils.equals(bizModelDy.getString("isv"), ISVService.getISVInfo().getId())) {
            // 自定义逻辑实体 默认是扩展逻辑
            return true;
        }
        // 标准实体
        String entityNumber = getEntityNumber(bizModelDy);
        // Other entities are looked up by extmetanum, or by number when extmetanum is empty.
        DynamicObject personInfoConfigDy = personInfoConfEntityService.queryOriginalByEntityObj(entityNumber);
        // exttype "1" overwrites the cached extension key with standardCaseKey; for both
        // subclasses the two keys are equal, so the cached value ends up the same either way.
        if (personInfoConfigDy != null && StringUtils.equals(personInfoConfigDy.getString("exttype"),
                "1")) {
            // 将该对象缓存，后续有地方用到
            // 使用标准逻辑
            getView().getPageCache().put("logicentity_extCaseKey", standardCaseKey());
            return personInfoConfigDy.getBoolean(personInfoKey());
        }
        return true;
    }

    /**
     * An empty or missing extmetanum falls back to the number field.
     */
    private String getEntityNumber(DynamicObject bizModelDy) {
        String entityNumber = bizModelDy.getString("extmetanum");
        return StringUtils.isEmpty(entityNumber) ? bizModelDy.getString("number") : entityNumber;
    }

}
