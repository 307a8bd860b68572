/*
 * Holds one page of loaded items and a count of how many remain; PagedController removes the
 * footer when that count is 0 and accepts null items.
 */
package com.baidu.bainuosdk.local.app;

import java.util.ArrayList;

public class PageResult<T> {

    private ArrayList<T> items;

    private int remaining;

    public PageResult(ArrayList<T> items, int remaining) {
        super();
        this.items = items;
        this.remaining = remaining;
    }

    public ArrayList<T> getItems() {
        return this.items;
    }

    public int getRemaining() {
        return this.remaining;
    }
}
