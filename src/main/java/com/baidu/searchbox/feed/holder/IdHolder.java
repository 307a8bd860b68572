/*
 * Holds one mutable public int id that starts at zero.
 */
package com.baidu.searchbox.feed.holder;

public class IdHolder {
    public int id = 0;
}
