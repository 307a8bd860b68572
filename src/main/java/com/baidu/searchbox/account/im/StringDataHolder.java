/*
 * Base for holders that parse a string into a typed value when constructed; parseData is called
 * from the constructor, so it runs before a subclass's own field initialisers.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.SearchBoxApp;

public abstract class StringDataHolder<T> {
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    public T data;

    public String primaryValue;
    public String secondaryValue;

    public StringDataHolder(String data) {
        this.data = parseData(data);
    }
    
    public abstract T parseData(String data);
}
