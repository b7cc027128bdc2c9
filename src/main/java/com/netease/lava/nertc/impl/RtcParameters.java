package com.netease.lava.nertc.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The string-keyed values behind NERtcParameters. A missing or mistyped value reads as false, 0
 * or null.
 */
public class RtcParameters {
    private final Map<String, Object> mValues;

    public RtcParameters(Map<String, Object> values) {
        mValues = new HashMap<>(values);
    }

    public Set<String> keys() {
        return mValues.keySet();
    }

    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }

    public boolean getBoolean(String key) {
        Object value = mValues.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public int getInteger(String key) {
        Object value = mValues.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void removeParameters(String key) {
        mValues.remove(key);
    }
}
