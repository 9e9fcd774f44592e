/*
 * Reuses the normal card jump unchanged and only adds behaviour when the jumped-to form closes. If
 * the scene card config's jump type is "1020" and the business model is a logical entity, it opens
 * the "hrcc_synconfitem" form modally and passes the model's number as "bizentity". Both the
 * config and the model data come from the shared BizModelCardParamBean given to the constructor,
 * so handleCloseCallBack depends on that bean being filled before the form closes.
 */
package kd.hdtc.hrbm.formplugin.web.card;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.IFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrbm.business.domain.model.bean.BizModelDataBean;
import kd.hdtc.hrbm.common.enums.BizModelTypeEnum;
import kd.hr.hbp.common.util.HRObjectUtils;

public class ExtInfoSynConfigCenterBizModelCardJumpStrategy extends NormalBizModelCardJumpStrategy {

    private static final Log LOG = LogFactory.getLog(ExtInfoSynConfigCenterBizModelCardJumpStrategy.class);
    private static final String HRCC_SYNCONFITEM = "hrcc_synconfitem";

    private static final String LOGIC_ENTITY_NUMBER = "LOGIC_ENTITY_NUMBER";

    public ExtInfoSynConfigCenterBizModelCardJumpStrategy(BizModelCardParamBean bizModelCardParamBean) {
        super(bizModelCardParamBean);
    }

    /**
     * These three overrides pass straight to NormalBizModelCardJumpStrategy, so opening the card
     * and building its parameters behave exactly as in the parent.
     */
    @Override
    public FormShowParameter handleJumpFormShowParameter(IFormPlugin plugin) {
        return super.handleJumpFormShowParameter(plugin);
    }

    @Override
    public String getReturnActionId() {
        return super.getReturnActionId();
    }

    @Override
    protected void buildFormShowParameter(FormShowParameter baseShowParameter, Map<String, Object> returnData) {
        super.buildFormShowParameter(baseShowParameter, returnData);
    }

    @Override
    public void handleCloseCallBack(IFormView view, Map<String, Object> returnData) {
        // Stops early when the inherited isValidate check rejects the view, before any config is
        // read.
        if (!isValidate(view)) {
            return;
        }
        DynamicObject sceneCardConfig = bizModelCardParamBean.getSceneCardConfig();
        BizModelDataBean bizModelDataBean = bizModelCardParamBean.getBizModelDataBean();
        // With no scene card config there is no jump type to check, so the method logs and ends
        // without opening anything.
        if (HRObjectUtils.isEmpty(sceneCardConfig)) {
            LOG.info("ExtInfoSynConfigCenterBizModelCardJumpStrategy.handleCloseCallBack() is "
                + "end because of sceneCardConfig is null");
            return;
        }
        String cardJumpType = sceneCardConfig.getString("cardjumptype");
        // Any other jump type, including null, does nothing; calling equals on the literal means a
        // null type is simply not matched.
        if ("1020".equals(cardJumpType)) {
            FormShowParameter baseShowParameter = new FormShowParameter();
            baseShowParameter.setFormId(HRCC_SYNCONFITEM);
            baseShowParameter.setCustomParam("bizentity", bizModelDataBean.getBizModel().getString("number"));
            // The parameter is built for every model type but shown only for LOGIC_ENTITY models;
            // for other types it is dropped.
            if (bizModelDataBean.getBizModelType() == BizModelTypeEnum.LOGIC_ENTITY) {
                baseShowParameter.getOpenStyle().setShowType(ShowType.Modal);
                view.showForm(baseShowParameter);
            }
        }
    }
}
