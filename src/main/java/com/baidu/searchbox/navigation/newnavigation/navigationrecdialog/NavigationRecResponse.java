/*
 * Parsed reply: an errno of "0" means success, the timestamp is kept as text, and data may be
 * null.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

public class NavigationRecResponse {
    public String errno;
    public String timestamp;
    public NavigationRecData data;
}
