/*
 * Runnable that, when run, passes its one stored search request to the host's search item handler,
 * which removes it.
 */
package com.baidu.searchbox.frame;

import com.baidu.searchbox.ui.FloatSearchBoxLayout;

class FloatSearchItemRemoveTask implements Runnable {
		final FloatSearchBoxHost owner;
		final FloatSearchBoxLayout.SearchRequest item;
		
		FloatSearchItemRemoveTask(FloatSearchBoxHost owner, FloatSearchBoxLayout.SearchRequest item) {
			this.owner = owner;
			this.item = item;
		}
		
		@Override
		public void run() {
			owner.searchItemHandler.removeSearchItem(item);
		}
		
	}
