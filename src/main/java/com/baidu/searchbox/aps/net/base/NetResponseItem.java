package com.baidu.searchbox.aps.net.base;

/**
 * One name and value of a server answer, such as a header.
 */
public class NetResponseItem<T> {
    public String name;
    public T value;

    public NetResponseItem(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
