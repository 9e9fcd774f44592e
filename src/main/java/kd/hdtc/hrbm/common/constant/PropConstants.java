package kd.hdtc.hrbm.common.constant;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * 逻辑实体属性分录常量
 */
public interface PropConstants {

    /**
     * 属性分录全部可编辑字段
     */
    Set<String> FIELD_SET = ImmutableSet.of("ename", "fieldtype", "epropkey", "must", "ebizrule", "fieldextattrname",
        "fieldconfig", "proptype", "proplabelmul", "eindex", "edescription");

    /**
     * 属性生效或同步后锁定的字段
     */
    Set<String> DEPT_FIELD_SET = ImmutableSet.of("fieldtype", "epropkey", "fieldextattrname", "fieldconfig");
}
