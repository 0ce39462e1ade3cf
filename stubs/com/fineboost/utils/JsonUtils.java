// Stand-in for the outside core's JSON helper (com.fineboost.utils.JsonUtils): a bean's public
// fields and getters to JSON text, by reflection.
package com.fineboost.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

public class JsonUtils {

    public static String toJSON(Object bean) {
        return String.valueOf(value(bean, 0));
    }

    private static Object value(Object o, int depth) {
        if (o == null) {
            return JSONObject.NULL;
        }
        if (o instanceof String || o instanceof Number || o instanceof Boolean
                || o instanceof Character || o instanceof Enum || depth > 8) {
            return o instanceof Character || o instanceof Enum ? o.toString() : o;
        }
        try {
            if (o instanceof Collection || o.getClass().isArray()) {
                JSONArray array = new JSONArray();
                Object[] items = o instanceof Collection ? ((Collection<?>) o).toArray() : null;
                int n = items != null ? items.length : Array.getLength(o);
                for (int i = 0; i < n; i++) {
                    array.put(value(items != null ? items[i] : Array.get(o, i), depth + 1));
                }
                return array;
            }
            JSONObject json = new JSONObject();
            if (o instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    json.put(String.valueOf(e.getKey()), value(e.getValue(), depth + 1));
                }
                return json;
            }
            for (Field f : o.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    json.put(f.getName(), value(f.get(o), depth + 1));
                }
            }
            for (Method m : o.getClass().getMethods()) {
                String n = m.getName();
                int skip = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                if (skip == 0 || n.length() == skip || m.getParameterTypes().length != 0
                        || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) {
                    continue;
                }
                String key = Character.toLowerCase(n.charAt(skip)) + n.substring(skip + 1);
                if (!json.has(key)) {
                    json.put(key, value(m.invoke(o), depth + 1));
                }
            }
            return json;
        } catch (Exception e) {
            DLog.e("JsonUtils.toJSON", e);
            return new JSONObject();
        }
    }
}
