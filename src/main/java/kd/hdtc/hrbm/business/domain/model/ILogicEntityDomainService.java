package kd.hdtc.hrbm.business.domain.model;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 逻辑实体领域服务
 */
public interface ILogicEntityDomainService {

    /**
     * 按 id 获取逻辑实体
     *
     * @param id 逻辑实体 id
     * @return 逻辑实体，id 为空或不存在时为 null
     */
    DynamicObject getLogicEntityInfoById(String id);

    /**
     * 按编码获取逻辑实体
     *
     * @param number 编码
     * @return 逻辑实体，无匹配时为空数组
     */
    DynamicObject[] getLogicEntityInfoByNumber(String number);

    /**
     * 按应用 id 获取逻辑实体
     *
     * @param appIds 应用 id
     * @return 逻辑实体，无匹配时为空数组
     */
    DynamicObject[] getLogicEntityByAppId(List<Object> appIds);

    /**
     * 按编码模糊匹配逻辑实体
     *
     * @param number 编码片段
     * @return 逻辑实体，无匹配时为空数组
     */
    DynamicObject[] getLogicEntityByLikeNumber(String number);
}
