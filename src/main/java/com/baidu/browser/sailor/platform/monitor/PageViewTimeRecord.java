/*
 * Carries a page's total view time in milliseconds, tagged by page type, as JSON of the form
 * {"view_time": ms}.
 */
package com.baidu.browser.sailor.platform.monitor;

import com.baidu.browser.core.util.BdLog;

import org.json.JSONException;
import org.json.JSONObject;

class PageViewTimeRecord implements MonitorRecord {

	final private PageMonitor monitor;
	final private BdSailorMonitorEngine.PageType pageType;
	final private String url;
	final private long viewTime;
	
	PageViewTimeRecord(PageMonitor monitor, BdSailorMonitorEngine.PageType pageType, String url, long viewTime) {
		this.monitor = monitor;
		this.pageType = pageType;
		this.url = url;
		this.viewTime = viewTime;
	}

	@Override
	public int getType() {
		// Each page type maps to its own record type. A null or unlisted type leaves -1.
		int type = -1;
		if (pageType == BdSailorMonitorEngine.PageType.LANDING_PAGE) {
			type = RecordType.LANDING_PAGE_VIEW;
		} else if (pageType == BdSailorMonitorEngine.PageType.FEED_PAGE) {
			type = RecordType.FEED_PAGE_VIEW;
		} else if (pageType == BdSailorMonitorEngine.PageType.WISE_PAGE) {
		    type = RecordType.WISE_PAGE;
		}
		return type;
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * This builds a new JSON object on each call from the stored view time.
	 */
	@Override
	public String getData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("view_time", viewTime);
		} catch (JSONException e) {
		    BdLog.printStackTrace(e);
		}
		return jsonObject.toString();
	}

}
