/*
 * Opens ConfigWebActivity on the SearchBoxConfig config URL, passing it as the load_url extra and
 * the config_web_title string as the title extra. The activity is started from the clicked view's
 * context, while the title string is read from the panel's context.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.developer.ConfigWebActivity;

    class OpenConfigClickListener implements View.OnClickListener {
        final DebugFeaturesPanel panel;

        OpenConfigClickListener(DebugFeaturesPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), ConfigWebActivity.class);
            intent.putExtra("load_url", SearchBoxConfig.getConfigUrl());
            intent.putExtra("title", panel.mContext.getString(R.string.config_web_title));
            view.getContext().startActivity(intent);
        }
    }
