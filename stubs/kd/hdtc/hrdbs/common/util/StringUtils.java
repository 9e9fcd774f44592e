// Stand-in for the platform: hrdbs string helpers (isEmpty, isNotEmpty, equals: the same as HRStringUtils).
package kd.hdtc.hrdbs.common.util;

import kd.hr.hbp.common.util.HRStringUtils;

public final class StringUtils extends HRStringUtils {

    private StringUtils() {
    }
}
