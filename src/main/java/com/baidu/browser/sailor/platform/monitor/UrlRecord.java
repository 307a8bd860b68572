/*
 * Carries a page URL together with a prebuilt string payload, returned unchanged, under the URL
 * record type.
 */
package com.baidu.browser.sailor.platform.monitor;

class UrlRecord implements MonitorRecord {
	
	final PageMonitor monitor;
	final String url;
	final String json;
	
	UrlRecord(PageMonitor monitor, String url, String json) {
		this.monitor = monitor;
		this.url = url;
		this.json = json;
	}

	@Override
	public int getType() {
		return RecordType.URL;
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
