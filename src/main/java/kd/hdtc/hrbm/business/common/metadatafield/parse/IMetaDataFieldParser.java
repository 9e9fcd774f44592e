package kd.hdtc.hrbm.business.common.metadatafield.parse;

/**
 * 字段配置解析器
 */
public interface IMetaDataFieldParser {

    /**
     * 从字段配置中解析别名
     *
     * @param fieldConfig 字段配置（JSON）
     * @return 别名
     */
    String parseAlias(String fieldConfig);
}
