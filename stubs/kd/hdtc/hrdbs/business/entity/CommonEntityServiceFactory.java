// Stand-in for the platform: gives the query service of an entity, over the store.
package kd.hdtc.hrdbs.business.entity;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class CommonEntityServiceFactory {

    private CommonEntityServiceFactory() {
    }

    public static IBaseEntityService getEntityService(String entityName) {
        return new HRBaseServiceHelper(entityName)::queryOne;
    }
}
