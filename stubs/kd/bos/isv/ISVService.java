// Stand-in for the platform: the current ISV (set by the runner from the scenario).
package kd.bos.isv;

public final class ISVService {

    private static String currentIsv;

    private ISVService() {
    }

    public static ISVInfo getISVInfo() {
        return new ISVInfo(currentIsv);
    }

    /** Stand-in: sets the current ISV's id. */
    public static void setCurrentIsv(String id) {
        currentIsv = id;
    }
}
