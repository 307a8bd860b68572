/*
 * Holds one navigation result and checks response codes: any code above 2000 is valid, and 2003
 * also means the account changed.
 */
package com.baidu.searchbox.navigation.newnavigation;

/**
 * 常用导航接口返回类
 */
public class NavigationResult {

    /** 版本号 */
    public String version;
    /** 导航项。 */
    public NavigationSyncRequest navigation;
    /** 时间戳。 */
    public String timeStamp;

    public static boolean isValidCode(int code) {
        return code>2000;
    }
    public static boolean isAccountChanged(int code) {
        return code==2003;
    }
}
