/*
 * A LightBrowserActivity comment page. After the base onCreate it restyles the action bar with the
 * novel title-bar background and hands left-zone clicks to CommentCloseClickListener. getHost
 * returns this class's name, and the toolbar style codes are overridden.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Bundle;

import com.baidu.searchbox.R;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.ui.BdActionBar;

/**
 * 小说评论页面
 *
 */
public class DiscoveryNovelWebCommentActivity extends LightBrowserActivity {

    int mDelayTime = 200;
    private BdActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
    }

    /**
     * Runs after super.onCreate, so the action bar already exists when it is fetched and restyled.
     */
    protected void initActionBar() {
        mActionBar = getBdActionBar();
        setActionBarBackground(R.drawable.novel_titile_bar_bg, BdActionBar.ActionbarTemplate.WHITE_TITLE_TEMPLATE);
        mActionBar.setLeftZoneOnClickListener(new CommentCloseClickListener(this));
    }

    @Override
    protected String getHost() {
        return "DiscoveryNovelWebCommentActivity";
    }

    @Override
    protected int getToolBarStyle() {
        return 7;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return 6;
    }

}
