/*
 * Click handler that parses a fixed novel-open scheme and routes it through SchemeRouter with the
 * clicked view's context and the "inside" source, like the other scheme listeners here.
 */
package com.baidu.searchbox.developer.ui;

import android.net.Uri;
import android.view.View;

import com.baidu.searchbox.schemedispatch.router.SchemeRouter;

class OpenNovelListener implements View.OnClickListener {
    OpenNovelListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        Uri schemeData = Uri.parse("baiduboxapp://v2/novel/open?upgrade=1");
        SchemeRouter.invokeScheme(v.getContext(), schemeData, "inside");
    }

    final DebugFeaturesLayout debugTab;
}
