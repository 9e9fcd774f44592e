/*
 * Marks an extension case management row effective by loading only its id and status, setting the
 * status to "1" and saving the row.
 */
package kd.hdtc.hrbm.business.domain.extcase.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 扩展场景管理领域服务实现
 */
public class ExtCaseManageDomainServiceImpl implements IExtCaseManageDomainService {

    private final HRBaseServiceHelper extCaseManageHelper = new HRBaseServiceHelper("hrbm_extcasemanage");

    /**
     * 生效扩展场景：将cusstatus置为"1"并保存
     *
     * @param id 扩展场景管理id
     * @return 找到并生效时为true，找不到时为false
     */
    @Override
    public boolean effect(Long id) {
        // Only id and cusstatus are loaded, so the save below works on just these fields.
        final DynamicObject extCaseManageDy = extCaseManageHelper.queryOne("id,cusstatus", id);
        if (extCaseManageDy == null) {
            // For a missing row nothing is saved and false is returned.
            return false;
        }
        extCaseManageDy.set("cusstatus", "1");
        extCaseManageHelper.saveOne(extCaseManageDy);
        return true;
    }
}
