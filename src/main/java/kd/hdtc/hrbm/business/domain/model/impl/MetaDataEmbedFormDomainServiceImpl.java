package kd.hdtc.hrbm.business.domain.model.impl;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.domain.model.IMetaDataEmbedFormDomainService;
import kd.hdtc.hrbm.business.domain.model.bean.EmbedMetaDataBean;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 表单嵌入实体领域服务实现
 */
public class MetaDataEmbedFormDomainServiceImpl implements IMetaDataEmbedFormDomainService {

    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("bos_formmeta");

    @Override
    public EmbedMetaDataBean getEmbedFormMetaDataMap(String formNumber, String entityNumber) {
        final DynamicObject formMeta = helper.queryOne("id,number,embeds", new QFilter("number", "=", formNumber).toArray());
        final String embeds = formMeta == null ? null : formMeta.getString("embeds");
        return new EmbedMetaDataBean(embeds != null && Arrays.asList(embeds.split(",")).contains(entityNumber));
    }
}
