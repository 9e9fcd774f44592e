// Stand-in for the platform: HR object helpers.
package kd.hr.hbp.common.util;

import org.apache.commons.lang3.ObjectUtils;

public final class HRObjectUtils {

    private HRObjectUtils() {
    }

    /** Null, or an empty text, collection, map or array (commons-lang3 ObjectUtils.isEmpty). */
    public static boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }
}
