/*
 * Holds one public String text, which is null until assigned.
 */
package com.baidu.searchbox.feed.holder;

public class TextHolder {
    public String text;
}
