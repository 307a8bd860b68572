/*
 * Describes one request: the action and type that build the URL, extra query text, parameters, and
 * the cache, location, retry, URL-processing and timeout settings that DataRequest copies onto the
 * network request.
 */
package com.baidu.searchbox.ui.common.data;

import com.baidu.searchbox.net.request.RequestParam;

import java.util.List;

public interface DataSource<T> {
	public abstract String getActionName();

	public abstract String getType();

	public abstract String getExtraParams();

	public abstract List<RequestParam<?>> getParams();

	public abstract T getData();

	public abstract boolean isUrlProcessing();

	public abstract boolean isNeedsCache();

	public abstract boolean isNeedsLocation();

	public abstract boolean isShouldRetry();

	public abstract int getTimeOut();
}
