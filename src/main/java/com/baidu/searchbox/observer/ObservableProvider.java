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
	 * Called to refresh the observable of the provider
	 */
	void refresh();

	/**
	 * Return an Observable whose State can be changed
	 */
	UiThreadObservable getObservable();

	/**
	 * Return the State to be observed
	 */
	int getState();
}
