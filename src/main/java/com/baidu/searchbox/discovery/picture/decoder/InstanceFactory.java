/*
 * Factory that creates a new T reflectively from the stored class on every call, so that class
 * needs an accessible no-argument constructor.
 */
package com.baidu.searchbox.discovery.picture.decoder;

public class InstanceFactory<T> implements Factory<T> {
    private Class<? extends T> type;

    public InstanceFactory(Class<? extends T> type2) {
        this.type = type2;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        return this.type.newInstance();
    }
}
