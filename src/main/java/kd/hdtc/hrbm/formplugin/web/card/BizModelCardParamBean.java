/*
 * Immutable holder passed to a card jump strategy. It carries the tree node id, the scene card
 * configuration row (whose id and jumpform the strategies read) and the business model row with
 * its level.
 */
package kd.hdtc.hrbm.formplugin.web.card;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrbm.business.domain.model.bean.BizModelDataBean;

/**
 * 业务模型卡片跳转参数：当前节点、场景卡片配置与业务模型数据
 */
public class BizModelCardParamBean {

    /**
     * The normal strategy sends this to the picker as bizobj via String.valueOf, so a null id
     * arrives there as the text "null".
     */
    private final Long currentNodeId;

    private final DynamicObject sceneCardConfig;

    private final BizModelDataBean bizModelDataBean;

    /**
     * 构建卡片跳转参数
     *
     * @param currentNodeId 当前节点id
     * @param sceneCardConfig 场景卡片配置
     * @param bizModelDataBean 业务模型数据
     */
    public BizModelCardParamBean(Long currentNodeId, DynamicObject sceneCardConfig, BizModelDataBean bizModelDataBean) {
        this.currentNodeId = currentNodeId;
        this.sceneCardConfig = sceneCardConfig;
        this.bizModelDataBean = bizModelDataBean;
    }

    /**
     * 当前节点id
     */
    public Long getCurrentNodeId() {
        return currentNodeId;
    }

    /**
     * 场景卡片配置
     */
    public DynamicObject getSceneCardConfig() {
        return sceneCardConfig;
    }

    /**
     * 业务模型数据
     */
    public BizModelDataBean getBizModelDataBean() {
        return bizModelDataBean;
    }
}
