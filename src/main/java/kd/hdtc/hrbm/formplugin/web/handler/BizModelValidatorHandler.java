/*
 * Decides whether a logic entity may be added to or revoked from the onboarding person-info form
 * hom_onbrdpersoninfo. Each check that refuses shows a tip notification on the given view and
 * returns false. Adding is refused for entities OnBrdPersonEnum already maps, for hcf_candidate
 * whose extmetanum is also hcf_candidate, for a fixed block list, and for entities whose cusstatus
 * is not "1". Revoking is refused when the entity is embedded in the standard form itself, and
 * allowed only when it is embedded in that form's ISV extension. Callers share one instance
 * obtained through getHandler.
 */
package kd.hdtc.hrbm.formplugin.web.handler;

import com.google.common.collect.Sets;

import java.util.Optional;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.hdtc.hrbm.business.domain.model.IMetaDataEmbedFormDomainService;
import kd.hdtc.hrbm.business.domain.model.bean.EmbedMetaDataBean;
import kd.hdtc.hrbm.common.enums.OnBrdPersonEnum;
import kd.hdtc.hrdbs.business.common.ServiceFactory;
import kd.hdtc.hrdbs.business.domain.metadata.entity.IMetadataEntityService;
import kd.hdtc.hrdbs.business.domain.metadata.impl.bo.MetadataBo;

/**
 * 【入职人员信息】逻辑实体添加、撤销校验类
 */
public class BizModelValidatorHandler {

    /**
     * Reports whether an entity number is embedded in a given form; used for both the standard
     * form and its ISV extension.
     */
    private final IMetaDataEmbedFormDomainService embedFormDomainService = kd.hdtc.hrbm.business.common.ServiceFactory.getService(IMetaDataEmbedFormDomainService.class);

    private static final String HOM_PERSON_ONBRD_INFO_BODY = "hom_onbrdpersoninfo";

    private static final IMetadataEntityService metadataEntityService =
            ServiceFactory.getService(IMetadataEntityService.class);

    /**
     * 不允许添加至入职人员信息的招聘实体
     */
    private final Set<String> HCF_BLACK_NUMBER_SET = Sets.newHashSet("hcf_educertificate", "hcf_canaddress", "hcf_canocpqual");

    /**
     * Created on the first getHandler call and reused afterwards.
     */
    private static BizModelValidatorHandler handler;

    private BizModelValidatorHandler() {}

    public static BizModelValidatorHandler getHandler () {
        if (handler == null) {
            handler = new BizModelValidatorHandler();
        }
        return handler;
    }

    /**
     * 校验是否允许新增该实体
     *
     * @param view 当前视图
     * @param curLogicEntity 当前实体
     * @return 是否允许新增
     */
    public boolean validateAddPersonInfo(IFormView view, DynamicObject curLogicEntity) {
        // A null entity skips every check and is allowed.
        if (curLogicEntity != null) {
            String logicEntityNumber = curLogicEntity.getString("number");
            // A non-null enum for the number means the onboarding form already covers this entity.
            if (OnBrdPersonEnum.getEnumByHcfNumber(logicEntityNumber) != null) {
                // 选择的实体在入职人员信息中已存在, 无需重复添加
                view.showTipNotification(ResManager.loadKDString("当前所选子实体在“入职人员信息”中已存在，无需重复添加。", "BizModelValidatorHandler_13", "hdtc-hrbm-formplugin"));
                return false;
            }
            // 构建一些异常实体的校验
            if ("hcf_candidate".equals(logicEntityNumber)
                    && "hcf_candidate".equals(curLogicEntity.get("extmetanum"))) {
                // 选择的实体在入职人员信息中已存在, 无需重复添加
                view.showTipNotification(ResManager.loadKDString("当前所选子实体在“入职人员信息”中已存在，无需重复添加。", "BizModelValidatorHandler_13", "hdtc-hrbm-formplugin"));
                return false;
            } else if (HCF_BLACK_NUMBER_SET.contains(logicEntityNumber)) {
                // 该实体不允许添加到入职人员信息中
                view.showTipNotification(ResManager.loadKDString("当前所选实体不支持添加至“入职人员信息”。", "BizModelValidatorHandler_18", "hdtc-hrbm-formplugin"));
                return false;
            }
            // Runs after the number checks, so an entity that is both blocked and not yet
            // effective gets the block message; cusstatus must equal the string "1" exactly.
            if (!"1".equals(curLogicEntity.get("cusstatus"))) {
                // 只允许添加已生效的子实体
                view.showTipNotification(ResManager.loadKDString("只允许添加已生效的子实体。", "BizModelValidatorHandler_17", "hdtc-hrbm-formplugin"));
                return false;
            }

        }
        return true;
    }

    /**
     * 校验是否允许撤销该实体
     *
     * @param view 当前视图
     * @param curLogicEntity 当前实体
     * @return 是否允许撤销
     */
    public boolean validateRevokePersonInfo(IFormView view, DynamicObject curLogicEntity) {
        // Checks embedding in the standard form by the entity's number; true means it belongs to
        // the standard product and cannot be revoked.
        EmbedMetaDataBean embedMetaDataBean = embedFormDomainService.getEmbedFormMetaDataMap(HOM_PERSON_ONBRD_INFO_BODY,
                curLogicEntity == null ? null : curLogicEntity.getString("number"));
        if (embedMetaDataBean.getIsEmbedForm()) {
            // 当前所选子实体为标品实体，不允许操作撤销
            view.showTipNotification(ResManager.loadKDString("当前所选子实体为标品实体，不允许操作撤销。", "BizModelValidatorHandler_14", "hdtc-hrbm-formplugin"));
            return false;
        }
        return validateExistsPersonInfo(view, curLogicEntity);
    }

    /**
     * 校验移除的实体是否存在于入职人员信息中
     *
     * @param view 当前视图
     * @param curLogicEntity 当前实体
     * @return 是否存在
     */
    private boolean validateExistsPersonInfo(IFormView view, DynamicObject curLogicEntity) {
        if (curLogicEntity != null) {
            // 在入职人员信息的扩展元数据中查找该实体
            String id = MetadataDao.getIdByNumber(HOM_PERSON_ONBRD_INFO_BODY, MetaCategory.Form);
            Optional<MetadataBo> isvMetadataBoOptional = metadataEntityService.getIsvMetadataBo(id);
            // With no ISV extension, or with the entity not embedded in it, control falls through
            // to the "not present" tip below.
            if (isvMetadataBoOptional.isPresent()) {
                EmbedMetaDataBean embedMetaDataBean = embedFormDomainService.getEmbedFormMetaDataMap(isvMetadataBoOptional.get().getNumber(),
                        curLogicEntity.getString("number"));
                if (embedMetaDataBean.getIsEmbedForm()) {
                    return true;
                }
            }
        }
        // Also reached for a null entity, so revoking with no entity is always refused.
        view.showTipNotification(ResManager.loadKDString("“入职人员信息”中不存在该实体，无需操作撤销。", "BizModelValidatorHandler_12", "hdtc-hrbm-formplugin"));
        return false;
    }

}
