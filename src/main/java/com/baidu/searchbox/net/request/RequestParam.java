package com.baidu.searchbox.net.request;

/**
 * One named value of a request: a query or form parameter on the way out, a response header on
 * the way back.
 */
public class RequestParam<T> {
    private final String name;
    private final T value;

    public RequestParam(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
