/*
 * Fetches one business-model row by id from the table that the given model level names, and wraps
 * the row together with that level in a BizModelDataBean.
 */
package kd.hdtc.hrbm.business.domain.model.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrbm.business.domain.model.IBizModelDataDomainService;
import kd.hdtc.hrbm.business.domain.model.bean.BizModelDataBean;
import kd.hdtc.hrbm.common.enums.BizModelTypeEnum;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 业务模型数据领域服务实现
 */
public class BizModelDataDomainServiceImpl implements IBizModelDataDomainService {

    /**
     * 按模型类型与 id 获取业务模型，不存在时为 null
     */
    @Override
    public BizModelDataBean getBizModelInfoById(BizModelTypeEnum bizModelType, Long id) {
        // A helper is built on each call because the table depends on the level, e.g. LOGIC_ENTITY
        // reads hrbm_logicentity; a null bizModelType fails here.
        final DynamicObject bizModel = new HRBaseServiceHelper(bizModelType.getEntityNumber())
            .queryOne("id,number,name,bizobj,pid,extmetanum", id);
        return bizModel == null ? null : new BizModelDataBean(bizModel, bizModelType);
    }
}
