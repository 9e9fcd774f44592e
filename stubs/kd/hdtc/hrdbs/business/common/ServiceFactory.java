// Stand-in for the platform: the hrdbs service factory (interface pkg.IXxx -> class pkg.impl.XxxImpl, one shared instance).
package kd.hdtc.hrdbs.business.common;

import java.util.HashMap;
import java.util.Map;

public final class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private ServiceFactory() {
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.computeIfAbsent(clazz, key -> {
            final String implName = key.getPackage().getName() + ".impl." + key.getSimpleName().substring(1) + "Impl";
            try {
                return Class.forName(implName).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no implementation for " + key.getName(), e);
            }
        }));
    }
}
