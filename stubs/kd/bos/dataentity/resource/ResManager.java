// Stand-in for the platform: the multi-language text loader (gives the Chinese text itself).
package kd.bos.dataentity.resource;

public final class ResManager {

    private ResManager() {
    }

    /** With no args the text comes back unformatted; with args it is formatted with String.format. */
    public static String loadKDString(String text, String id, String project, Object... args) {
        if (args == null || args.length == 0) {
            return text;
        }
        return String.format(text, args);
    }
}
