package kd.hdtc.hrbm.common.constant;

/**
 * 业务建模应用常量
 */
public interface HRBMAppConstants {

    /**
     * 属性最小序号
     */
    int THREE_HUNDRED = 300;

    /**
     * 属性最大序号
     */
    int PROP_MAX_INDEX = 9999;
}
