// Stand-in for the platform: hrdbs text-pattern helpers.
package kd.hdtc.hrdbs.common.util;

public final class PatternUtil {

    private PatternUtil() {
    }

    /** Whether the text begins with a digit. */
    public static boolean containsNumberPref(String text) {
        return text != null && !text.isEmpty() && Character.isDigit(text.charAt(0));
    }
}
