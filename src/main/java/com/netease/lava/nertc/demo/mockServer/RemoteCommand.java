package com.netease.lava.nertc.demo.mockServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One command from the automation driver: a JSON object whose "name" is the command and whose
 * other keys are its arguments, e.g. {"name":"EnableLocalAudio","enable":true}. A getter returns
 * the default when the key is absent or null, and throws IllegalArgumentException when the value
 * does not have the asked type. A reply is {"name":NAME,"result":VALUE}, or {"name":NAME,"error":TEXT}.
 */
public class RemoteCommand {

    private final JSONObject json;

    public RemoteCommand(String line) throws JSONException {
        json = new JSONObject(line);
    }

    public String getName() {
        return json.optString("name", null);
    }

    public String getString(String key, String def) {
        return json.isNull(key) ? def : json.optString(key);
    }

    public int getInt(String key, int def) {
        try {
            return json.isNull(key) ? def : json.getInt(key);
        } catch (JSONException e) {
            throw badArgument(key);
        }
    }

    public long getLong(String key, long def) {
        try {
            return json.isNull(key) ? def : json.getLong(key);
        } catch (JSONException e) {
            throw badArgument(key);
        }
    }

    public boolean getBoolean(String key, boolean def) {
        try {
            return json.isNull(key) ? def : json.getBoolean(key);
        } catch (JSONException e) {
            throw badArgument(key);
        }
    }

    public float getFloat(String key, float def) {
        return (float) getDouble(key, def);
    }

    public double getDouble(String key, double def) {
        try {
            return json.isNull(key) ? def : json.getDouble(key);
        } catch (JSONException e) {
            throw badArgument(key);
        }
    }

    private IllegalArgumentException badArgument(String key) {
        return new IllegalArgumentException("bad argument " + key + ": " + json.opt(key));
    }

    public static String toString(String name, Object value) {
        return reply(name, "result", value);
    }

    public static String error(String name, String message) {
        return reply(name, "error", message);
    }

    private static String reply(String name, String key, Object value) {
        try {
            return new JSONObject().put("name", name).put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
