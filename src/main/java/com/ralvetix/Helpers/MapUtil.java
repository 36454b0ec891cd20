/*
 * Converts maps between React Native bridge maps, org.json objects and Java Maps, and back into
 * writable bridge maps. Nested maps recurse here and every nested array goes through ArrayUtil, so
 * mixed structures pass back and forth between the two helpers. toWritableMap writes a Date as a
 * map of _seconds and _nanoseconds, the same shape ArrayUtil.toArray reads back into a Timestamp.
 */
package com.ralvetix.Helpers;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUtil {
    /**
     * Each bridge number becomes a double. For a Null entry, JSONObject.put with a null value
     * removes the key instead of storing JSON null.
     */
    public static JSONObject toJSONObject(ReadableMap map) throws JSONException {
        JSONObject object = new JSONObject();
        ReadableMapKeySetIterator iterator = map.keySetIterator();

        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = map.getType(key);
            switch (type) {
                case Boolean:
                    object.put(key, map.getBoolean(key));
                    break;
                case Number:
                    object.put(key, map.getDouble(key));
                    break;
                case String:
                    object.put(key, map.getString(key));
                    break;
                case Map:
                    object.put(key, toJSONObject(map.getMap(key)));
                    break;
                case Array:
                    object.put(key, ArrayUtil.toJSONArray(map.getArray(key)));
                    break;
                case Null:
                    object.put(key, null);
                    break;
            }

        }
        return object;
    }

    /**
     * Values other than nested objects and arrays, including JSONObject.NULL, are stored
     * unchanged.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();

        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = object.get(key);

            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }

            if (value instanceof JSONArray) {
                value = ArrayUtil.toArray((JSONArray) value);
            }

            map.put(key, value);
        }
        return map;
    }

    /**
     * Top-level numbers stay doubles here, unlike in ArrayUtil.toArray. So 3 becomes 3.0 as a map
     * value but 3L inside an array.
     */
    public static Map<String, Object> toMap(ReadableMap readableMap) {
        Map<String, Object> map = new HashMap<>();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();

        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);

            switch (type) {
                case Boolean:
                    map.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    map.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    map.put(key, readableMap.getString(key));
                    break;
                case Map:
                    map.put(key, toMap(readableMap.getMap(key)));
                    break;
                case Array:
                    // An empty array, or one holding only nulls, comes back as null, so the key
                    // maps to null.
                    map.put(key, ArrayUtil.toArray(readableMap.getArray(key)));
                    break;
                case Null:
                    map.put(key, null);
                    break;
            }
        }

        return map;
    }


    /**
     * The input is consumed: each entry is removed after conversion, so the caller's map and every
     * nested map converted here end up empty. A null map gives an empty result.
     */
    public static WritableMap toWritableMap(Map<String, Object> map) {

        WritableMap writableMap = Arguments.createMap();

        if (map == null) return writableMap;

        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> pair = iterator.next();
            Object object = pair.getValue();

            if (object == null || object == JSONObject.NULL) {
                writableMap.putNull(pair.getKey());
            } else if (object instanceof Boolean) {
                writableMap.putBoolean(pair.getKey(), ((Boolean) object).booleanValue());
            } else if (object instanceof Double) {
                writableMap.putDouble(pair.getKey(), ((Double) object).doubleValue());
            } else if (object instanceof Long) {
                // Longs and floats are sent as doubles, so 5L becomes 5.0.
                writableMap.putDouble(pair.getKey(), ((Long) object).longValue());
            } else if (object instanceof Float) {
                writableMap.putDouble(pair.getKey(), ((Float) object).floatValue());
            } else if (object instanceof Integer) {
                writableMap.putInt(pair.getKey(), ((Integer) object).intValue());
            } else if (object instanceof String) {
                writableMap.putString(pair.getKey(), (String) object);
            } else if (object instanceof Map) {
                // Maps are tested before arrays and lists. Arrays reaching the cast below must be
                // Object arrays.
                writableMap.putMap(pair.getKey(), toWritableMap((Map) object));
            } else if (object.getClass().isArray()) {
                writableMap.putArray(pair.getKey(), ArrayUtil.toWritableArray((Object[]) object));
            } else if (object instanceof List) {
                writableMap.putArray(pair.getKey(), ArrayUtil.toWritableArray(((List) object)
                        .toArray(new Object[0])));
            } else if (object instanceof Date) {
                // For example, a Date 1500 milliseconds after the epoch gives _seconds 1 and
                // _nanoseconds 500000000.
                Date date = (Date) object;
                Timestamp timestamp = new Timestamp(date);
                WritableMap timeMap = Arguments.createMap();
                timeMap.putDouble("_seconds", timestamp.getSeconds());
                timeMap.putDouble("_nanoseconds", timestamp.getNanoseconds());
                writableMap.putMap(pair.getKey(), timeMap);

            }


            // Values of any other class add no key but are still removed.
            iterator.remove();
        }

        return writableMap;
    }

    /**
     * Returns null when the key is absent; a present key is read with getString.
     */
    public static String getString(String name, ReadableMap map) {
        if (!map.hasKey(name)) return null;

        return map.getString(name);
    }
}
