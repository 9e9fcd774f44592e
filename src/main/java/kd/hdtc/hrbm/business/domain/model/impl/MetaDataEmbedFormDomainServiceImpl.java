/*
 * Decides whether an entity is embedded in a form. It reads the form's embeds text from
 * bos_formmeta and looks for the entity number among its parts.
 */
package kd.hdtc.hrbm.business.domain.model.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.domain.model.IMetaDataEmbedFormDomainService;
import kd.hdtc.hrbm.business.domain.model.bean.EmbedMetaDataBean;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 表单嵌入实体领域服务实现
 */
public class MetaDataEmbedFormDomainServiceImpl implements IMetaDataEmbedFormDomainService {

    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("bos_formmeta");

    /**
     * 表单元数据的 embeds 含该实体时为嵌入
     */
    @Override
    public EmbedMetaDataBean getEmbedFormMetaDataMap(String formNumber, String entityNumber) {
        final DynamicObject formMeta = helper.queryOne("id,number,embeds", new QFilter("number", "=", formNumber).toArray());
        final String embeds = formMeta == null ? null : formMeta.getString("embeds");
        // StringUtils.split treats each comma and each space as a separator, so "a, b,c" yields a,
        // b and c; a missing form or a null embeds gives a null array, which ArrayUtils.contains
        // answers with false.
        return new EmbedMetaDataBean(ArrayUtils.contains(StringUtils.split(embeds, ", "), entityNumber));
    }
}
