package com.baidu.searchbox.frame;

import com.baidu.searchbox.ui.FloatSearchBoxLayout;

/**
 * Host of a floating search box: it hands the box's search items to its handler, through
 * FloatSearchItemAddTask and FloatSearchItemRemoveTask.
 */
class FloatSearchBoxHost {

    /** Keeps the search items of a floating search box. */
    interface SearchItemHandler {
        void addSearchItem(FloatSearchBoxLayout.SearchRequest item);

        void removeSearchItem(FloatSearchBoxLayout.SearchRequest item);
    }

    final SearchItemHandler searchItemHandler;

    FloatSearchBoxHost(SearchItemHandler searchItemHandler) {
        this.searchItemHandler = searchItemHandler;
    }
}
