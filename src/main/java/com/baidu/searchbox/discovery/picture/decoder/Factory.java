/*
 * Contract for producing a new T, surfacing reflective instantiation failures.
 */
package com.baidu.searchbox.discovery.picture.decoder;

public interface Factory<T> {
    T create() throws IllegalAccessException, InstantiationException;
}
