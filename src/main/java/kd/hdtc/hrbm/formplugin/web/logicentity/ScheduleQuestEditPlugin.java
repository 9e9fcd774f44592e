/*
 * Drives a modal scheme-selection dialog for logic entities. The user picks the information type,
 * timeline, multi-row and time constraint mode, and the OK button turns that choice into a
 * template returned to the calling form. When the dialog is opened for an existing main logic
 * entity, it preselects infotype 4 with timeline and multi-row set to "1". On OK it validates the
 * constraint mode, builds a rule string from the three choices and looks up the matching template
 * mapping. It then puts the template id, the choices and, when found, the id of the employee or
 * assignment logic entity into its custom parameters, returns them and closes.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import com.google.common.collect.ImmutableMap;

import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.model.ILogicEntityDomainService;
import kd.hdtc.hrbm.business.domain.model.ITempMappingDomainService;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.formplugin.web.AbstractHDTCFormPlugin;
import kd.hr.hbp.common.util.HRArrayUtils;
import kd.hr.hbp.common.util.HRObjectUtils;

/***
 * 方案选择界面
 *
 */
public final class ScheduleQuestEditPlugin extends AbstractHDTCFormPlugin {

    ITempMappingDomainService tempMappingDomainService = ServiceFactory.getService(ITempMappingDomainService.class);
    ILogicEntityDomainService logicEntityDomainService = ServiceFactory.getService(ILogicEntityDomainService.class);
    /**
     * Maps info type codes to the logic entity numbers looked up on OK; any other code gives a
     * null number.
     */
    private static final Map<String, String> PERSON_TYPE_MAP = ImmutableMap.of("4", "hrpi_employee", "5", "hrpi_assignment");
    private final String EMPLOYEE_LABEL_TEXT = ResManager.loadKDString("员工个人信息：与员工直接相关或不需要按照管理部门维度管控的信息集。如教育经历、证件信息、雇佣信息。", "ScheduleQuestEditPlugin_0", "hdtc-hrbm-formplugin", new Object[0]);
    private final String ASSIGN_LABEL_TEXT = ResManager.loadKDString("企业任职信息：企业服务过程中产生的信息或需要按照管理部门维度管控的信息集。如任职经历，职级职等。", "ScheduleQuestEditPlugin_1", "hdtc-hrbm-formplugin", new Object[0]);

    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        // Only btnok is registered, so click handles no other control.
        this.addClickListeners("btnok");
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        String mainLogicEntity = (String) getView().getFormShowParameter().getCustomParam("mainentity");
        // mainentity is read as an id string. Defaults are applied only when it resolves to an
        // existing logic entity; otherwise the fields keep their initial values.
        DynamicObject logicEntity = logicEntityDomainService.getLogicEntityInfoById(mainLogicEntity);
        // 人员信息
        if (!HRObjectUtils.isEmpty(logicEntity)) {
            this.getModel().setValue("infotype", "4");
            this.getModel().setValue("timeline", "1");
            this.getModel().setValue("mulline", "1");
        }
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        Label employeeLabel = this.getView().getControl("employeelabel");
        Label assignLabel = this.getView().getControl("assignlabel");
        // Set in beforeBindData, so the localized explanatory texts are applied on every bind.
        employeeLabel.setText(EMPLOYEE_LABEL_TEXT);
        assignLabel.setText(ASSIGN_LABEL_TEXT);
    }

    @Override
    public void click(EventObject evt) {
        String key = ((Control) evt.getSource()).getKey();
        if ("btnok".equals(key)) {
            // 带时间轴时，时间轴约束模式不能为空
            if (!validateTimeConstraintMode()) {
                // Stops before any lookup, leaving the dialog open so the user can correct the
                // input.
                return;
            }
            String infoType = (String) this.getModel().getValue("infotype");
            String timeLine = (String) this.getModel().getValue("timeline");
            String mulLine = (String) this.getModel().getValue("mulline");
            String timeConstraintMode = (String) this.getModel().getValue("timeconstraintmode");
            // 构建识别标识
            String ruleStr = tempMappingDomainService.generateRuleStr(infoType, timeLine, mulLine);
            // 获取模板映射信息
            DynamicObject tempMapping = tempMappingDomainService.getTempMappingByRule(ruleStr);
            // Starts from the dialog's own custom parameters, so entries the caller passed in are
            // sent back along with the choices.
            Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
            customParams.put("template", tempMapping.getLong("id"));
            customParams.put("timeline", timeLine);
            customParams.put("mulline", mulLine);
            customParams.put("timeconstraintmode", timeConstraintMode);
            // 更新逻辑实体
            String personTypeNumber = PERSON_TYPE_MAP.get(infoType);
            DynamicObject[] logicEntity = logicEntityDomainService.getLogicEntityInfoByNumber(personTypeNumber);
            if (!HRArrayUtils.isEmpty(logicEntity)) {
                // Overwrites mainentity with the id of the first matching logic entity, and if
                // none is found the caller's mainentity is returned unchanged. Example: infotype 5
                // looks up hrpi_assignment.
                customParams.put("mainentity", logicEntity[0].getString("id"));
            }
            this.getView().returnDataToParent(customParams);
            this.getView().close();
        }
    }

    private boolean validateTimeConstraintMode() {
        String timeLine = (String) this.getModel().getValue("timeline");
        String timeConstraintMode = (String) this.getModel().getValue("timeconstraintmode");
        // The mode is required only when timeline is "1"; with any other timeline value, an empty
        // mode passes and is returned as it is.
        if ("1".equals(timeLine) && StringUtils.isEmpty(timeConstraintMode)) {
            this.getView().showMessage(ResManager.loadKDString("需要带时间轴时，时间轴约束模式不能为空", "ScheduleQuestEditPlugin_3", "hdtc-hrbm-formplugin", new Object[0]));
            return false;
        }
        return true;
    }
}
