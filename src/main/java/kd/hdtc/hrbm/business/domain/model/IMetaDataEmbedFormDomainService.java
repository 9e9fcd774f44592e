package kd.hdtc.hrbm.business.domain.model;

import kd.hdtc.hrbm.business.domain.model.bean.EmbedMetaDataBean;

/**
 * 表单嵌入实体领域服务
 */
public interface IMetaDataEmbedFormDomainService {

    /**
     * 获取实体在表单中的嵌入信息
     *
     * @param formNumber   表单标识
     * @param entityNumber 实体标识
     * @return 嵌入信息，不为 null
     */
    EmbedMetaDataBean getEmbedFormMetaDataMap(String formNumber, String entityNumber);
}
