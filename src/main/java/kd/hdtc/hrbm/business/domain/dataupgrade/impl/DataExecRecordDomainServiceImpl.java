/*
 * Reads execution records through one helper: it counts them by filter and fetches records by id,
 * returned in the caller's id order.
 */
package kd.hdtc.hrbm.business.domain.dataupgrade.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.domain.dataupgrade.IDataExecRecordDomainService;
import kd.hdtc.hrbm.common.constant.dataupgrade.DataUpgradeConstants;
import kd.hdtc.hrdbs.common.util.ConvertUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 数据包执行记录领域服务实现
 */
public class DataExecRecordDomainServiceImpl implements IDataExecRecordDomainService {

    private final HRBaseServiceHelper recordHelper = new HRBaseServiceHelper(DataUpgradeConstants.DATA_EXEC_RECORD);

    /**
     * 统计满足条件的执行记录数
     */
    @Override
    public int count(QFilter[] filters) {
        return recordHelper.count(filters);
    }

    /**
     * 按主键查询执行记录，顺序与主键一致，找不到的主键略过
     */
    @Override
    public DynamicObject[] getDataExecRecordArrayById(List<Object> ids) {
        // One query loads all requested records, with the id plus the business model cloud's
        // number and name.
        final DynamicObject[] records = recordHelper.query("id,bizmodelcloud.number,bizmodelcloud.name", new QFilter[]{new QFilter("id", "in", ids)});
        // Records are keyed by their long id so that each caller id can be matched in order.
        final Map<Long, DynamicObject> recordMap = Arrays.stream(records).collect(Collectors.toMap(dy -> dy.getLong("id"), Function.identity()));
        // Ids go through ConvertUtils.toLong so string or numeric ids match the long keys. Ids
        // with no record are dropped; for example, ids [3, 1, 9] with no record 9 give [record 3,
        // record 1].
        return ids.stream().map(id -> recordMap.get(ConvertUtils.toLong(id))).filter(Objects::nonNull).toArray(DynamicObject[]::new);
    }
}
