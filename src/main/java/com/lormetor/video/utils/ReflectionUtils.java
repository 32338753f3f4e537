/*
 * Reflection helpers that swallow every failure and report it as a null result instead of an
 * exception.
 */
package com.lormetor.video.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Method getDeclaredMethod(Class<?> clazz, String method, Class<?>[] args) {
        Method m = null;
        try {
            // A null or empty name skips the lookup and returns null; null args mean a
            // no-parameter method.
            if (null != method && method.length() > 0) {
                if (null != args) {
                    m = clazz.getDeclaredMethod(method, args);
                } else {
                    m = clazz.getDeclaredMethod(method);
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return m;
    }

    public static Object invokeMethod(Object object, Method method, Object... args) {
        Object ret = null;
        try {
            boolean accessible = method.isAccessible();

            if (!accessible) {
                method.setAccessible(true);
            }

            // A void method or any thrown error also yields null, so null alone cannot tell
            // success from failure.
            ret = method.invoke(object, args);

            if (!accessible) {
                method.setAccessible(false);
            }
        } catch (Throwable e) {
            // ignore
        }

        return ret;
    }

}
