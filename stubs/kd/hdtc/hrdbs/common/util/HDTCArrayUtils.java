// Stand-in for the platform: hrdbs array helpers (isEmpty: the same as HRArrayUtils).
package kd.hdtc.hrdbs.common.util;

import kd.hr.hbp.common.util.HRArrayUtils;

public final class HDTCArrayUtils extends HRArrayUtils {

    private HDTCArrayUtils() {
    }
}
