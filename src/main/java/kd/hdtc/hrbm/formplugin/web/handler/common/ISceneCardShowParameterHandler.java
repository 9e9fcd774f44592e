package kd.hdtc.hrbm.formplugin.web.handler.common;

import kd.bos.form.FormShowParameter;

/**
 * 场景卡片页面参数处理器
 */
public interface ISceneCardShowParameterHandler {

    /**
     * 处理打开页面的参数
     *
     * @param parameter 页面参数
     */
    void dealParameter(FormShowParameter parameter);
}
