package kd.hdtc.hrbm.business.domain.extcase;

import kd.hdtc.hrbm.business.domain.extcase.bo.ExtCaseUniversalRangeBo;

/**
 * 场景卡片配置领域服务
 */
public interface ISceneCardConfigDomainService {

    /**
     * 获取场景卡片配置的扩展案例通用范围
     *
     * @param sceneCardConfigId 场景卡片配置id
     * @return 通用范围，配置不存在时为null
     */
    ExtCaseUniversalRangeBo getExtCaseUniversalRange(long sceneCardConfigId);
}
