/*
 * List plugin for extension-case management records that opens each record's configured case page
 * and runs a confirmed "effect" step. Clicking the number hyperlink loads the record and then does
 * one of two things. If a case rule exists, it opens that rule record in view mode; if not, it
 * opens a fresh form of the matching model type. The effect operation is always cancelled in
 * beforeDoOperation, after validation, and replaced by a confirmation box. Only a Yes answer in
 * confirmCallBack calls the domain service, notifies, refreshes and writes an operation log. Every
 * path re-reads the record through getExtCaseManageDyById, so the fields that method loads limit
 * what the others can read.
 */
package kd.hdtc.hrbm.formplugin.web.extcase;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hdtc.hrdbs.business.entity.CommonEntityServiceFactory;
import kd.hdtc.hrdbs.business.entity.IBaseEntityService;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hr.hbp.business.log.ModifyDirtyManager;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

public final class ExtCaseManageListPlugin extends HRDataBaseList implements ClickListener {

    /**
     * Domain service that performs the actual effect step; it is called only from confirmCallBack.
     */
    private final IExtCaseManageDomainService extCaseManageDomainService = ServiceFactory.getService(IExtCaseManageDomainService.class);

    /**
     * Entity service over form metadata, used to look up a page's model type by its number.
     */
    private final IBaseEntityService bosFormMetaService = CommonEntityServiceFactory.getEntityService("bos_formmeta");

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // Only the number column is handled; clicks on other hyperlink columns fall through to
        // default behaviour.
        String fieldName = args.getFieldName();
        if (HRStringUtils.equals("number", fieldName)) {
            BillList list = (BillList) args.getHyperLinkClickEvent().getSource();
            Object primaryKeyValue = list.getFocusRowPkId();
            // Opens read-only because isEdit is false; the clicked row's name is used only in the
            // no-page message.
            openExtCasePage((Long) primaryKeyValue, false, args.getHyperLinkClickEvent().getCurrentRow().getName());
            // Cancelling stops the list from also opening its default form for the same click.
            args.setCancel(true);
        }
    }

    private void openExtCasePage(Long extCaseManageId, boolean isEdit, String currentName) {
        DynamicObject extCaseManageDy = this.getExtCaseManageDyById(extCaseManageId);
        BaseShowParameter baseShowParameter = new BaseShowParameter();
        //获取动态扩展页面
        String formId = extCaseManageDy.getString("extcase.casepage");
        // A case with no configured page stops here with a tip naming the operation, and nothing
        // is opened.
        if (StringUtils.isEmpty(formId)) {
            String msg = ResManager.loadKDString("当前操作为“%s”，无详情页面。",
                    "ExtCaseManageListPlugin_5", "hdtc-hrbm-formplugin", currentName);
            this.getView().showTipNotification(msg);
            return;
        }
        if (extCaseManageDy.getDynamicObject("extcase") != null) {
            String caseRule = extCaseManageDy.getString("caserule");
            // caserule holds JSON text, and its primaryKey identifies the rule record to open.
            Object caseRuleId = StringUtils.isEmpty(caseRule) ? null : JSONObject.parseObject(caseRule).get("primaryKey");
            // Empty text, a missing key or 0, e.g. {"primaryKey":0}, means no rule record exists,
            // so a new form is opened instead; {"primaryKey":123} would open record 123.
            if (caseRuleId == null || "0".equals(String.valueOf(caseRuleId))) {
                this.showFormShowParameter(formId, extCaseManageDy);
                return;
            }
            baseShowParameter.setPkId(caseRuleId);
            baseShowParameter.setStatus(isEdit ? OperationStatus.EDIT : OperationStatus.VIEW);
            baseShowParameter.setFormId(formId);
            baseShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage /* 卡片的打开位置 */);
            //设置开关 标识是业务模式（bizmode）
            baseShowParameter.setCustomParam("opentype", "bizmode");
            //判断业务场景云节点信息
            if (extCaseManageDy.getDynamicObject("extcase").getDynamicObject("cloud") != null) {
                // curnodeid is set only when the case has a cloud; otherwise the parameter is
                // absent.
                baseShowParameter.setCustomParam("curnodeid", extCaseManageDy.getDynamicObject("extcase").getDynamicObject("cloud").getLong("id"));
            }
            //设置实体标识
            baseShowParameter.setCustomParam("logicentity_extCaseKey", extCaseManageDy.getDynamicObject("extcase").getString("id"));
            this.getView().showForm(baseShowParameter);
        }
    }

    private void showFormShowParameter(String formId, DynamicObject extCaseManageDy) {
        // Reads the target page's modeltype from form metadata by number, so the matching
        // show-parameter class can be chosen.
        DynamicObject bosDy = bosFormMetaService.queryOriginalOne("modeltype", new QFilter("number", "=", formId).toArray());
        String modelType = bosDy.getString("modeltype");
        FormShowParameter formShowParameter = new FormShowParameter();
        // BillFormModel gets a bill parameter and BaseFormModel a base-data parameter; any other
        // model type keeps the plain form parameter.
        if (StringUtils.equals("BillFormModel", modelType)) {
            formShowParameter = new BillShowParameter();
        } else if (StringUtils.equals("BaseFormModel", modelType)) {
            formShowParameter = new BaseShowParameter();
        }
        formShowParameter.setStatus(OperationStatus.ADDNEW);
        formShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage /* 卡片的打开位置 */);
        formShowParameter.setFormId(formId);
        // When a business model is linked, its number and id are passed; the id goes under both
        // the id and bizmodel keys.
        DynamicObject bizModelDy = extCaseManageDy.getDynamicObject("bizmodel");
        if (bizModelDy != null) {
            formShowParameter.setCustomParam("number", bizModelDy.getString("number"));
            formShowParameter.setCustomParam("id", bizModelDy.getLong("id"));
            formShowParameter.setCustomParam("bizmodel", bizModelDy.getLong("id"));
        }
        this.getView().showForm(formShowParameter);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        AbstractOperate operate = (AbstractOperate) args.getSource();
        String operateKey = operate.getOperateKey();
        // Only the effect operation is intercepted; other operations proceed as the base list
        // defines.
        switch (operateKey) {
            case "effect":
                this.effectExtCaseManage(args);
                break;
            default:
                break;
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent event) {
        super.confirmCallBack(event);
        String callBackId = event.getCallBackId();
        // 生效二次弹窗确认
        if (HRStringUtils.equals(callBackId, "effect") && event.getResult() == MessageBoxResult.Yes) {
            // effectExtCaseManage already rejected multi-row selections, so the first selected row
            // is the one that was confirmed.
            List<Long> idList = this.getSelectedRows().stream().map(row -> (Long) row.getPrimaryKeyValue()).collect(Collectors.toList());
            DynamicObject extCaseManageDy = getExtCaseManageDyById(idList.get(0));
            // A record that cannot be loaded yields id 0 for the service call.
            final Long id = Optional.ofNullable(extCaseManageDy).map(it -> it.getLong("id")).orElse(0L);
            // The service reports success as a boolean; on success the list is refreshed so the
            // new status shows.
            if (extCaseManageDomainService.effect(id)) {
                // 弹窗提示
                String msg = ResManager.loadKDString("生效成功。",
                        "ExtCaseManageListPlugin_4", "hdtc-hrbm-formplugin");
                this.getView().showSuccessNotification(msg);
                // 刷新列表
                this.getView().invokeOperation("refresh");
            } else {
                String msg = ResManager.loadKDString("生效失败， 请到任务记录查看明细。",
                        "ExtCaseManageListPlugin_3", "hdtc-hrbm-formplugin");
                this.getView().showErrorNotification(msg);
            }
            // 日志记录
            if (extCaseManageDy != null) {
                addOperateLog("effect", extCaseManageDy);
            }
        }
    }

    /**
     * Logs the operation for a single record. init is called first with the record's type, a
     * one-element array and the op key. Modify info is then gathered for the record's primary key,
     * and the array is written as one log batch.
     */
    private void addOperateLog(String opKey, DynamicObject extCaseManageDy) {
        ModifyDirtyManager modifyDirtyManager = new ModifyDirtyManager();
        DynamicObject[] dynamicObjects = {extCaseManageDy};
        modifyDirtyManager.init(extCaseManageDy.getDynamicObjectType(), dynamicObjects, opKey);
        modifyDirtyManager.getEntityModifyInfo(String.valueOf(extCaseManageDy.getPkValue()));
        modifyDirtyManager.batchInsertLog(dynamicObjects);
    }

    /**
     * 生效
     *
     * @param args 前置操作事件参数
     */
    private void effectExtCaseManage(BeforeDoOperationEventArgs args) {
        // Effect works on one record at a time; selecting two or more rows cancels the operation
        // with a tip.
        if (this.getSelectedRows().size() > 1) {
            String msg = ResManager.loadKDString("只能选择一条数据进行操作。",
                    "ExtCaseManageListPlugin_0", "hdtc-hrbm-formplugin");
            this.getView().showTipNotification(msg);
            args.setCancel(true);
        } else {
            List<Long> idList = this.getSelectedRows().stream().map(row -> (Long) row.getPrimaryKeyValue()).collect(Collectors.toList());
            DynamicObject extCaseManageDy = this.getExtCaseManageDyById(idList.get(0));
            // A cusstatus of 1 marks a record that is already effective, so the operation is
            // cancelled with a tip.
            if (HRStringUtils.equals(extCaseManageDy.getString("cusstatus"), "1")) {
                String msg = ResManager.loadKDString("该数据已生效。",
                        "ExtCaseManageListPlugin_1", "hdtc-hrbm-formplugin");
                this.getView().showTipNotification(msg);
                args.setCancel(true);
            } else {
                // The callback id effect is what confirmCallBack checks before it runs the
                // service.
                ConfirmCallBackListener effectEntryCallBackListener = new ConfirmCallBackListener("effect", this);
                this.getView().showConfirm(
                        ResManager.loadKDString("扩展场景将生效，是否继续？", "ExtCaseManageListPlugin_2", "hdtc-hrbm-formplugin"),
                        MessageBoxOptions.OKCancel, ConfirmTypes.Default, effectEntryCallBackListener);
                // The operation is cancelled on this path as well; the actual effect runs only
                // from the confirmation callback.
                args.setCancel(true);
            }
        }
    }

    // 根据实体Id查询实体对象
    private DynamicObject getExtCaseManageDyById(Long extCaseManageId) {
        // Loads only the listed fields for the given id; every other method reads from this
        // selection, so any new field they read has to be listed here.
        HRBaseServiceHelper extCaseManageHelper = new HRBaseServiceHelper("hrbm_extcasemanage");
        return extCaseManageHelper.queryOne("extcase.cloud,extcase.casepage,bizmodel,basedatatype,enable,caserule,cusstatus", extCaseManageId);
    }

}
