/*
 * Drives a two-step card jump. First a subclass builds the picker page that the card opens; the
 * picker's close callback carries the id from getReturnActionId. Then handleCloseCallBack opens
 * the scene card's jumpform in a new main tab, and the subclass copies the picker's returned data
 * into that page's parameters. Both steps read the same card parameter bean.
 */
package kd.hdtc.hrbm.formplugin.web.card;

import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.IFormPlugin;

/**
 * 《场景卡片配置》卡片按钮跳转策略基类
 */
public abstract class AbstractBizModelCardJumpStrategy {

    protected final BizModelCardParamBean bizModelCardParamBean;

    /**
     * 以卡片跳转参数构建策略
     *
     * @param bizModelCardParamBean 卡片跳转参数
     */
    protected AbstractBizModelCardJumpStrategy(BizModelCardParamBean bizModelCardParamBean) {
        this.bizModelCardParamBean = bizModelCardParamBean;
    }

    /**
     * 构建卡片按钮打开的选择页面参数
     *
     * @param plugin 接收关闭回调的插件
     * @return 页面参数
     */
    public abstract FormShowParameter handleJumpFormShowParameter(IFormPlugin plugin);

    /**
     * 选择页面关闭回调标识
     *
     * @return 回调标识
     */
    public abstract String getReturnActionId();

    /**
     * 以选择页面返回的数据补充跳转页面参数
     *
     * @param baseShowParameter 跳转页面参数
     * @param returnData 返回数据
     */
    protected abstract void buildFormShowParameter(FormShowParameter baseShowParameter, Map<String, Object> returnData);

    /**
     * 校验视图是否可用
     *
     * @param view 视图
     * @return 视图不为空时为true
     */
    protected boolean isValidate(IFormView view) {
        // The method is protected and not final, so a subclass can add conditions of its own here
        // and suppress the jump entirely.
        return view != null;
    }

    /**
     * 选择页面关闭后，在主页面新页签打开场景卡片配置的跳转页面
     *
     * @param view 当前视图
     * @param returnData 选择页面返回的数据
     */
    public void handleCloseCallBack(IFormView view, Map<String, Object> returnData) {
        // No page opens when the view check fails or the picker returned nothing, e.g. when the
        // picker was closed without a choice.
        if (!isValidate(view) || returnData == null || returnData.isEmpty()) {
            return;
        }
        final FormShowParameter parameter = new FormShowParameter();
        // The form id and show type are set before the subclass fills in the parameters, so
        // buildFormShowParameter can still change either of them.
        parameter.setFormId(bizModelCardParamBean.getSceneCardConfig().getString("jumpform"));
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        buildFormShowParameter(parameter, returnData);
        view.showForm(parameter);
    }
}
