package kd.hdtc.hrbm.business.domain.dataupgrade;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * 数据包执行记录领域服务
 */
public interface IDataExecRecordDomainService {

    /**
     * 统计满足条件的执行记录数
     *
     * @param filters 过滤条件
     * @return 记录数
     */
    int count(QFilter[] filters);

    /**
     * 按主键查询执行记录，顺序与主键一致
     *
     * @param ids 执行记录主键
     * @return 执行记录
     */
    DynamicObject[] getDataExecRecordArrayById(List<Object> ids);
}
