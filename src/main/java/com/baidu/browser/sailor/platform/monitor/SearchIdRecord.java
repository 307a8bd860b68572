/*
 * Carries a JSON object holding the page's search id, stored as a prebuilt string and returned
 * unchanged.
 */
package com.baidu.browser.sailor.platform.monitor;

class SearchIdRecord implements MonitorRecord {
	
	final PageMonitor monitor;
	final String url;
	final String json;
	
	SearchIdRecord(PageMonitor monitor, String url, String json) {
		this.monitor = monitor;
		this.url = url;
		this.json = json;
	}

	@Override
	public int getType() {
		return RecordType.SEARCH_ID;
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
