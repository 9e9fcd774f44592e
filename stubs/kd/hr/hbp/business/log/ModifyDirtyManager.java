// Stand-in for the platform: writes operation-log rows (entity bos_operatelog: entity, objectid, content) into the store.
package kd.hr.hbp.business.log;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ModifyDirtyManager {

    private String entity;
    private String operateKey;

    public void init(DynamicObjectType type, DynamicObject[] objs, String operateKey) {
        this.entity = type.getName();
        this.operateKey = operateKey;
    }

    /** The log content for that object: the operation key. */
    public String getEntityModifyInfo(String pk) {
        return operateKey;
    }

    /** One bos_operatelog row per object. */
    public void batchInsertLog(DynamicObject[] objs) {
        final HRBaseServiceHelper logHelper = new HRBaseServiceHelper("bos_operatelog");
        for (DynamicObject obj : objs) {
            final DynamicObject log = logHelper.generateEmptyDynamicObject();
            log.set("entity", entity);
            log.set("objectid", obj.getPkValue());
            log.set("content", getEntityModifyInfo(String.valueOf(obj.getPkValue())));
            logHelper.saveOne(log);
        }
    }
}
