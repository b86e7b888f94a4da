package com.veldalin.android.fw.helper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson 解析工具
 */
public class JsonHelper {

    private static final Gson GSON = new Gson();

    /**
     * @return 解析结果, json 为 null 或格式不对时返回 null
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            // Only JsonParseException is caught, which includes JsonSyntaxException. An empty
            // string parses to null.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
