/*
 * Holds a title and a URL, both empty strings until assigned.
 */
package com.baidu.searchbox.sociality.bdcomment.model;

public class CommentUrlInfo {
    public String title = "";
    public String mUrl = "";
}
