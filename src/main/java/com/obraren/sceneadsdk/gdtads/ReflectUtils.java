/*
 * Reads a field by reflection, including private ones.
 */
package com.obraren.sceneadsdk.gdtads;

import java.lang.reflect.Field;

class ReflectUtils {

    /**
     * The value of the field that the class declares, read from the target.
     */
    static Object getFieldValue(Object target, Class<?> declaringClass, String fieldName) throws Throwable {
        // getDeclaredField looks only in declaringClass, not in its superclasses, and throws
        // NoSuchFieldException when the name isn't there.
        Field field = declaringClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }
}
