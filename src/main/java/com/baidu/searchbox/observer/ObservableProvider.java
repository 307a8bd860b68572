package com.baidu.searchbox.observer;

import com.baidu.searchbox.SearchBoxApp;

/**
 * Interface for getting an Observable
 */
public interface ObservableProvider {
	/**
	 * DEBUG equals SearchBoxApp.GLOBAL_DEBUG; the "& true" does not change it.
	 */
	static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

	/**
	 * Clears the provider's new tip, so that its observers stop showing it
	 */
	void clearNewTip();

	/**
	 * Return an Observable whose State can be changed
	 */
	UiThreadObservable getObservable();

	/**
	 * Return the State to be observed
	 */
	int getNotifyType();
}
