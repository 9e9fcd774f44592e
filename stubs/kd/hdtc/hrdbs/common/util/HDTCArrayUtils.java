// Stand-in for the platform: hrdbs array helpers.
package kd.hdtc.hrdbs.common.util;

public final class HDTCArrayUtils {

    private HDTCArrayUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
