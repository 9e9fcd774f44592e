package kd.hdtc.hrbm.business.domain.model;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 模板映射领域服务
 */
public interface ITempMappingDomainService {

    /**
     * 生成模板识别规则：信息类型、时间轴、多行以“_”连接
     *
     * @param infoType 信息类型
     * @param timeLine 时间轴
     * @param mulLine  多行
     * @return 规则
     */
    String generateRuleStr(String infoType, String timeLine, String mulLine);

    /**
     * 按规则获取模板映射
     *
     * @param rule 规则
     * @return 模板映射，没有时为 null
     */
    DynamicObject getTempMappingByRule(String rule);

    /**
     * 按规则获取全部模板映射
     *
     * @param rule 规则
     * @return 模板映射
     */
    List<DynamicObject> getTemplateByMappingRule(String rule);
}
