// Stand-in for the platform: app metadata, its menus read from the store's bos_appmenu rows.
package kd.bos.servicehelper.devportal;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class AppMetaServiceHelper {

    private AppMetaServiceHelper() {
    }

    /** The app's menus are the bos_appmenu rows whose appid is the app's id. */
    public static AppMetadata loadAppMetadataFromCacheById(String appId, boolean reload) {
        final List<AppMenuElement> menus = new ArrayList<>();
        for (DynamicObject row : new HRBaseServiceHelper("bos_appmenu").query("", new QFilter("appid", "=", appId).toArray())) {
            menus.add(new AppMenuElement(row.getString("id"), row.getString("parameter")));
        }
        return new AppMetadata(menus);
    }
}
