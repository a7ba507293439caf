/*
 * Parses JSON with the shared Gson. parseList needs a full generic Type, such as a TypeToken's,
 * because a plain Class loses the element type.
 */
package com.valneria.igo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * json解析
 */
public class JsonUtils {

    public static <T> List<T> parseList(String json, Type type) {
        return GsonUtils.GSON.fromJson(json, type);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return GsonUtils.GSON.fromJson(json, clazz);
    }
}
