package kd.hdtc.hrbm.business.domain.model.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 人员信息配置实体服务
 */
public interface IPersonInfoConfEntityService {

    /**
     * 按实体编码查询人员信息配置
     *
     * @param entityObj 实体编码
     * @return 人员信息配置，没有时为null
     */
    DynamicObject queryOriginalByEntityObj(String entityObj);
}
