// Stand-in for the platform: a data row whose values are kept by property name.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {

    private final DynamicObjectType type;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    /** A dotted name reads through the referenced DynamicObject; a missing property gives null. */
    public Object get(String prop) {
        final int dot = prop.indexOf('.');
        if (dot < 0) {
            // A name that was never set reads as null here, while the platform's DynamicObject
            // throws when asked for a property its type does not declare.
            return values.get(prop);
        }
        final Object head = values.get(prop.substring(0, dot));
        return head instanceof DynamicObject ? ((DynamicObject) head).get(prop.substring(dot + 1)) : null;
    }

    public void set(String prop, Object value) {
        // Any name is stored, even one the type lacks; the platform's DynamicObject rejects
        // setting a property its type does not have.
        values.put(prop, value);
    }

    public String getString(String prop) {
        final Object value = get(prop);
        if (value == null) {
            return null;
        }
        if (value instanceof DynamicObject) {
            final Object id = ((DynamicObject) value).getPkValue();
            return id == null ? null : String.valueOf(id);
        }
        return String.valueOf(value);
    }

    public long getLong(String prop) {
        final Object value = get(prop);
        if (value == null) {
            return 0L;
        }
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getLong("id");
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        final String text = String.valueOf(value).trim();
        return text.isEmpty() ? 0L : Long.parseLong(text);
    }

    public int getInt(String prop) {
        return (int) getLong(prop);
    }

    public boolean getBoolean(String prop) {
        final Object value = get(prop);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue() != 0L;
        }
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }

    public DynamicObject getDynamicObject(String prop) {
        return (DynamicObject) get(prop);
    }

    /** Creates and keeps an empty collection when the property is absent. */
    public DynamicObjectCollection getDynamicObjectCollection(String prop) {
        Object value = get(prop);
        if (value == null) {
            value = new DynamicObjectCollection();
            values.put(prop, value);
        }
        return (DynamicObjectCollection) value;
    }

    public Object getPkValue() {
        return get("id");
    }

    /** Stand-in only: the live map of values, for MemoryStore. */
    public Map<String, Object> stubValues() {
        return values;
    }
}
