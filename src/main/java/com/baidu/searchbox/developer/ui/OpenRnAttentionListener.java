/*
 * Click handler that routes a fixed reactnative scheme, which names the component MyAttention,
 * through SchemeRouter. It uses the clicked view's context and the "inside" source.
 */
package com.baidu.searchbox.developer.ui;

import android.net.Uri;
import android.view.View;

import com.baidu.searchbox.schemedispatch.router.SchemeRouter;

class OpenRnAttentionListener implements View.OnClickListener {
    OpenRnAttentionListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        Uri schemeData = Uri.parse("baiduboxapp://v1/reactnative/" +
                "openReactNativePlugin?upgrade=1&component_name=MyAttention");
        SchemeRouter.invokeScheme(v.getContext(), schemeData, "inside");
    }

    final DebugFeaturesLayout debugTab;
}
