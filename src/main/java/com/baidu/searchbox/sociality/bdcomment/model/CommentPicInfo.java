/*
 * Holds picture data as a string, with a shared static, non-final typeCode.
 */
package com.baidu.searchbox.sociality.bdcomment.model;

public class CommentPicInfo {
    public static String typeCode = "142";
    public String data = "";
}
