// Stand-in for the platform: HR array helpers.
package kd.hr.hbp.common.util;

public class HRArrayUtils {

    protected HRArrayUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
