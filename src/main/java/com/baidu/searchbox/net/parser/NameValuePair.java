package com.baidu.searchbox.net.parser;

/**
 * A name with its value, filled while a reply is parsed.
 */
public class NameValuePair<K, V> {
    private K name;
    private V value;

    public K getName() {
        return name;
    }

    /** The same as getName. */
    public K getKey() {
        return name;
    }

    public void setName(K name) {
        this.name = name;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
