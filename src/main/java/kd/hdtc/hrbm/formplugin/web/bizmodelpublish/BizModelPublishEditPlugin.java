/*
 * Replaces the selection form of the multi-select logicentity field. registerListener subscribes
 * this plugin to that field's before-F7 events, and beforeF7Select then redirects the popup to the
 * hrbm_logicentitytreef7 form with a localized caption.
 */
package kd.hdtc.hrbm.formplugin.web.bizmodelpublish;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;

/**
 * 业务模型-发布配置编辑插件
 */
public final class BizModelPublishEditPlugin extends HDTCDataBaseEdit implements BeforeF7SelectListener {

    //region 事件注册

    /**
     * 注册事件
     *
     * @param evt 事件对象
     */
    @Override
    public void registerListener(EventObject evt) {
        super.registerListener(evt);
        // The form must contain a control keyed logicentity, since the result is used without a
        // null check.
        MulBasedataEdit logicEntityEdit = this.getControl("logicentity");
        // Without this registration beforeF7Select never runs and the field opens its default
        // selection form.
        logicEntityEdit.addBeforeF7SelectListener(this);
    }

    //endregion

    //region 编辑页面实现

    /**
     * 重写f7元数据(逻辑实体树中的元数据)的显示
     *
     * @param beforeF7SelectEvent 事件
     */
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String propName = beforeF7SelectEvent.getProperty().getName();
        // The property-name check keeps the override limited to logicentity even if this listener
        // is attached to more fields.
        if ("logicentity".equals(propName)) {
            // 逻辑实体树f7，用自定义的
            beforeF7SelectEvent.getFormShowParameter().setFormId("hrbm_logicentitytreef7");
            beforeF7SelectEvent.getFormShowParameter().setCaption(ResManager.loadKDString("发布逻辑实体", "BizModelPublishEditPlugin_0", "hdtc-hrbm-formplugin", new Object[0]));
        }
    }
    //endregion
}
