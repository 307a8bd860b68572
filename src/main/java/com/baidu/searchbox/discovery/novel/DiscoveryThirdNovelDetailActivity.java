/*
 * A LightBrowserActivity for a novel detail page; it only applies the novel title-bar background
 * after the base onCreate and reports this class's name as its host.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Bundle;

import com.baidu.searchbox.R;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.ui.BdActionBar;

public class DiscoveryThirdNovelDetailActivity extends LightBrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarBackground(R.drawable.novel_titile_bar_bg, BdActionBar.ActionbarTemplate.WHITE_TITLE_TEMPLATE);

    }

    @Override
    protected String getHost() {
        return "DiscoveryThirdNovelDetailActivity";
    }

}
