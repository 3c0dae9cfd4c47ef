// Stand-in for Cloud Firestore's document snapshot (stubs/): the fields of one in-memory document, read as values or as a bean.
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public Object get(String field) {
        return fields.get(field);
    }

    /** The fields set through the class's public setters (setX takes "x"); a value of the wrong type throws, as in Firestore. */
    public <T> T toObject(Class<T> valueType) {
        return toBean(fields, valueType);
    }

    static String property(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static <T> T toBean(Map<?, ?> fields, Class<T> type) {
        try {
            T bean = type.getConstructor().newInstance();
            for (Method method : type.getMethods()) {
                String name = method.getName();
                if (name.startsWith("set") && name.length() > 3 && method.getParameterCount() == 1
                        && fields.containsKey(property(name.substring(3)))) {
                    method.invoke(bean, convert(fields.get(property(name.substring(3))), method.getParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new RuntimeException("Could not deserialize object to " + type.getName() + ": " + e, e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) return null;
        // intValue() wraps a long beyond the int range without error; Firestore's mapper throws
        // instead.
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (value instanceof Map) return toBean((Map<?, ?>) value, type);
        return type.isPrimitive() ? value : type.cast(value);
    }
}
