/*
 * Holds prompt texts together with their resource ids; get resolves a text through ResManager
 * under the hdtc-hrbm-formplugin project.
 */
package kd.hdtc.hrbm.common.msgEnum;

import kd.bos.dataentity.resource.ResManager;

/**
 * 业务模型提示信息
 */
public enum BizModelMsgEnum {
    /**
     * get does not fill in the %s placeholder, so the caller must format the result with the
     * property name.
     */
    PROP_TYPE_VALUE_IS_EMPTY_TIP("属性“%s”的扩展属性名称不能为空。", "BizModelMsgEnum_0"),
    MISS_REQUIERD_TIP("必填项缺失", "BizModelMsgEnum_1");

    private final String text;

    private final String resId;

    BizModelMsgEnum(String text, String resId) {
        this.text = text;
        this.resId = resId;
    }

    /**
     * 获取多语言提示文本
     *
     * @return 提示文本
     */
    public String get() {
        return ResManager.loadKDString(text, resId, "hdtc-hrbm-formplugin");
    }
}
