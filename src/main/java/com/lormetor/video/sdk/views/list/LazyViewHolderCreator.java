/*
 * Builds view holders by reflection. create resolves one constructor from the runtime classes of
 * the given arguments, prepending the enclosing instance for non-static inner classes.
 * createViewHolder then invokes that constructor with the same argument array on each call.
 */
package com.lormetor.video.sdk.views.list;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

public class LazyViewHolderCreator<T> implements ViewHolderCreator<T> {

    private final Constructor<?> constructor;
    private Object[] args;

    private LazyViewHolderCreator(Constructor<?> constructor, Object[] args) {
        this.constructor = constructor;
        this.args = args;
    }

    public static
    <ItemDataType>
    ViewHolderCreator<ItemDataType> create(Object outerIns, Class<?> viewHolderClass, Object... args) {
        if (viewHolderClass == null) {
            throw new IllegalArgumentException("ViewHolderClass is null.");
        }
        // Non-static inner classes take the enclosing instance as the first constructor argument
        boolean needOuterIns = viewHolderClass.getEnclosingClass() != null &&
                !Modifier.isStatic(viewHolderClass.getModifiers());
        // Example: an inner holder created with args ("a") gets argsBox [outerIns, "a"] and looks
        // up a constructor taking (outerIns.getClass(), String).
        int argsCount = needOuterIns ? args.length + 1 : args.length;
        Object[] argsBox = new Object[argsCount];
        int offset = 0;
        if (needOuterIns) {
            argsBox[0] = outerIns;
            offset = 1;
        }
        if (args.length > 0) {
            System.arraycopy(args, 0, argsBox, offset, args.length);
        }

        Class[] paramTypes = new Class[argsCount];
        for (int i = 0; i < argsBox.length; i++) {
            // The runtime classes must match the declared parameter types exactly, so a
            // constructor declared with a supertype or a primitive parameter is not found.
            paramTypes[i] = argsBox[i].getClass();
        }
        Constructor constructor = null;
        try {
            constructor = viewHolderClass.getDeclaredConstructor(paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // A missing constructor surfaces as IllegalArgumentException after the stack trace is
        // printed.
        if (constructor == null) {
            throw new IllegalArgumentException("ViewHolderClass can not be initiated");
        }
        return new LazyViewHolderCreator<ItemDataType>(constructor, argsBox);
    }

    @Override
    public ViewHolderBase<T> createViewHolder(int position) {
        Object result = null;
        try {
            // Non-public constructors are opened for the call, and the previous accessibility is
            // then restored.
            boolean accessible = constructor.isAccessible();
            if (!accessible) {
                constructor.setAccessible(true);
            }
            result = constructor.newInstance(args);
            if (!accessible) {
                constructor.setAccessible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any construction failure, or an instance that is not a ViewHolderBase, becomes
        // IllegalArgumentException; the position argument is not used.
        if (result == null || !(result instanceof ViewHolderBase)) {
            throw new IllegalArgumentException("ViewHolderClass can not be initiated");
        }
        return (ViewHolderBase<T>) result;
    }
}
