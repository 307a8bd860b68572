package com.baidu.searchbox.developer;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;

class OpenConfigWebListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    OpenConfigWebListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), ConfigWebActivity.class);
        // Extras are keyed load_url and title, the same keys OpenPushHomeListener uses for
        // SettingsCommonActivity.
        intent.putExtra("load_url", SearchBoxConfig.getConfigUrl());
        intent.putExtra("title", activity.getString(R.string.config_web_title));
        v.getContext().startActivity(intent);
    }
}
