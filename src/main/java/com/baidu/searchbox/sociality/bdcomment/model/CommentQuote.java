/*
 * Holds a quote's author, text and time, each starting as an empty string.
 */
package com.baidu.searchbox.sociality.bdcomment.model;

public class CommentQuote {
    public String quoteAuthor = "";
    public String quoteText = "";
    public String quoteTime = "";
}
