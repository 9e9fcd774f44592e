// Stand-in for the platform: app metadata helpers over the store.
package kd.hdtc.hrdbs.business.domain.metadata.impl.util;

import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class MetadataUtils {

    private MetadataUtils() {
    }

    /** The ids of the extension apps (bos_devportal_bizapp rows) whose masterid is one of the given app ids. */
    public static Set<String> getExtAppInfoByAppIds(Set<String> appIds) {
        final Set<String> ids = new LinkedHashSet<>();
        for (DynamicObject app : new HRBaseServiceHelper("bos_devportal_bizapp").query("id", new QFilter("masterid", "in", appIds).toArray())) {
            ids.add(app.getString("id"));
        }
        return ids;
    }
}
