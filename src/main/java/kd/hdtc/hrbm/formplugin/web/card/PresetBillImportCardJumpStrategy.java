/*
 * Opens the "hrbm_selectprsetbill" form modally for the import button of a quick-code collection
 * card, passing the current node id as "bizobj" and the scene card config id. The close callback
 * uses SELECT_LOGIC_ENTITY_ACTION_ID, which matches getReturnActionId. buildFormShowParameter
 * merges whatever map the form returned into the next form's custom params, overwriting keys
 * already there.
 */
package kd.hdtc.hrbm.formplugin.web.card;

import java.util.Map;

import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.IFormPlugin;

/**
 * 《场景卡片配置》快码集合卡片按钮，导入按钮跳转策略
 *
 */
public class PresetBillImportCardJumpStrategy extends AbstractBizModelCardJumpStrategy {

    private static final String SELECT_LOGIC_ENTITY_ACTION_ID = "selectLogicEntityActionId";

    public PresetBillImportCardJumpStrategy(BizModelCardParamBean bizModelCardParamBean) {
        super(bizModelCardParamBean);
    }

    @Override
    public FormShowParameter handleJumpFormShowParameter(IFormPlugin plugin) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setFormId("hrbm_selectprsetbill");
        parameter.setCustomParam("bizobj", String.valueOf(bizModelCardParamBean.getCurrentNodeId()));
        // Requires the scene card config to be set, since it is read here without a null check.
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
        baseShowParameter.getCustomParams().putAll(returnData);
    }

}
