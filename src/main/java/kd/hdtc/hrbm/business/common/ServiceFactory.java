/*
 * Maps each service interface to one shared implementation instance, created lazily on the first
 * request and cached per interface in a concurrent map. The implementation class is found by a
 * naming convention and built through its no-argument constructor, so building it touches no data.
 */
package kd.hdtc.hrbm.business.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 业务服务工厂：每个服务接口对应同包 impl 子包下的一个共享实现（IXxx -> impl.XxxImpl）
 */
public final class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICE_MAP = new ConcurrentHashMap<>(16);

    private ServiceFactory() {
    }

    /**
     * 获取服务接口的共享实现，首次调用时才创建，创建时不访问数据
     *
     * @param clazz 服务接口
     * @param <T>   服务类型
     * @return 服务实现
     */
    public static <T> T getService(Class<T> clazz) {
        // Fast path: once an interface is cached, later calls only read the map and cast.
        final Object service = SERVICE_MAP.get(clazz);
        if (service != null) {
            return clazz.cast(service);
        }
        final Object created = createService(clazz);
        // Two threads may both create an instance on a first call, but putIfAbsent keeps only the
        // first one stored and both callers get that one, so each interface ends up with a single
        // shared instance.
        final Object existing = SERVICE_MAP.putIfAbsent(clazz, created);
        return clazz.cast(existing == null ? created : existing);
    }

    private static Object createService(Class<?> clazz) {
        final String simpleName = clazz.getSimpleName();
        // The implementation name is the interface's package plus ".impl.", then the simple name
        // with its first character dropped, then "Impl"; for example, IDataExecRecordDomainService
        // becomes ...dataupgrade.impl.DataExecRecordDomainServiceImpl.
        final String implName = clazz.getPackage().getName() + ".impl." + simpleName.substring(1) + "Impl";
        try {
            // Needs a public no-argument constructor; any reflective failure, including one thrown
            // by the constructor, is rethrown as IllegalStateException naming the interface.
            return Class.forName(implName).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no implementation for " + clazz.getName(), e);
        }
    }
}
