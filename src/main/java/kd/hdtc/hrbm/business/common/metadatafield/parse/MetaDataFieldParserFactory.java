/*
 * Chooses the parser for a field type: types with extended properties share one caption parser,
 * and all other types get null.
 */
package kd.hdtc.hrbm.business.common.metadatafield.parse;

import kd.hdtc.hrbm.business.common.metadatafield.FieldTypeEnum;

/**
 * 字段配置解析器工厂
 */
public final class MetaDataFieldParserFactory {

    private static final IMetaDataFieldParser CAPTION_PARSER = new CaptionMetaDataFieldParser();

    private MetaDataFieldParserFactory() {
    }

    /**
     * 获取字段类型对应的解析器
     *
     * @param fieldType 字段类型标识
     * @return 有字段设置弹窗的类型返回解析器，否则为 null
     */
    public static IMetaDataFieldParser getMetaDataFieldParser(String fieldType) {
        // For example, "AssistantField" gives the shared caption parser, while "CurrencyField" or
        // an unknown type gives null, so callers must check for null.
        return FieldTypeEnum.getExtField(fieldType) ? CAPTION_PARSER : null;
    }
}
