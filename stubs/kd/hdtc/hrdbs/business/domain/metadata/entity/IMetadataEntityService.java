// Stand-in for the platform: form metadata queries.
package kd.hdtc.hrdbs.business.domain.metadata.entity;

import java.util.Optional;

import kd.hdtc.hrdbs.business.domain.metadata.impl.bo.MetadataBo;

public interface IMetadataEntityService {

    /** The current ISV's extension of the form with that id. */
    Optional<MetadataBo> getIsvMetadataBo(String formId);
}
