/*
 * Stand-in for the reply object of the usdk POS payment app (not served). The answering side (a
 * test, or a run playing the usdk app) fills it with putValue and returns it as the Serializable
 * extra "RESPONSE"; the app reads it with getValue. The values are kept as one JSON text in the
 * field paraMap, which is how the app reads them back after turning the whole object into JSON.
 */
package com.allinpay.usdk.core.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResponseData implements Serializable {

    private static final Type MAP_TYPE = new TypeToken<LinkedHashMap<String, String>>() {}.getType();

    private String paraMap = "{}";

    public void putValue(String key, String value) {
        Map<String, String> values = values();
        values.put(key, value);
        paraMap = new Gson().toJson(values);
    }

    /** The value answered under key, or null when none was answered. */
    public String getValue(String key) {
        return values().get(key);
    }

    private Map<String, String> values() {
        Map<String, String> values = new Gson().fromJson(paraMap, MAP_TYPE);
        return values == null ? new LinkedHashMap<>() : values;
    }
}
