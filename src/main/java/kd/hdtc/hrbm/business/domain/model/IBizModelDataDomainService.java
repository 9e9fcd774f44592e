package kd.hdtc.hrbm.business.domain.model;

import kd.hdtc.hrbm.business.domain.model.bean.BizModelDataBean;
import kd.hdtc.hrbm.common.enums.BizModelTypeEnum;

/**
 * 业务模型数据领域服务
 */
public interface IBizModelDataDomainService {

    /**
     * 按模型类型与 id 获取业务模型
     *
     * @param bizModelType 模型类型
     * @param id           模型 id
     * @return 业务模型，不存在时为 null
     */
    BizModelDataBean getBizModelInfoById(BizModelTypeEnum bizModelType, Long id);
}
