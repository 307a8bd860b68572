/*
 * Developer home screen: a BdPagerTabHost with three titled tabs and three matching page views,
 * plus a help entry in the action bar. onCreate must call setupPages before setContentView,
 * because the tab host is created there. The help text is built once and handed to
 * HelpDialogClickListener.
 */
package com.baidu.searchbox.developer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;
import com.baidu.searchbox.developer.ui.DebugFeaturesPanel;
import com.baidu.searchbox.developer.ui.DeveloperInfo;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.searchbox.ui.viewpager.TabItem;

import java.util.ArrayList;

/**
 * 开发者调试主页面，分为基本信息、基础功能、业务模块三个Tab。
 */
public class DebugMainActivity extends ActionBarBaseActivity {

    Context mContext;

    /**
     * Page views in tab order: index 0 DeveloperInfo, 1 DebugFeaturesPanel, 2 DebugFeaturesLayout.
     * It is package-private and filled in setupPages.
     */
    ArrayList<View> pageViews = new ArrayList<View>();

    private BdPagerTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setupPages();
        setContentView(tabHost);
        setupActionBar();
        setActionBarTitle(R.string.app_name);
    }

    private void setupActionBar() {
        String text = getHelpText();
        BdActionBar actionBar = getBdActionBar();
        actionBar.setRightTxtZone1Text(R.string.help);
        actionBar.setRightTxtZone1Visibility(View.VISIBLE);
        actionBar.setRightTxtZone1OnClickListener(new HelpDialogClickListener(this, text));
    }

    private void setupPages() {
        TabItem developInfomation = new TabItem().setTitle("基本信息");
        TabItem basicFunction = new TabItem().setTitle("基础功能");
        TabItem businessModul = new TabItem().setTitle("业务模块");

        // Added in the same order as the tabs below, so position n of the list lines up with tab
        // n.
        pageViews.add(new DeveloperInfo(this));
        pageViews.add(new DebugFeaturesPanel(this));
        pageViews.add(new DebugFeaturesLayout(this));

        tabHost = new BdPagerTabHost(this);

        tabHost.addTab(developInfomation);
        tabHost.addTab(basicFunction);
        tabHost.addTab(businessModul);

        // Styling and then the adapter are applied only after all three tabs exist; the adapter is
        // built from this activity.
        tabHost.setTabTextSize(getResources().getDimensionPixelSize(R.dimen.download_sub_title));
        tabHost.setPageIndicatorDrawable(R.drawable.download_tab_indi);
        tabHost.setTabTextColor(getResources().getColorStateList(R.color.msg_tab_item_textcolor));
        tabHost.setTabBarBackground(R.drawable.bookmark_history_head);
        tabHost.setTabBarEnabled(true);

        tabHost.setPagerAdapter(new MainPagerAdapter(this), 1);
    }

    /**
     * Help text joined with CR LF line breaks, with empty lines separating the intro, the tab list
     * and the closing note.
     */
    private String getHelpText() {
        StringBuilder sb = new StringBuilder();
        sb.append("Debug中功能逐渐增多，为了方便使用和添加功能，特此调整Debug模块结构。\r\n");
        sb.append("\r\n");
        sb.append("新Debug包含三个Tab：\r\n");
        sb.append("基本信息：手机和应用信息\r\n");
        sb.append("基础功能：通用操作\r\n");
        sb.append("业务模块：分类模块操作\r\n");
        sb.append("\r\n");
        sb.append("请大家在增加功能时注意区分，保持Deubg功能清晰！");
        return sb.toString();
    }

}
