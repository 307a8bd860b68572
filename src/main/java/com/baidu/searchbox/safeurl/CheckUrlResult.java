/*
 * Holds one parsed URL-check answer; levels 4, 5 and 6 count as risky.
 */
package com.baidu.searchbox.safeurl;

public class CheckUrlResult {
    public int level;
    public int riskType;
    public boolean isPay;
    public String desc;
    public String url;

    public boolean isRisky() {
        return level == 4 || level == 5 || level == 6;
    }
}
