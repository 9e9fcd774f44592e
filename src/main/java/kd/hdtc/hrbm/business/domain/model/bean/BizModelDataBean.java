/*
 * Pairs a loaded business-model row with the model level it was read from, so code such as the
 * card jump strategies can tell which table the row came from. Both fields are final and are set
 * only by the constructor.
 */
package kd.hdtc.hrbm.business.domain.model.bean;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrbm.common.enums.BizModelTypeEnum;

/**
 * 业务模型数据
 */
public class BizModelDataBean {

    private final DynamicObject bizModel;

    private final BizModelTypeEnum bizModelType;

    /**
     * 构造业务模型数据
     *
     * @param bizModel     模型数据
     * @param bizModelType 模型类型
     */
    public BizModelDataBean(DynamicObject bizModel, BizModelTypeEnum bizModelType) {
        this.bizModel = bizModel;
        this.bizModelType = bizModelType;
    }

    /**
     * 获取模型数据
     *
     * @return 模型数据
     */
    public DynamicObject getBizModel() {
        return bizModel;
    }

    /**
     * 获取模型类型
     *
     * @return 模型类型
     */
    public BizModelTypeEnum getBizModelType() {
        return bizModelType;
    }
}
