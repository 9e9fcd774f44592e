package kd.hdtc.hrbm.common.constant;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * 逻辑实体常量
 */
public interface LogicEntityConstants {

    /**
     * 扩展属性名称必填的字段类型
     */
    List<String> MUST_INPUT_LIST = ImmutableList.of("AmountField", "AssistantField", "BasedataPropField");
}
