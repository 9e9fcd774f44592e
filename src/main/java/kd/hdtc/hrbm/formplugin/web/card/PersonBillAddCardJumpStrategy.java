/*
 * Opens the "hrbm_selectbilltemp" selection form modally for the add-bill button of a bill card,
 * passing the current node id as "bizobj" and the scene card config id. The form's close callback
 * carries SELECT_LOGIC_ENTITY_ACTION_ID, which getReturnActionId also returns so the caller can
 * recognise it. buildFormShowParameter then copies every returned entry into the custom params of
 * the next form.
 */
package kd.hdtc.hrbm.formplugin.web.card;

import java.util.Map;

import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.IFormPlugin;

/**
 * 《场景卡片配置》单据卡片，新增单据按钮跳转策略
 *
 */
public class PersonBillAddCardJumpStrategy extends AbstractBizModelCardJumpStrategy {

    private static final String SELECT_LOGIC_ENTITY_ACTION_ID = "selectLogicEntityActionId";

    public PersonBillAddCardJumpStrategy(BizModelCardParamBean bizModelCardParamBean) {
        super(bizModelCardParamBean);
    }

    @Override
    public FormShowParameter handleJumpFormShowParameter(IFormPlugin plugin) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setFormId("hrbm_selectbilltemp");
        parameter.setCustomParam("bizobj", String.valueOf(bizModelCardParamBean.getCurrentNodeId()));
        parameter.setCustomParam("sceneCardconfigid", bizModelCardParamBean.getSceneCardConfig().getString("id"));
        parameter.setCloseCallBack(new CloseCallBack(plugin, SELECT_LOGIC_ENTITY_ACTION_ID));
        return parameter;
    }

    @Override
    public String getReturnActionId() {
        return SELECT_LOGIC_ENTITY_ACTION_ID;
    }

    @Override
    protected void buildFormShowParameter(FormShowParameter baseShowParameter, Map<String, Object> returnData) {
        // putAll overwrites any custom param that already has the same key.
        baseShowParameter.getCustomParams().putAll(returnData);
    }

}
