/*
 * Holds an error's type code, message and description; type starts at -1.
 */
package com.baidu.searchbox.feed.report;

public class ErrorInfo {

    public int type = -1;

    public String message;

    public String description;
}
