/*
 * Mutable record of one step's load: the pages started, a network and location snapshot, the query
 * and app version, plus flags for hijack and upload state. AntiHijacker fills it through the
 * setters and addPage, and toString renders every field for logging.
 */
package com.baidu.browser.hijack;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HijackInfo {
	
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    
	private String apInfo;

	private String locString;

	private String dns;

	private String dnsIp;
	
	private boolean isUb = false;
	
	private int step;
	
	private String errorCode;
	
	private String versionCode;

	private String mQuery;
    
    private BdSailorWebView cacheWebView;
    
    private boolean hijacked = false;
    
    private boolean hasUploaded = false;
    
    private String mVersionName;
    
    /**
     * Stays null until addPage is first called; toString handles that case.
     */
    private List<String> pageList;

	public HijackInfo() {
	    
	}

	public void setApInfo(String apInfo) {
		this.apInfo = apInfo;
	}

	public void setLocString(String locString) {
		this.locString = locString;
	}

	public void setDns(String dns) {
		this.dns = dns;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setIsUb(boolean isUb) {
		this.isUb = isUb;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setQuery(String query) {
		this.mQuery = query;
	}

	public void setHasUploaded(boolean hasUploaded) {
		this.hasUploaded = hasUploaded;
	}

	/**
	 * The list is created on the first page with room for three entries and grows past that;
	 * duplicate URLs are kept.
	 */
	public void addPage(String page) {
	    if (null == pageList) {
	        pageList = new ArrayList<String>(3);
	    }
	    pageList.add(page);
	}

    public BdSailorWebView getCacheWebView() {
        return cacheWebView;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    @Override
    public String toString() {
        // Each page is followed by a comma, so pages a and b give [a,b,] and no pages give []. The
        // web view appears only as its hash code, or null when none is held; other fields print as
        // stored, including null.
        StringBuilder builder = new StringBuilder("[");
        if (pageList != null) {
            Iterator<String> iterator = pageList.iterator();
            while (iterator.hasNext()) {
                builder.append(iterator.next() + ",");
            }
        }
        builder.append("]");
        String webView = null;
        if (cacheWebView != null) {
            webView = String.valueOf(cacheWebView.hashCode());
        }
        return "HijackInfo {mPageList=" + builder.toString() + ", mApInfo=" + apInfo
                + ", mLocString=" + locString + ", mDns=" + dns + ", mDnsIp=" + dnsIp
                + ", mIsUb=" + isUb + ", mStep=" + step + ", mErrorCode=" + errorCode
                + ", mVersionCode=" + versionCode + ", mQuery=" + mQuery + ", mCacheWebView="
                + webView + ", mHijacked=" + hijacked + ", mHasUploaded=" + hasUploaded
                + ", mVersionName=" + mVersionName + "}";
    }
}
