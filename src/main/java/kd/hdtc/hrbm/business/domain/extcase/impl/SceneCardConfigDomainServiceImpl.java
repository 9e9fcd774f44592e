/*
 * Builds the extension case range of a scene card config from one row. The ISV flag is read as an
 * int, the two id collections become Long sets, and the extension case collection is copied into a
 * new list.
 */
package kd.hdtc.hrbm.business.domain.extcase.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrbm.business.domain.extcase.ISceneCardConfigDomainService;
import kd.hdtc.hrbm.business.domain.extcase.bo.ExtCaseUniversalRangeBo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 场景卡片配置领域服务实现
 */
public class SceneCardConfigDomainServiceImpl implements ISceneCardConfigDomainService {

    /**
     * 从场景卡片配置行读取通用范围，配置不存在时为null
     */
    @Override
    public ExtCaseUniversalRangeBo getExtCaseUniversalRange(long sceneCardConfigId) {
        // A helper is created on each call; the query loads only the fields the range needs.
        final DynamicObject config = new HRBaseServiceHelper("hrbm_scenecardconfig")
            .queryOne("id,currentisvflag,bizobjs,logicentities,extcases", sceneCardConfigId);
        if (config == null) {
            // A missing config gives null, not an empty range, so callers must check for null.
            return null;
        }
        // The extension cases are copied into a new ArrayList, so the range holds a list separate
        // from the entity's collection.
        return new ExtCaseUniversalRangeBo(config.getInt("currentisvflag"), toIdSet(config.get("bizobjs")),
            toIdSet(config.get("logicentities")), new ArrayList<>(config.getDynamicObjectCollection("extcases")));
    }

    private static Set<Long> toIdSet(Object ids) {
        final Set<Long> idSet = new HashSet<>(16);
        // A value that is not a collection, such as null, gives an empty set.
        if (ids instanceof Collection) {
            for (Object id : (Collection<?>) ids) {
                // Each id goes through String.valueOf, so Long, Integer or numeric string ids all
                // parse. A non-numeric value throws NumberFormatException, and duplicate ids
                // collapse into one entry.
                idSet.add(Long.valueOf(String.valueOf(id)));
            }
        }
        return idSet;
    }
}
