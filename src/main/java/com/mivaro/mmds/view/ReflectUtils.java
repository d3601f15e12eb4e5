package com.mivaro.mmds.view;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * The field of that name declared by the class or, when searchSuper, by a superclass; null when
     * there is none.
     */
    public static Field findField(Class<?> clazz, String name, boolean searchSuper) {
        for (Class<?> c = clazz; c != null; c = searchSuper ? c.getSuperclass() : null) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
            }
        }
        return null;
    }
}
