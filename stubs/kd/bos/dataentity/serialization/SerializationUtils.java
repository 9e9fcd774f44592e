// Stand-in for the platform: JSON (de)serialization of data entities and plain values.
package kd.bos.dataentity.serialization;

import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.stub.FormRuntime;
import kd.bos.stub.MemoryStore;

public final class SerializationUtils {

    private SerializationUtils() {
    }

    /** Writes the value as FormRuntime.plain gives it (DynamicObjects as maps, a LocaleString as its text). */
    public static String toJsonString(Object obj) {
        return JSON.toJSONString(FormRuntime.plain(obj));
    }

    /** For DynamicObject[] the JSON maps become DynamicObjects as in MemoryStore.load. */
    @SuppressWarnings("unchecked")
    public static <T> T fromJsonString(String text, Class<T> clazz) {
        if (clazz == DynamicObject[].class) {
            return (T) JSON.parseArray(text).stream().map(row -> MemoryStore.fromMap("", (Map<?, ?>) row))
                    .toArray(DynamicObject[]::new);
        }
        return JSON.parseObject(text, clazz);
    }
}
