/*
 * Maps each business-model level number to the table that holds models of that level. Level 3 uses
 * hrbm_bizobj and level 4 uses hrbm_logicentity.
 */
package kd.hdtc.hrbm.common.enums;

import java.util.Arrays;

/**
 * 业务模型层级
 */
public enum BizModelTypeEnum {
    BIZ_OBJ(3, "hrbm_bizobj"),
    LOGIC_ENTITY(4, "hrbm_logicentity");

    private final int level;

    private final String entityNumber;

    BizModelTypeEnum(int level, String entityNumber) {
        this.level = level;
        this.entityNumber = entityNumber;
    }

    /**
     * 获取该层级模型的实体标识
     *
     * @return 实体标识
     */
    public String getEntityNumber() {
        return entityNumber;
    }

    /**
     * 按层级获取模型类型
     *
     * @param level 层级
     * @return 模型类型，未知层级为 null
     */
    public static BizModelTypeEnum getBizModelTypeByLevel(int level) {
        // Searches the constants one by one; an unknown level such as 5 gives null rather than an
        // exception.
        return Arrays.stream(values()).filter(e -> e.level == level).findFirst().orElse(null);
    }
}
