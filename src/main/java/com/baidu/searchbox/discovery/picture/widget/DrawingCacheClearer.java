/*
 * Runnable that turns off the use of child drawing caches on a list view, but only while caching
 * is flagged active. It clears the flag first, so repeated runs do nothing.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.view.ViewGroup;

class DrawingCacheClearer implements Runnable {

	final BdAbsListView listView;

	DrawingCacheClearer(BdAbsListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.childrenCachingActive) {
			listView.childrenCachingActive = false;
			listView.setChildrenDrawnWithCacheEnabled(false);
			// The child caches stay enabled when the list keeps a persistent scrolling cache;
			// otherwise they are disabled too.
			if ((listView.getPersistentDrawingCache() & ViewGroup.PERSISTENT_SCROLLING_CACHE) == 0) {
				listView.setChildrenDrawingCacheEnabled(false);
			}
			if (!listView.isAlwaysDrawnWithCacheEnabled()) {
				listView.invalidate();
			}
		}
    }

}
