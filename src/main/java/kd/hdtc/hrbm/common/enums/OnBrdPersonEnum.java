/*
 * Lists four candidate entity numbers and finds the constant that matches a given number.
 */
package kd.hdtc.hrbm.common.enums;

import java.util.Arrays;

/**
 * 入职人员信息已包含的候选人实体
 */
public enum OnBrdPersonEnum {
    CAN_BASE_INFO("hcf_canbaseinfo"),
    CAN_CONTACT("hcf_cancontactinfo"),
    CAN_EDU_EXP("hcf_caneduexp"),
    CAN_WORK_EXP("hcf_canworkexp");

    private final String hcfNumber;

    OnBrdPersonEnum(String hcfNumber) {
        this.hcfNumber = hcfNumber;
    }

    /**
     * 按候选人实体标识获取
     *
     * @param hcfNumber 候选人实体标识
     * @return 对应枚举，没有时为 null
     */
    public static OnBrdPersonEnum getEnumByHcfNumber(String hcfNumber) {
        // Compares with e.hcfNumber.equals, so a null argument matches nothing and gives null, and
        // the match is case-sensitive.
        return Arrays.stream(values()).filter(e -> e.hcfNumber.equals(hcfNumber)).findFirst().orElse(null);
    }
}
