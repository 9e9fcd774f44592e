// Stand-in for the platform: service-side access to the current ISV (same as ISVService).
package kd.bos.servicehelper;

import kd.bos.isv.ISVInfo;
import kd.bos.isv.ISVService;

public final class ISVServiceHelper {

    private ISVServiceHelper() {
    }

    public static ISVInfo getISVInfo() {
        return ISVService.getISVInfo();
    }
}
