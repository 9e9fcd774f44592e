// Stand-in for the platform: the in-memory data store (entity rows by entity number), for the runner, tests and stubs.
package kd.bos.stub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public final class MemoryStore {

    private static final Map<String, List<DynamicObject>> ROWS = new LinkedHashMap<>();
    private static Map<String, Map<String, Map<String, Object>>> snapshot = new LinkedHashMap<>();

    private MemoryStore() {
    }

    public static void clear() {
        ROWS.clear();
        snapshot = new LinkedHashMap<>();
    }

    /** Adds the rows (JSON maps) of each entity to the store. */
    public static void load(Map<String, List<Map<String, Object>>> rowsByEntity) {
        for (Map.Entry<String, List<Map<String, Object>>> entry : rowsByEntity.entrySet()) {
            for (Map<String, Object> row : entry.getValue()) {
                rows(entry.getKey()).add(fromMap(entry.getKey(), row));
            }
        }
    }

    /** The live list of an entity's rows. */
    public static List<DynamicObject> rows(String entity) {
        return ROWS.computeIfAbsent(entity, k -> new ArrayList<>());
    }

    /** A DynamicObject as plain maps and lists (FormRuntime.plain). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(DynamicObject obj) {
        return (Map<String, Object>) FormRuntime.plain(obj.stubValues());
    }

    /**
     * A JSON map as a DynamicObject of that entity: a nested map becomes a DynamicObject, a list of maps a
     * DynamicObjectCollection (MulBasedata... when its maps have fbasedataid, or when the list is empty),
     * other values as FormRuntime.plain gives them.
     */
    public static DynamicObject fromMap(String entity, Map<?, ?> map) {
        final DynamicObject obj = new DynamicObject(new DynamicObjectType(entity));
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            final String key = String.valueOf(entry.getKey());
            obj.set(key, convert(key, entry.getValue()));
        }
        return obj;
    }

    private static Object convert(String key, Object value) {
        if (value instanceof Map) {
            return fromMap(key, (Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            final Collection<?> items = (Collection<?>) value;
            boolean allMaps = true;
            boolean basedata = items.isEmpty();
            for (Object item : items) {
                allMaps = allMaps && item instanceof Map;
                basedata = basedata || item instanceof Map && ((Map<?, ?>) item).containsKey("fbasedataid");
            }
            if (allMaps) {
                final DynamicObjectCollection rows = basedata
                        ? new MulBasedataDynamicObjectCollection() : new DynamicObjectCollection();
                for (Object item : items) {
                    rows.add(fromMap(key, (Map<?, ?>) item));
                }
                return rows;
            }
            final List<Object> list = new ArrayList<>();
            for (Object item : items) {
                list.add(convert(key, item));
            }
            return list;
        }
        return FormRuntime.plain(value);
    }

    /** Remembers the store as it is now, for changes(). */
    public static void snapshot() {
        snapshot = current();
    }

    /**
     * Readable lines "entity id: added|changed {..}" since the snapshot (changed lists only the changed values); no
     * caller removes rows.
     */
    public static List<String> changes() {
        final List<String> lines = new ArrayList<>();
        for (Map.Entry<String, Map<String, Map<String, Object>>> entity : current().entrySet()) {
            final Map<String, Map<String, Object>> before = snapshot.getOrDefault(entity.getKey(), new LinkedHashMap<>());
            for (Map.Entry<String, Map<String, Object>> row : entity.getValue().entrySet()) {
                final Map<String, Object> old = before.get(row.getKey());
                if (old == null) {
                    lines.add(entity.getKey() + " " + row.getKey() + ": added " + row.getValue());
                } else if (!old.equals(row.getValue())) {
                    lines.add(entity.getKey() + " " + row.getKey() + ": changed " + diff(old, row.getValue()));
                }
            }
        }
        return lines;
    }

    private static Map<String, Object> diff(Map<String, Object> old, Map<String, Object> now) {
        final Map<String, Object> changed = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : now.entrySet()) {
            if (!old.containsKey(entry.getKey()) || !Objects.equals(old.get(entry.getKey()), entry.getValue())) {
                changed.put(entry.getKey(), entry.getValue());
            }
        }
        for (String key : old.keySet()) {
            if (!now.containsKey(key)) {
                changed.put(key, null);
            }
        }
        return changed;
    }

    private static Map<String, Map<String, Map<String, Object>>> current() {
        final Map<String, Map<String, Map<String, Object>>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<DynamicObject>> entry : ROWS.entrySet()) {
            final Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
            for (DynamicObject row : entry.getValue()) {
                byId.put(String.valueOf(row.getPkValue()), toMap(row));
            }
            copy.put(entry.getKey(), byId);
        }
        return copy;
    }
}
