/*
 * Carries the extension case range read from a scene card config: an ISV flag, the business object
 * and logical entity id sets, and the extension case rows. The fields are set once in the
 * constructor; the collections are stored and returned as passed, not copied, so a change made
 * through a getter shows to every holder.
 */
package kd.hdtc.hrbm.business.domain.extcase.bo;

import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 扩展案例通用范围：开发商标识、业务对象、逻辑实体与扩展案例
 */
public class ExtCaseUniversalRangeBo {

    private final int currentIsvFlag;

    private final Set<Long> bizObjIdSet;

    private final Set<Long> logicEntityIdSet;

    private final List<DynamicObject> extCaseList;

    /**
     * 构建通用范围
     *
     * @param currentIsvFlag 开发商标识：0 标品，1 当前开发商
     * @param bizObjIdSet 业务对象id
     * @param logicEntityIdSet 逻辑实体id
     * @param extCaseList 扩展案例
     */
    public ExtCaseUniversalRangeBo(int currentIsvFlag, Set<Long> bizObjIdSet, Set<Long> logicEntityIdSet,
        List<DynamicObject> extCaseList) {
        // No null checks are made; callers such as the scene card config service always pass
        // non-null sets and a list.
        this.currentIsvFlag = currentIsvFlag;
        this.bizObjIdSet = bizObjIdSet;
        this.logicEntityIdSet = logicEntityIdSet;
        this.extCaseList = extCaseList;
    }

    /**
     * 开发商标识
     */
    public int getCurrentIsvFlag() {
        return currentIsvFlag;
    }

    /**
     * 范围内的业务对象id
     */
    public Set<Long> getBizObjIdSet() {
        return bizObjIdSet;
    }

    /**
     * 范围内的逻辑实体id
     */
    public Set<Long> getLogicEntityIdSet() {
        return logicEntityIdSet;
    }

    /**
     * 范围内的扩展案例
     */
    public List<DynamicObject> getExtCaseList() {
        return extCaseList;
    }
}
