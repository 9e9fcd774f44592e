// Stand-in for the platform: gives the query service of an entity.
package kd.hdtc.hrdbs.business.entity;

import kd.hdtc.hrdbs.business.entity.impl.BaseEntityServiceImpl;

public final class CommonEntityServiceFactory {

    private CommonEntityServiceFactory() {
    }

    public static IBaseEntityService getEntityService(String entityName) {
        return new BaseEntityServiceImpl(entityName);
    }
}
