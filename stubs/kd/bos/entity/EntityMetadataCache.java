// Stand-in for the platform: entity metadata by id, read from the store's bos_formmeta rows.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.stub.FormRuntime;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class EntityMetadataCache {

    private EntityMetadataCache() {
    }

    /** The entity whose bos_formmeta row has this id; its fields are that row's fields rows (none when no row). */
    public static MainEntityType getDataEntityTypeById(String id) {
        final DynamicObject meta = new HRBaseServiceHelper("bos_formmeta").queryOne("", id);
        if (meta == null) {
            return new MainEntityType(id);
        }
        final MainEntityType type = new MainEntityType(meta.getString("number"));
        for (DynamicObject field : meta.getDynamicObjectCollection("fields")) {
            type.getAllFields().put(field.getString("name"),
                    FormRuntime.property(field.getString("name"), field.getString("displayname"), field.getBoolean("dbignore")));
        }
        return type;
    }
}
