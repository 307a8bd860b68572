/*
 * Click listener that does nothing; attaching it makes a view take clicks without any action.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final SmallUpScreenRootView rootView;

    NoOpClickListener(SmallUpScreenRootView view) {
        rootView = view;
    }

    @Override
    public void onClick(View v) {
    }
}
