/*
 * Converts arrays between React Native bridge arrays, org.json arrays and plain Object arrays, and
 * back into writable bridge arrays. Nested maps go to MapUtil and nested arrays recurse here, so
 * the two helpers call each other for mixed structures. On the bridge-to-Java path every nested
 * map is read as a serialized Firestore Timestamp.
 */
package com.ralvetix.Helpers;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayUtil {
    /**
     * Each element is copied to the same index, with the put chosen by bridge type. Every number
     * becomes a double, so 3 arrives as 3.0.
     */
    public static JSONArray toJSONArray(ReadableArray arr) throws JSONException {
        JSONArray array = new JSONArray();

        for (int i = 0; i < arr.size(); i++) {
            ReadableType type = arr.getType(i);
            switch (type) {
                case Boolean:
                    array.put(i, arr.getBoolean(i));
                    break;
                case Number:
                    array.put(i, arr.getDouble(i));
                    break;
                case String:
                    array.put(i, arr.getString(i));
                    break;
                case Map:
                    array.put(i, MapUtil.toJSONObject(arr.getMap(i)));
                    break;
                case Array:
                    array.put(i, toJSONArray(arr.getArray(i)));
                    break;
                case Null:
                    array.put(i, null);
                    break;
            }
        }

        return array;
    }

    /**
     * Nested objects become HashMaps through MapUtil.toMap and nested arrays become Object arrays.
     * Other values, including JSONObject.NULL, are stored unchanged.
     */
    public static Object[] toArray(JSONArray arr) throws JSONException {
        Object[] array = new Object[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            Object object = arr.get(i);
            if (object instanceof JSONObject) object = MapUtil.toMap((JSONObject) object);
            if (object instanceof JSONArray) object = toArray((JSONArray) object);

            array[i] = object;
        }
        return array;
    }

    /**
     * Null elements and types with no case are dropped. If nothing is left, the result is null
     * rather than an empty array, so callers must check for null.
     */
    public static Object[] toArray(ReadableArray arr) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            ReadableType type = arr.getType(i);
            Object object = null;
            switch (type) {
                case Boolean:
                    object = arr.getBoolean(i);
                    break;
                case Number:
                    // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
                    object = (long) arr.getDouble(i);
                    break;
                case String:
                    object = arr.getString(i);
                    break;
                case Array:
                    object = toArray(arr.getArray(i));
                    break;
                case Map:
                    // maps inside arrays are treated as serialized timestamps
                    ReadableMap map = arr.getMap(i);
                    // A map such as {_seconds: 1500000000} with no _nanoseconds gives a Timestamp
                    // of 1500000000 seconds and 0 nanoseconds.
                    int nanoSeconds = map.hasKey("_nanoseconds") ? map.getInt("_nanoseconds") : 0;
                    object = new Timestamp((long) map.getDouble("_seconds"), nanoSeconds);

                    break;
            }
            if (object != null) list.add(object);
        }
        if (list.isEmpty()) return null;
        return list.toArray();
    }


    /**
     * The checks are separate ifs, but the tested classes do not overlap, so each element matches
     * at most one branch. Elements of other classes, such as a Timestamp, are skipped and shorten
     * the result.
     */
    public static WritableArray toWritableArray(Object[] array) {
        WritableArray writableArray = Arguments.createArray();

        for (int i = 0; i < array.length; i++) {
            Object object = array[i];
            if (object == null || object == JSONObject.NULL) {
                writableArray.pushNull();
            }
            if (object instanceof Boolean) {
                writableArray.pushBoolean((Boolean) object);
            }
            if (object instanceof Double) {
                writableArray.pushDouble((Double) object);
            }
            if (object instanceof Long) {
                // Longs, such as the truncated numbers from toArray, are pushed as doubles, so 7L
                // arrives as 7.0.
                writableArray.pushDouble(((Long) object).longValue());
            }
            if (object instanceof Integer) {
                writableArray.pushInt((Integer) object);
            }
            if (object instanceof String) {
                writableArray.pushString((String) object);
            }
            if (object instanceof Map) {
                writableArray.pushMap(MapUtil.toWritableMap((Map<String, Object>) object));
            }
            // Nested arrays are cast to Object[], so they must be Object arrays like those toArray
            // builds.
            if (object != null && object.getClass().isArray()) {
                writableArray.pushArray(toWritableArray((Object[]) object));
            }

        }

        return writableArray;
    }

}
