// Stand-in for the platform: hrdbs JSON helpers (fastjson).
package kd.hdtc.hrdbs.common.util;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.serialization.SerializationUtils;

public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toStr(Object obj) {
        return SerializationUtils.toJsonString(obj);
    }

    public static <T> T castType(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
