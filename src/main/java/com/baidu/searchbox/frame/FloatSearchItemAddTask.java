/*
 * Runnable that, when run, passes its one stored search request to the host's search item handler,
 * which adds it.
 */
package com.baidu.searchbox.frame;

import com.baidu.searchbox.ui.FloatSearchBoxLayout;

class FloatSearchItemAddTask implements Runnable {
		final FloatSearchBoxHost owner;
		final FloatSearchBoxLayout.SearchRequest item;
		
		FloatSearchItemAddTask(FloatSearchBoxHost owner, FloatSearchBoxLayout.SearchRequest item) {
			this.owner = owner;
			this.item = item;
		}
		
		@Override
		public void run() {
			owner.searchItemHandler.addSearchItem(item);
		}
		
	}
