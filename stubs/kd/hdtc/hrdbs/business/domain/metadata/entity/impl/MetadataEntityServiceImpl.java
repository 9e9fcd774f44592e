// Stand-in for the platform: form metadata queries over the store's bos_formmeta rows.
package kd.hdtc.hrdbs.business.domain.metadata.entity.impl;

import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.isv.ISVService;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.business.domain.metadata.entity.IMetadataEntityService;
import kd.hdtc.hrdbs.business.domain.metadata.impl.bo.MetadataBo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class MetadataEntityServiceImpl implements IMetadataEntityService {

    /** The bos_formmeta row whose parentid is the form's id and whose isv is the current ISV. */
    @Override
    public Optional<MetadataBo> getIsvMetadataBo(String formId) {
        final DynamicObject meta = new HRBaseServiceHelper("bos_formmeta").queryOne("number",
                new QFilter[] {new QFilter("parentid", "=", formId), new QFilter("isv", "=", ISVService.getISVInfo().getId())});
        return meta == null ? Optional.empty() : Optional.of(new MetadataBo(meta.getString("number")));
    }
}
