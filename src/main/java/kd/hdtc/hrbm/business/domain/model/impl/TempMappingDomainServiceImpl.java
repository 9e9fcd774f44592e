/*
 * Builds rule keys for template mappings and looks up hrbm_tempmapping rows by such a key. A
 * lookup returns either a single row or all matching rows, each with the id, rule and dentityid
 * fields.
 */
package kd.hdtc.hrbm.business.domain.model.impl;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.domain.model.ITempMappingDomainService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 模板映射领域服务实现
 */
public class TempMappingDomainServiceImpl implements ITempMappingDomainService {

    private static final String FIELDS = "id,rule,dentityid";

    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("hrbm_tempmapping");

    /**
     * 以“_”连接信息类型、时间轴、多行，null 视为空串
     */
    @Override
    public String generateRuleStr(String infoType, String timeLine, String mulLine) {
        // Nulls become empty strings, so the key always has two separators, e.g. ("A", null, "1")
        // gives A__1.
        return StringUtils.defaultString(infoType) + "_" + StringUtils.defaultString(timeLine) + "_"
            + StringUtils.defaultString(mulLine);
    }

    /**
     * 按规则获取模板映射，没有时为 null
     */
    @Override
    public DynamicObject getTempMappingByRule(String rule) {
        return helper.queryOne(FIELDS, new QFilter("rule", "=", rule).toArray());
    }

    /**
     * 按规则获取全部模板映射
     */
    @Override
    public List<DynamicObject> getTemplateByMappingRule(String rule) {
        // Arrays.asList wraps the queried array in a fixed-size list, so callers cannot add items
        // to it or remove items from it.
        return Arrays.asList(helper.query(FIELDS, new QFilter("rule", "=", rule).toArray()));
    }
}
