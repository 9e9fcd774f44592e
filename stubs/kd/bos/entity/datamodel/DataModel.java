// Stand-in for the platform: a form's data model over its data entity.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.mvc.form.FormView;
import kd.bos.stub.FormRuntime;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * A number (or numeric text) set on a base-data field loads that row of the field's entity (null when missing);
 * outside beginInit/endInit a plug-in's set records `value KEY = VALUE`, and every set fires propertyChanged.
 */
public class DataModel implements IDataModel {

    private final FormView view;
    private DynamicObject dataEntity;
    private int initLevel;

    public DataModel(FormView view, DynamicObject dataEntity) {
        this.view = view;
        this.dataEntity = dataEntity;
    }

    @Override
    public void setValue(String key, Object value) {
        set(key, value, true);
    }

    /** Stand-in: a user's entry, set as setValue sets it, with no line. */
    public void enter(String key, Object value) {
        set(key, value, false);
    }

    private void set(String key, Object value, boolean record) {
        dataEntity.set(key, fieldValue(key, value));
        if (initLevel == 0) {
            if (record) {
                FormRuntime.record(view, "value " + key + " = " + FormRuntime.format(value));
            }
            FormRuntime.propertyChanged(view, key);
        }
    }

    private Object fieldValue(String key, Object value) {
        final String type = view.getFieldType(key);
        if (type == null || !type.contains(":") || !String.valueOf(value).matches("-?\\d+")) {
            return value;
        }
        final String entity = type.substring(type.indexOf(':') + 1);
        final DynamicObject row = new HRBaseServiceHelper(entity).queryOne("id", Long.valueOf(String.valueOf(value)));
        if (row == null || !type.startsWith("mulbasedata:")) {
            return row;
        }
        final DynamicObjectCollection rows = new MulBasedataDynamicObjectCollection();
        final DynamicObject item = new DynamicObject(new DynamicObjectType(key));
        item.set("fbasedataid", row);
        rows.add(item);
        return rows;
    }

    @Override
    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    @Override
    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    @Override
    public DynamicObject getDataEntity(boolean includeEntry) {
        return dataEntity;
    }

    /** Stand-in: the runtime loads the form's data. */
    public void setDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String key) {
        return dataEntity.getDynamicObjectCollection(key);
    }

    @Override
    public void beginInit() {
        initLevel++;
    }

    @Override
    public void endInit() {
        initLevel--;
    }

    @Override
    public void setDataChanged(boolean changed) {
        // nothing in the stand-in reads the changed flag
    }
}
