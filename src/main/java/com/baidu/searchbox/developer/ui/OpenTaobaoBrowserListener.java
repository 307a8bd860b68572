/*
 * Click handler that builds a browser-open scheme with a fixed web address and flags for append,
 * simple and newwindow. It routes the scheme through SchemeRouter with the view's context and
 * "inside".
 */
package com.baidu.searchbox.developer.ui;

import android.net.Uri;
import android.view.View;

import com.baidu.searchbox.schemedispatch.router.SchemeRouter;

class OpenTaobaoBrowserListener implements View.OnClickListener {
    OpenTaobaoBrowserListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        Uri schemeData = Uri.parse("baiduboxapp://v1/browser/open?url=http://taobao.com&upgrade=1&append=1&simple=0&newwindow=1");
        SchemeRouter.invokeScheme(v.getContext(), schemeData, "inside");
    }

    final DebugFeaturesLayout debugTab;
}
