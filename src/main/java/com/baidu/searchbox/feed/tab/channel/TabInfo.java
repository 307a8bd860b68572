package com.baidu.searchbox.feed.tab.channel;

/**
 * Mutable channel record. String fields start as empty rather than null, times at 0, and only
 * mVisible starts true.
 */
public class TabInfo {
    //频道Id
    public String mId = "";
    //频道名称
    public String mTitle = "";
    //是否选中
    public boolean mIsSelected = false;
    //最后一次刷新时间
    public long mLastUpdateTime = 0L;
    //缓存过期时间
    public long mExpireTime = 0L;
    //频道url
    public String mUrl = "";
    //频道图标
    public String mIconUrl = "";
    //频道副标题
    public String mSubtitle = "";
    //是否可见
    public boolean mVisible = true;
    //是否默认频道
    public boolean mIsDefault = false;
    //是否正在刷新
    public boolean mIsLoading = false;

}
