// Stand-in for the platform: this machine's network address.
package kd.bos.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class NetAddressUtils {

    private NetAddressUtils() {
    }

    /** This machine's address as the JVM finds it (the loopback address when the host name does not resolve). */
    public static String getLocalIpAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }
}
