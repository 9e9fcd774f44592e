// Stand-in for the platform: metadata lookups, over the store's bos_formmeta rows.
package kd.bos.metadata.dao;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class MetadataDao {

    private MetadataDao() {
    }

    /** The id of the bos_formmeta row with that number, or null. */
    public static String getIdByNumber(String number, MetaCategory category) {
        final DynamicObject meta = new HRBaseServiceHelper("bos_formmeta").queryOne("id", new QFilter("number", "=", number).toArray());
        return meta == null ? null : meta.getString("id");
    }
}
