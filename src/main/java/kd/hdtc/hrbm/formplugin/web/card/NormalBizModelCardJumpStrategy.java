/*
 * Handles the plain card button. It opens the logic entity picker as a modal, passing the current
 * node id and the card config id. When the picker closes with data, every returned entry is
 * forwarded unchanged as a custom parameter of the jump page.
 */
package kd.hdtc.hrbm.formplugin.web.card;

import java.util.Map;

import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.IFormPlugin;

/**
 * 《场景卡片配置》普通卡片按钮跳转策略：先选择逻辑实体
 */
public class NormalBizModelCardJumpStrategy extends AbstractBizModelCardJumpStrategy {

    /**
     * The same id goes into the close callback and into getReturnActionId, so the owning plugin
     * can route the callback back to this strategy.
     */
    private static final String SELECT_LOGIC_ENTITY_ACTION_ID = "selectLogicEntityActionId";

    /**
     * 以卡片跳转参数构建策略
     *
     * @param bizModelCardParamBean 卡片跳转参数
     */
    public NormalBizModelCardJumpStrategy(BizModelCardParamBean bizModelCardParamBean) {
        super(bizModelCardParamBean);
    }

    /**
     * 以模态方式打开逻辑实体选择页面
     */
    @Override
    public FormShowParameter handleJumpFormShowParameter(IFormPlugin plugin) {
        final FormShowParameter parameter = new FormShowParameter();
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setFormId("hrbm_selectlogicentity");
        // The node id travels as text, e.g. node 100 becomes "100", which the picker receives as
        // bizobj=100.
        parameter.setCustomParam("bizobj", String.valueOf(bizModelCardParamBean.getCurrentNodeId()));
        parameter.setCustomParam("sceneCardconfigid", bizModelCardParamBean.getSceneCardConfig().getString("id"));
        parameter.setCloseCallBack(new CloseCallBack(plugin, SELECT_LOGIC_ENTITY_ACTION_ID));
        return parameter;
    }

    /**
     * 逻辑实体选择页面关闭回调标识
     */
    @Override
    public String getReturnActionId() {
        return SELECT_LOGIC_ENTITY_ACTION_ID;
    }

    /**
     * Each returned key becomes a custom parameter of the jump page under the same name; a
     * returned key that already exists there is overwritten.
     */
    @Override
    protected void buildFormShowParameter(FormShowParameter baseShowParameter, Map<String, Object> returnData) {
        baseShowParameter.getCustomParams().putAll(returnData);
    }
}
