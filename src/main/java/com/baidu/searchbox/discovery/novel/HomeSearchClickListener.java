/*
 * Opens the novel search page by starting DiscoveryNovelSecondActivity. The configured search URL,
 * the localized search title and key_need_params set to true are passed to it as intent extras.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;

class HomeSearchClickListener implements View.OnClickListener {
    final NovelHomeActivity activity;

    HomeSearchClickListener(NovelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, DiscoveryNovelSecondActivity.class);
        intent.putExtra("key_request_url", SearchBoxConfig.getSearchUrl());
        intent.putExtra("key_novel_title", this.activity.getString(R.string.novel_search));
        intent.putExtra("key_need_params", true);
        this.activity.startActivity(intent);
    }
}
