/*
 * Uses DataViewModel when no generic superclass has a BaseViewModel class as its first type
 * argument.
 */
package com.king.frame.mvvmframe.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Part of the MVVMFrame stand-in: finds a screen's view-model class from its generic superclass. */
final class Generics {
    private Generics() {
    }

    @SuppressWarnings("unchecked")
    static <VM> Class<VM> viewModelClass(Class<?> screen) {
        for (Class<?> c = screen; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type first = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (first instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) first)) {
                    return (Class<VM>) first;
                }
            }
        }
        return (Class<VM>) DataViewModel.class;
    }
}
