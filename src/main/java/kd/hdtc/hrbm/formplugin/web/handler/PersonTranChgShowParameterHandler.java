/*
 * Adds an "l4Number" custom parameter to a form show parameter when it points to a logic entity.
 * dealParameter reads the bizmodeltype level and bizmodel id, loads the model through the domain
 * service, and getL4Number picks the number to pass on. Any missing input, other model type or
 * failed lookup leaves the parameter unchanged.
 */
package kd.hdtc.hrbm.formplugin.web.handler;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.model.IBizModelDataDomainService;
import kd.hdtc.hrbm.business.domain.model.bean.BizModelDataBean;
import kd.hdtc.hrbm.common.enums.BizModelTypeEnum;
import kd.hdtc.hrbm.formplugin.web.handler.common.ISceneCardShowParameterHandler;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hr.hbp.common.util.HRObjectUtils;

/**
 * @Description 入转调离-逻辑实体 页面相关处理
 *
 */
public class PersonTranChgShowParameterHandler implements ISceneCardShowParameterHandler {

    private IBizModelDataDomainService bizModelDataDomainService = ServiceFactory.getService(IBizModelDataDomainService.class);

    private static final String L4_NUMBER = "l4Number";
    private static final String HOM_ON_BRD_INFO = "hom_onbrdbilltpl";

    @Override
    public void dealParameter(FormShowParameter parameter) {
        String bizModelType = (String) parameter.getCustomParam("bizmodeltype");
        // bizmodeltype holds the model level as decimal text and bizmodel holds the id as a Long.
        Long bizModelId = (Long) parameter.getCustomParam("bizmodel");
        // Empty type, null id or id 0 return early without touching the parameter.
        if (StringUtils.isEmpty(bizModelType) || null == bizModelId || 0L == bizModelId) {
            return;
        }
        BizModelTypeEnum bizModelTypeEnum = BizModelTypeEnum.getBizModelTypeByLevel(Integer.parseInt(bizModelType));
        // Only the logic-entity level receives l4Number; other levels pass through unchanged.
        if (bizModelTypeEnum == BizModelTypeEnum.LOGIC_ENTITY) {
            BizModelDataBean bizModelDataBean = bizModelDataDomainService.getBizModelInfoById(bizModelTypeEnum, bizModelId);
            // A missing bean or model leaves the parameter without l4Number.
            if (bizModelDataBean == null) {
                return;
            }
            DynamicObject bizModel = bizModelDataBean.getBizModel();
            if (bizModel == null) {
                return;
            }
            String l4Number = getL4Number(bizModel);
            parameter.setCustomParam(L4_NUMBER, l4Number);
        }
    }

    /**
     * 获取l4实体的number
     * @param bizModel l4实体
     * @return 候选人业务对象返回入职单据模板标识，否则返回l4实体number
     */
    private String getL4Number(DynamicObject bizModel) {
        String bizObjNumber = bizModel.getString("bizobj.number");
        // Candidate models get the onboarding bill template key instead of an entity number.
        if (StringUtils.equals("hcf_candidate", bizObjNumber)) {
            return HOM_ON_BRD_INFO;
        }
        // When a parent pid is set, its number is used, so a child entity reports its parent's
        // number; the entity itself is used only when pid is empty.
        DynamicObject logicEntity = HRObjectUtils.isEmpty(bizModel.getDynamicObject("pid")) ? bizModel : bizModel.getDynamicObject("pid");
        String l4Number = logicEntity.getString("extmetanum");
        // An empty extmetanum falls back to the plain number.
        if (StringUtils.isEmpty(l4Number)) {
            l4Number = logicEntity.getString("number");
        }
        return l4Number;
    }

}
