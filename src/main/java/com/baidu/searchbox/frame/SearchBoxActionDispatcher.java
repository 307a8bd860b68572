/*
 * Routes each command from the floating search box to the owning search frame. A non-null request
 * first cancels any window preload. Its mode then picks one action: close the frame, run a search,
 * run a visit command, or open about-settings or one-key upload and then finish the frame. Any
 * mode not listed in the switch does nothing beyond the preload cancel.
 */
package com.baidu.searchbox.frame;

import com.baidu.browser.framework.WindowCacheManager;
import com.baidu.searchbox.ui.FloatSearchBoxLayout;
import com.baidu.searchbox.util.Utility;

class SearchBoxActionDispatcher implements FloatSearchBoxLayout.CommandListener {
    final SearchFrameForMain owner;

    SearchBoxActionDispatcher(SearchFrameForMain frame) {
        owner = frame;
    }

    @Override
    public void onCommand(FloatSearchBoxLayout.SearchRequest request) {
        // A null request is ignored outright, so no preload is cancelled either.
        if (request != null) {
            WindowCacheManager.getInstance().cancelPreload();
            FloatSearchBoxLayout.FloatSearchboxMode mode = request.mode;
            switch (mode) {
                case SEARCH_CANCEL:
                    // The input method is hidden and the banner dismissed before finish, so the
                    // keyboard does not stay up over the screen that comes back.
                    Utility.hideInputMethod(owner.getContext(), owner.searchInput);
                    owner.dismissImeBanner();
                    owner.finish();
                    break;
                case SEARCH_DIRECT:
                    owner.executeSearchResult(request);
                    break;
                case SEARCH_GO:
                    owner.executeSearch(request);
                    break;
                case SEARCH_VISIT:
                    owner.executeVisitCommand(request);
                    break;
                case ABOUT_SETTINGS:
                    // These two modes finish the frame only after the static helper has been
                    // handed the frame and the request.
                    SearchFrameForMain.openAboutSettings(owner, request);
                    owner.finish();
                    break;
                case ONEKEY_UPLOAD:
                    SearchFrameForMain.openOnekeyUpload(owner, request);
                    owner.finish();
                    break;
            }
        }
    }
}
