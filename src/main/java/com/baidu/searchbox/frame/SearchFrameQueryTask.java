/*
 * Runnable that reads the frame's query only when it runs and feeds it to the frame's suggestion
 * translation.
 */
package com.baidu.searchbox.frame;

//向搜索框发送请求
class SearchFrameQueryTask implements Runnable {
		final SearchFrame searchFrame;

		SearchFrameQueryTask(SearchFrame searchFrame) {
			this.searchFrame = searchFrame;
		}

		@Override
		public void run() {
			searchFrame.translateSuggestion(searchFrame.getQuery());
		}
	}
