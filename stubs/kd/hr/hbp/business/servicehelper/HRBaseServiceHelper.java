// Stand-in for the platform: reads and writes one entity's rows in the in-memory store.
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.MemoryStore;

/** The fields argument is ignored (whole rows); null filters mean all rows; rows handed out are deep copies. */
public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject queryOne(String fields, Object pk) {
        return queryOne(fields, new QFilter("id", "=", pk).toArray());
    }

    public DynamicObject queryOne(String fields, QFilter[] filters) {
        final DynamicObject[] rows = query(fields, filters);
        return rows.length == 0 ? null : rows[0];
    }

    /** The matching rows in store order. */
    public DynamicObject[] query(String fields, QFilter[] filters) {
        final List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : MemoryStore.rows(entityName)) {
            if (QFilter.testAll(filters, row)) {
                result.add(copy(row));
            }
        }
        return result.toArray(new DynamicObject[0]);
    }

    public int count(QFilter[] filters) {
        return query("id", filters).length;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(new DynamicObjectType(entityName));
    }

    /** Gives a new Long id when the id is null or 0, replaces the stored row with that id (or appends), returns the id. */
    public Object saveOne(DynamicObject obj) {
        Object id = obj.getPkValue();
        final List<DynamicObject> rows = MemoryStore.rows(entityName);
        if (new QFilter("id", "=", 0L).test(obj)) {
            long max = 0L;
            for (DynamicObject row : rows) {
                if (row.getPkValue() instanceof Number) {
                    max = Math.max(max, row.getLong("id"));
                }
            }
            id = max + 1;
            obj.set("id", id);
        }
        final DynamicObject stored = copy(obj);
        final QFilter sameId = new QFilter("id", "=", id);
        for (int i = 0; i < rows.size(); i++) {
            if (sameId.test(rows.get(i))) {
                rows.set(i, stored);
                return id;
            }
        }
        rows.add(stored);
        return id;
    }

    public Object[] save(DynamicObject[] objs) {
        return Arrays.stream(objs).map(this::saveOne).toArray();
    }

    private DynamicObject copy(DynamicObject row) {
        return MemoryStore.fromMap(entityName, MemoryStore.toMap(row));
    }
}
