/*
 * Takes a field's alias from the caption property of its JSON field config.
 */
package kd.hdtc.hrbm.business.common.metadatafield.parse;

import com.alibaba.fastjson.JSON;

import org.apache.commons.lang3.StringUtils;

/**
 * 字段设置弹窗配置解析器：别名即配置中的 caption
 */
public class CaptionMetaDataFieldParser implements IMetaDataFieldParser {

    /**
     * 以配置中的 caption 作为别名，配置为空时为 null
     */
    @Override
    public String parseAlias(String fieldConfig) {
        // A blank or null config gives null without parsing, and a config with no caption also
        // gives null.
        return StringUtils.isBlank(fieldConfig) ? null : JSON.parseObject(fieldConfig).getString("caption");
    }
}
