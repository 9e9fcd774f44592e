// Stand-in for the platform: queries on one entity over the store.
package kd.hdtc.hrdbs.business.entity.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.business.entity.IBaseEntityService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BaseEntityServiceImpl implements IBaseEntityService {

    private final HRBaseServiceHelper helper;

    public BaseEntityServiceImpl(String entityName) {
        this.helper = new HRBaseServiceHelper(entityName);
    }

    @Override
    public DynamicObject queryOriginalOne(String fields, QFilter[] filters) {
        return helper.queryOne(fields, filters);
    }
}
