/*
 * Handles commands from the floating search box. SEARCH_GO runs the request's query through the
 * frame and closes it. SEARCH_CANCEL hides the keyboard and closes. Other modes are ignored.
 */
package com.baidu.searchbox.discovery.novel.frame;

import com.baidu.searchbox.ui.FloatSearchBoxLayout;
import com.baidu.searchbox.util.Utility;

class SearchCommandHandler implements FloatSearchBoxLayout.CommandListener {

    final NovelSearchFrame searchFrame;

    SearchCommandHandler(NovelSearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void onCommand(FloatSearchBoxLayout.SearchRequest request) {
        // The mode selects the action; SEARCH_GO also uses the query carried by the request.
        FloatSearchBoxLayout.FloatSearchboxMode mode = request.mode;
        switch(mode) {
            case SEARCH_GO:
                searchFrame.onSearchGo(request);
                searchFrame.finish();
                break;
            case SEARCH_CANCEL:
                Utility.hideInputMethod(searchFrame.getContext(), searchFrame.searchInput);
                searchFrame.finish();
                break;
            default :
                break;
        }
    }
}
