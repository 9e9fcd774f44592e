package kd.hdtc.hrbm.business.domain.model.entity;

import kd.bos.orm.query.QFilter;

/**
 * 逻辑实体数据服务
 */
public interface ILogicEntityEntityService {

    /**
     * 统计满足条件的逻辑实体数
     *
     * @param filters 过滤条件
     * @return 数量
     */
    int count(QFilter[] filters);
}
