// Stand-in for the platform: opens an app's menu page (the view records the menu it opens).
package kd.bos.portal.util;

import java.util.Map;

import kd.bos.form.IFormView;
import kd.bos.stub.FormRuntime;

public final class OpenPageUtils {

    private OpenPageUtils() {
    }

    public static void openMenu(IFormView view, String menuId, String appId, Map<String, Object> params) {
        FormRuntime.record(view, "openMenu " + menuId + " app=" + appId + " " + params);
    }
}
