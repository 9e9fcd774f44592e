/*
 * Lists logical entity field types, each with its type string and a flag for extended properties;
 * the static lookup answers whether a type string has that flag set.
 */
package kd.hdtc.hrbm.business.common.metadatafield;

import java.util.Arrays;

/**
 * 逻辑实体字段类型
 */
public enum FieldTypeEnum {
    CURRENCYFIELD("CurrencyField", false),
    AMOUNTFIELD("AmountField", true),
    ASSISTANTFIELD("AssistantField", true),
    BASEDATAPROPFIELD("BasedataPropField", true);

    private final String type;

    /**
     * 是否带扩展属性（有字段设置弹窗）
     */
    private final boolean extField;

    FieldTypeEnum(String type, boolean extField) {
        this.type = type;
        this.extField = extField;
    }

    /**
     * 获取字段类型标识
     *
     * @return 分录行 fieldtype 的值
     */
    public String getType() {
        return type;
    }

    /**
     * 字段类型是否带扩展属性
     *
     * @param fieldType 字段类型标识
     * @return 带扩展属性时为 true
     */
    public static boolean getExtField(String fieldType) {
        // Linear scan over the constants: "AmountField" gives true, "CurrencyField" gives false,
        // and an unknown or null type also gives false.
        return Arrays.stream(values()).anyMatch(e -> e.extField && e.type.equals(fieldType));
    }
}
