package com.dradafen.iot.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Field-by-field copy between two beans of the same class.
 */
public class CopyBeanUtil {

    private CopyBeanUtil() {
    }

    /**
     * Copies every non-static field value of source into target.
     *
     * @param withSuper also copy the fields declared in the superclasses
     */
    public static void Copy(Object target, Object source, boolean withSuper) throws IllegalAccessException {
        if (target == null || source == null) {
            return;
        }
        Class<?> cls = source.getClass();
        while (cls != null && cls != Object.class) {
            if (cls.isInstance(target)) {
                for (Field field : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(target, field.get(source));
                }
            }
            if (!withSuper) {
                break;
            }
            cls = cls.getSuperclass();
        }
    }
}
