/*
 * Holds link data as a string; typeCode is a static, non-final value shared by all instances.
 */
package com.baidu.searchbox.sociality.bdcomment.model;

public class CommentLinkInfo {
    public static String typeCode = "143";
    public String data = "";
}
