/*
 * Answers common string questions without throwing on null, and renders any object's instance
 * fields as text by reflection. The negated and aliased checks only delegate: isNotEmpty inverts
 * isEmpty, hasText inverts isBlank and areEqual calls isEqual, so a change to one of the three
 * base checks changes its partner too.
 */
package com.linecorp.sodacam.android.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Null-safe string checks. A null string counts as empty, and two nulls are equal.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Blank means empty or only whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        // The scan stops at the first non-whitespace character, so "" and " \t" are blank while "
        // a" is not.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasText(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean isEqual(String a, String b) {
        // With a null, only another null matches; otherwise String.equals decides, so isEqual("x",
        // null) is false.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean areEqual(String a, String b) {
        return isEqual(a, b);
    }

    /**
     * Lists the instance fields of the object's class and its superclasses as
     * SimpleName{name=value, ...}. Static fields are left out.
     */
    public static String reflectToString(Object object) {
        if (object == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder(object.getClass().getSimpleName()).append('{');
        boolean first = true;
        // The walk starts at the object's own class and stops before Object, so subclass fields
        // are listed before inherited ones.
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                // This makes private fields readable so their values can be listed.
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(object);
                } catch (IllegalAccessException e) {
                    // A field that still cannot be read shows as "?" instead of ending the
                    // listing.
                    value = "?";
                }
                // The separator goes before every field but the first; a Point with x=1 and y=2
                // gives "Point{x=1, y=2}".
                if (!first) {
                    builder.append(", ");
                }
                first = false;
                builder.append(field.getName()).append('=').append(value);
            }
        }
        return builder.append('}').toString();
    }
}
