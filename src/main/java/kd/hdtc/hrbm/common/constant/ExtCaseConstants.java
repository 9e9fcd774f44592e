package kd.hdtc.hrbm.common.constant;

/**
 * 扩展场景常量
 */
public interface ExtCaseConstants {

    /**
     * 预置扩展场景的案例key
     */
    enum ExtCasePreData {
        /**
         * 管理信息档案视图
         */
        THREE_NEW,
        /**
         * 个人信息档案视图
         */
        EXT_PERSON_NEW_VIEW,
        /**
         * 标准信息采集
         */
        ADD_COLLECT_VIEW,
        /**
         * 自定义（当前ISV）信息采集
         */
        ADD_COLLECT_VIEW_ISV
    }
}
