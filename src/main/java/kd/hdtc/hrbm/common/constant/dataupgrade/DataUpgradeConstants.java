package kd.hdtc.hrbm.common.constant.dataupgrade;

/**
 * 数据包升级常量
 */
public interface DataUpgradeConstants {

    /**
     * 数据包实体
     */
    String DATA_UPGRADE = "hrbm_dataupgrade";

    /**
     * 数据包执行记录实体
     */
    String DATA_EXEC_RECORD = "hrbm_dataexecrecord";

    /**
     * 数据更新提示界面
     */
    String FORM_DATA_UPGRADE_TIPS = "hrbm_dataupgradetips";

    /**
     * 数据更新进度界面
     */
    String FORM_DATA_UPGRADE_PROGRESS = "hrbm_dataupgradeprogress";

    /**
     * 执行状态：待更新
     */
    String STATUS_WAITING = "0";

    /**
     * 执行状态：更新中
     */
    String STATUS_UPDATING = "1";

    /**
     * 执行状态：更新失败
     */
    String STATUS_FAILED = "2";

    /**
     * 执行状态：更新完成
     */
    String STATUS_DONE = "3";
}
