/*
 * Opens the message web page for a paid in the light browser and adds a settings text button to
 * its title bar. startLightBrowserActivity builds the page url and browser extras and starts this
 * activity. onCreate reads the paid extra back into mPaid and wires the settings button to
 * PushSettingClickListener.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.Utility;

/**
 * 消息webview页面
 */
public class CommentListActivity extends LightBrowserActivity {
    public static final String PRAISE_ID = "17592188060527";
    public static final String COMMENT_ID = "17592187954389";
    /**
     * Intent extra key that carries paid from the launcher into onCreate.
     */
    public static final String PAID = "paid";

    String mPaid;

    /**
     * 启动自身。
     *
     * @param appContext 起启动activity时需要借助的context
     *
     */
    public static void startLightBrowserActivity(Context appContext, String paid) {
        Intent intent = new Intent();
        intent.setClass(appContext, CommentListActivity.class);

        // The same url goes into both url extras; the title bar is turned on and the toolbar off.
        intent.putExtra("url", getMessagePageUrl(paid));
        intent.putExtra("bdsb_light_start_url", getMessagePageUrl(paid));
        intent.putExtra("showtoolbar", "0");
        intent.putExtra("showtitlebar", "1");
        intent.putExtra(PAID, paid);
        intent.putExtra("toprightmenu", "1");
        intent.putExtra("create_menu_key", true);
        intent.putExtra("bdsb_append_param", true);

        Utility.startActivitySafely(appContext, intent);
        // Slide animations are registered for the transitions around this start.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * paId is appended with no separator or encoding, so a null paId adds the text "null".
     */
    public static String getMessagePageUrl(String paId) {
        StringBuilder url = new StringBuilder();
        url.append(SearchBoxConfig.getRedirectMessageUrl());
        url.append(paId);
        return url.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCreateOptionsMenu(false);
        super.onCreate(savedInstanceState);

        BdActionBar actionBar = getBdActionBar();
        // 设置标题栏样式
        actionBar.setRightTxtZone1Visibility(View.VISIBLE);
        actionBar.setRightMenuVisibility(View.GONE);
        actionBar.setRightTxtZone1Text(getString(R.string.comment_setup));

        // mPaid stays null when the activity is started without extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPaid = getIntent().getExtras().getString(PAID);
        }
        // 设置事件
        actionBar.setRightTxtZone1OnClickListener(new PushSettingClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Logged only when DEBUG is set.
        if (DEBUG) {
            Log.i("LightBrowserActivity", "CommentListActivity finish");
        }
    }
}
