/*
 * Gson wrappers that build a fresh Gson for each call and turn any exception into a printed stack
 * trace and a null result.
 */
package com.alvatix.mis.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {

    /**
     * json转对象，失败时返回null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes its target type from the TypeToken, so a token for a list of some class yields
     * elements of that class rather than generic maps.
     */
    public static List<?> fromJson(String json, TypeToken<?> token) {
        try {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(json, token.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(Object t) {
        try {
            Gson gson = new GsonBuilder().create();
            return gson.toJson(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
