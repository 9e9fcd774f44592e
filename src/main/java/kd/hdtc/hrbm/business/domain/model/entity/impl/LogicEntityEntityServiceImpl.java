/*
 * Counts rows of hrbm_logicentity that match the given filters. It delegates to one
 * HRBaseServiceHelper that is bound to that table when the instance is created.
 */
package kd.hdtc.hrbm.business.domain.model.entity.impl;

import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.domain.model.entity.ILogicEntityEntityService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 逻辑实体数据服务实现
 */
public class LogicEntityEntityServiceImpl implements ILogicEntityEntityService {

    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("hrbm_logicentity");

    /**
     * 统计满足条件的逻辑实体数
     */
    @Override
    public int count(QFilter[] filters) {
        return helper.count(filters);
    }
}
