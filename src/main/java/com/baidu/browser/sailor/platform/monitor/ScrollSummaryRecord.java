/*
 * Carries one page's scroll totals and its merged burst texts, and serializes them to JSON when
 * the payload is requested.
 */
package com.baidu.browser.sailor.platform.monitor;

import com.baidu.browser.core.util.BdLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ScrollSummaryRecord implements MonitorRecord {
	
	final private PageMonitor monitor;
	final private BdSailorMonitorEngine.PageType pageType;
	final private String url;
	final private int contentHeight;
	final private int scrollUp;
	final private int scrollDown;
	final private ArrayList scrollDetails;
	
	ScrollSummaryRecord(PageMonitor monitor, BdSailorMonitorEngine.PageType pageType, 
			String url, int contentHeight, int scrollUp, int scrollDown, final ArrayList scrollDetails) {
		this.monitor = monitor;
		this.pageType = pageType;
		this.url = url;
		this.contentHeight = contentHeight;
		this.scrollUp = scrollUp;
		this.scrollDown = scrollDown;
		this.scrollDetails = scrollDetails;
	}

	@Override
	public int getType() {
		// The mapping matches PageViewTimeRecord except for the scroll constants. A null or
		// unlisted type gives -1.
		int type = -1;
		if (pageType == BdSailorMonitorEngine.PageType.LANDING_PAGE) {
			type = RecordType.LANDING_PAGE_SCROLL;
		} else if (pageType == BdSailorMonitorEngine.PageType.FEED_PAGE) {
			type = RecordType.FEED_PAGE_SCROLL;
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
	 * Example output:
	 * {"content_height":2000,"scroll_up":300,"scroll_down":1500,"scroll_details":["(270,fling,300)"]}.
	 */
	@Override
	public String getData() {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("content_height", contentHeight);
            jsonObject.put("scroll_up", scrollUp);
            jsonObject.put("scroll_down", scrollDown);

            // A null list, which happens when no burst passed the threshold, drops the key instead
            // of writing an empty array.
            if (scrollDetails != null) {
                JSONArray scrollDetailsJson = new JSONArray(scrollDetails);
                jsonObject.put("scroll_details", scrollDetailsJson);
            }
        } catch (Exception e) {
            // On failure, the keys written before the error are still returned.
            BdLog.printStackTrace(e);
        }
		return jsonObject.toString();
	}

}
