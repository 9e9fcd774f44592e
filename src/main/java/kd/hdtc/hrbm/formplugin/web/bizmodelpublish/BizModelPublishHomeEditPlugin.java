/*
 * Hosts one of two child pages in its content container, chosen before data binding. When the
 * loadConfigPage custom parameter is absent it shows the publish configuration list, and otherwise
 * it shows the publish process form. Both children get closePublishHomePage set to "1" so that
 * closing them also closes this host. The process form's page id is stored in the page cache under
 * BizModelPublishProcessPageId.
 */
package kd.hdtc.hrbm.formplugin.web.bizmodelpublish;

import java.util.EventObject;

import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;

/**
 * 业务模型-发布配置首页插件
 */
public final class BizModelPublishHomeEditPlugin extends HDTCDataBaseEdit {

    /**
     * Key of the container control on this page that receives whichever child page is loaded.
     */
    private static final String KEY_CONTENT = "content";

    @Override
    public void beforeBindData(EventObject event) {
        // Any non-null loadConfigPage value selects the process page. The list plugin opens this
        // page with "1".
        super.beforeBindData(event);
        // 获取参数
        String loadConfigPage = (String) this.getView().getFormShowParameter().getCustomParam("loadConfigPage");
        // 判断是否加载发布配置处理过程界面
        if (null == loadConfigPage) {
            // 加载发布配置界面
            loadBizModelPublishList();
        } else {
            // 加载发布配置处理过程界面
            loadBizModelPublishConfig();
        }
    }

    /**
     * 加载-发布页面
     */
    private void loadBizModelPublishList() {
        // 初始化参数
        ListShowParameter listShowParameter = new ListShowParameter();
        // 设置标识
        listShowParameter.setBillFormId("hrbm_bizmodelpublish");
        // 设置openstyle
        listShowParameter.getOpenStyle().setTargetKey(KEY_CONTENT);
        // InContainer embeds the child inside the content control instead of opening a separate
        // tab.
        listShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        // 传递参数用于关闭时同步关闭父级页面
        listShowParameter.setCustomParam("closePublishHomePage", "1");
        // 打开页面
        this.getView().showForm(listShowParameter);
    }

    /**
     * 加载-发布配置处理过程页面
     */
    private void loadBizModelPublishConfig() {
        // 初始化参数
        FormShowParameter showParameter = new FormShowParameter();
        // 设置标识
        showParameter.setFormId("hrbm_bizmodelpubprocess");
        // 设置openstyle
        showParameter.getOpenStyle().setTargetKey(KEY_CONTENT);
        showParameter.getOpenStyle().setShowType(ShowType.InContainer);
        // 传递参数用于关闭时同步关闭父级页面
        showParameter.setCustomParam("closePublishHomePage", "1");
        // 把处理过程页面的pageId存放到缓存中
        this.getView().getPageCache().put("BizModelPublishProcessPageId", showParameter.getPageId());
        // 打开页面
        this.getView().showForm(showParameter);
    }
}
