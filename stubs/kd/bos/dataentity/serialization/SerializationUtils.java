// Stand-in for the platform: JSON (de)serialization of data entities and plain values.
package kd.bos.dataentity.serialization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.stub.MemoryStore;

public final class SerializationUtils {

    private SerializationUtils() {
    }

    /** DynamicObjects (also inside lists, maps and arrays) are written as maps, a LocaleString as its text. */
    public static String toJsonString(Object obj) {
        return JSON.toJSONString(plain(obj));
    }

    /** For DynamicObject / DynamicObject[] the JSON maps become DynamicObjects as in MemoryStore.load. */
    @SuppressWarnings("unchecked")
    public static <T> T fromJsonString(String text, Class<T> clazz) {
        if (clazz == DynamicObject.class) {
            return (T) MemoryStore.fromMap("", JSON.parseObject(text));
        }
        if (clazz == DynamicObject[].class) {
            final JSONArray array = JSON.parseArray(text);
            final DynamicObject[] rows = new DynamicObject[array.size()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = MemoryStore.fromMap("", array.getJSONObject(i));
            }
            return (T) rows;
        }
        return JSON.parseObject(text, clazz);
    }

    private static Object plain(Object obj) {
        if (obj instanceof LocaleString) {
            return obj.toString();
        }
        if (obj instanceof DynamicObject) {
            return MemoryStore.toMap((DynamicObject) obj);
        }
        if (obj instanceof DynamicObject[]) {
            final List<Object> list = new ArrayList<>();
            for (DynamicObject row : (DynamicObject[]) obj) {
                list.add(plain(row));
            }
            return list;
        }
        if (obj instanceof Collection) {
            final List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) obj) {
                list.add(plain(item));
            }
            return list;
        }
        if (obj instanceof Map) {
            final Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        return obj;
    }
}
