/*
 * Looks up a single person-info configuration row in hrbm_personinfoconf by its entityobj code,
 * using one helper bound to that table.
 */
package kd.hdtc.hrbm.business.domain.model.entity.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.domain.model.entity.IPersonInfoConfEntityService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 人员信息配置实体服务实现
 */
public class PersonInfoConfEntityServiceImpl implements IPersonInfoConfEntityService {

    private final HRBaseServiceHelper personInfoConfHelper = new HRBaseServiceHelper("hrbm_personinfoconf");

    /**
     * 按实体编码查询人员信息配置
     *
     * @param entityObj 实体编码
     * @return 人员信息配置，没有时为null
     */
    @Override
    public DynamicObject queryOriginalByEntityObj(String entityObj) {
        // Only these five fields are selected, so any other property of the returned object is not
        // loaded.
        return personInfoConfHelper.queryOne("id,entityobj,exttype,ismgfileview,ispsfileview",
                new QFilter("entityobj", "=", entityObj).toArray());
    }
}
