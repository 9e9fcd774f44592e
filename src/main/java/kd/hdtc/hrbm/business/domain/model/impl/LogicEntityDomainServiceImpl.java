/*
 * Reads logic entities from hrbm_logicentity by id, by exact number, by application ids or by a
 * number fragment. Every lookup loads the same four FIELDS through one shared helper. An id or
 * number that gives no usable key is answered without any query.
 */
package kd.hdtc.hrbm.business.domain.model.impl;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.domain.model.ILogicEntityDomainService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 逻辑实体领域服务实现
 */
public class LogicEntityDomainServiceImpl implements ILogicEntityDomainService {

    private static final String FIELDS = "id,number,name,bizappid";

    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("hrbm_logicentity");

    /**
     * 按 id 获取逻辑实体，id 为空、非数字或不存在时为 null
     */
    @Override
    public DynamicObject getLogicEntityInfoById(String id) {
        // NumberUtils.toLong returns 0 for null, empty or non-numeric text, e.g. "abc" gives 0,
        // and 0 then means return null without querying.
        final long pk = NumberUtils.toLong(id);
        return pk == 0L ? null : helper.queryOne(FIELDS, pk);
    }

    /**
     * 按编码获取逻辑实体，编码为空时为空数组
     */
    @Override
    public DynamicObject[] getLogicEntityInfoByNumber(String number) {
        return StringUtils.isEmpty(number) ? new DynamicObject[0] : query(new QFilter("number", "=", number));
    }

    /**
     * 按应用 id 获取逻辑实体
     */
    @Override
    public DynamicObject[] getLogicEntityByAppId(List<Object> appIds) {
        return query(new QFilter("bizappid", "in", appIds));
    }

    /**
     * 按编码模糊匹配逻辑实体
     */
    @Override
    public DynamicObject[] getLogicEntityByLikeNumber(String number) {
        // The fragment is wrapped in % on both sides, so "le" matches le11 as well as any other
        // number that contains le.
        return query(new QFilter("number", "like", "%" + number + "%"));
    }

    /**
     * Shared by the array-returning lookups so that all of them load the same FIELDS.
     */
    private DynamicObject[] query(QFilter filter) {
        return helper.query(FIELDS, filter.toArray());
    }
}
