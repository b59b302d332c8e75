/*
 * Reads and writes whole JSON objects over streams. The getters return a default when a key is
 * absent or holds JSON null: an empty string, false or null.
 */
package com.cyvotia.app724738.util;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON specific utilities.
 */
public final class JSONUtils {

    /**
     * Read a JSON object from the given InputStream.
     */
    public static final JSONObject read(InputStream is) throws Exception {
        // A read failure or malformed JSON propagates to the caller as an exception.
        String jsonStr = IOUtils.read(is, "UTF-8");
        JSONObject json = new JSONObject(jsonStr);
        return json;
    }

    public static final void write(JSONObject obj, OutputStream out) throws Exception {
        String jsonStr = obj.toString();
        // Encodes with the platform default charset, while read decodes as UTF-8; the stream is
        // flushed but not closed.
        out.write(jsonStr.getBytes());
        out.flush();
    }

    public static String getStringValue(JSONObject obj, String key) throws JSONException {
        return !obj.has(key) || obj.isNull(key) ? "" : obj.getString(key);
    }

    public static boolean getBooleanValue(JSONObject obj, String key) throws JSONException {
        // A present value that is neither a boolean nor the string true or false throws
        // JSONException.
        return !obj.has(key) || obj.isNull(key) ? false : obj.getBoolean(key);
    }

    public static Object getValue(JSONObject obj, String key) throws JSONException {
        return !obj.has(key) || obj.isNull(key) ? null : obj.get(key);
    }
}
