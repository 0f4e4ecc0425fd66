/*
 * Wraps one shared Gson instance. Untyped numbers in Object or Map fields are read as Long when
 * whole and as Double otherwise, so 3 stays 3 on the way back out instead of becoming 3.0.
 */
package com.obrerex.app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 与对象互转。未定类型的数字按整数或小数读入，整数再写出时仍是整数。
 */
public class GsonUtils {
    private static final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        // Builds the List<cls> type at runtime, because type erasure leaves no List<T>.class to
        // pass.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
