// Stand-in for the platform: queries on one entity.
package kd.hdtc.hrdbs.business.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public interface IBaseEntityService {

    DynamicObject queryOriginalOne(String fields, QFilter[] filters);
}
