package com.baidu.megapp.pack;

import java.lang.reflect.Field;

/**
 * Stand-in for the plugin host's reflection helper: reads and writes a field of an object (or a
 * static field, when it wraps a class), looking through the superclasses. Failures are thrown as
 * RuntimeException.
 */
public class Reflector {
    private final Object target;
    private final Class<?> type;

    private Reflector(Object target) {
        this.target = target instanceof Class ? null : target;
        this.type = target instanceof Class ? (Class<?>) target : (target != null ? target.getClass() : null);
    }

    public static Reflector on(Object target) {
        return new Reflector(target);
    }

    /** The wrapped object. */
    public Object get() {
        return target;
    }

    /** A Reflector on the value of the field. */
    public Reflector field(String name) {
        return new Reflector(getField(name));
    }

    public Object getField(String name) {
        try {
            return find(name).get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public Reflector setField(String name, Object value) {
        try {
            find(name).set(target, value);
            return this;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private Field find(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new RuntimeException("no field " + name + " in " + type);
    }
}
