/*
 * Mutable holder of star details. The home page reads the group id, star name and online count
 * from it.
 */
package com.baidu.searchbox.sociality.star.model;

public class StarInfo {
    public String mGid;
    public String mStarName;
    public int onlineNum;
    public String starId;
}
