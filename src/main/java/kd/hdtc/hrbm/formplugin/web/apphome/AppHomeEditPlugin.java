/*
 * Shows data upgrade reminders on the app home page. afterBindData registers a client callback
 * named checkDataUpgradeSchedule, and when the front end fires it, clientCallBack hands this view
 * to the shared DataUpgradeTipsHelper instance to run the check.
 */
package kd.hdtc.hrbm.formplugin.web.apphome;

import java.util.EventObject;

import kd.bos.form.events.ClientCallBackEvent;
import kd.hdtc.hrbm.business.domain.dataupgrade.helper.DataUpgradeTipsHelper;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;

/**
 * 应用首页编辑页插件
 */
public final class AppHomeEditPlugin extends HDTCDataBaseEdit {

    /**
     * 绑定数据后加载控制已执行的数据升级任务
     *
     * @param evt 事件对象
     */
    @Override
    public void afterBindData(EventObject evt) {
        // 绑定数据
        super.afterBindData(evt);
        // 添加前端触发事件
        getView().addClientCallBack("checkDataUpgradeSchedule");
    }

    /**
     * 前端触发事件 - 查询数据升级任务数据
     *
     * @param event 事件对象
     */
    @Override
    public void clientCallBack(ClientCallBackEvent event) {
        super.clientCallBack(event);
        // Only the callback registered in afterBindData triggers the check. Other names are left
        // to the base class.
        if ("checkDataUpgradeSchedule".equals(event.getName())) {
            DataUpgradeTipsHelper.getInstance().checkDataUpgradeSchedule(this.getView());
        }
    }
}
