// Stand-in for the platform: hrdbs value conversions.
package kd.hdtc.hrdbs.common.util;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** null or empty text gives null; a number or numeric text gives its long value. */
    public static Long toLong(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        final String text = value.toString().trim();
        return text.isEmpty() ? null : Long.valueOf(text);
    }
}
