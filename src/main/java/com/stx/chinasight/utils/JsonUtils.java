package com.stx.chinasight.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON text to org.json, and org.json to plain mutable HashMap / ArrayList trees (Serializable).
 * JSON null becomes null; integers stay Integer (Long when large).
 */
public class JsonUtils {

    // The body as an object, or null when it does not parse.
    public static JSONObject getRow(String content) {
        try {
            return new JSONObject(content);
        } catch (Exception e) {
            return null;
        }
    }

    // The text as an array, or null when it does not parse.
    public static JSONArray getArray(String content) {
        try {
            return new JSONArray(content);
        } catch (Exception e) {
            return null;
        }
    }

    public static Map parseJson(JSONObject obj) {
        Map<String, Object> map = new HashMap<>();
        if (obj != null) {
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(obj.opt(key)));
            }
        }
        return map;
    }

    public static List parseJsonArray(JSONArray array) {
        List<Object> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i)));
            }
        }
        return list;
    }

    private static Object convert(Object value) {
        if (value instanceof JSONObject) {
            return parseJson((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return parseJsonArray((JSONArray) value);
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
