/*
 * Carries the page's scroll detail JSON, already built by PageMonitor, and returns it unchanged as
 * the payload.
 */
package com.baidu.browser.sailor.platform.monitor;

class ScrollDetailRecord implements MonitorRecord {
	
	final PageMonitor monitor;
	final String url;
	final String json;
	
	ScrollDetailRecord(PageMonitor monitor, String url, String json) {
		this.monitor = monitor;
		this.url = url;
		this.json = json;
	}

	@Override
	public int getType() {
		return RecordType.SCROLL_DETAIL;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getData() {
		return json;
	}

}
