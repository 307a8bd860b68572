/*
 * Star search page built on the star browser base. It hides the action bar's right image zone 2,
 * runs a UBC "131" flow from each resume to the next pause tagged "star_search_page", and closes
 * on back. launchStarSearchActivity starts it directly with a given URL.
 */
package com.baidu.searchbox.sociality.star.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSearchActivity extends StarBrowserBaseActivity {

    private static final String STAR_SEARCH_PAGE_NAME = "star_search_page";
    private Flow mFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();
    }

    /**
     * Only zone 2 is changed: it is hidden on this page.
     */
    protected void initActionBar() {
        BdActionBar titleBar = getBdActionBar();
        titleBar.setRightImgZone2Visibility(View.GONE);
    }

    /**
     * Sets the same extras the star search command carries: the start URL, which initBaseStar
     * later checks, and bdsb_append_param as true. After starting the activity, it registers the
     * right-to-left slide pair and the left-to-right slide pair with setNextPendingTransition.
     */
    public static void launchStarSearchActivity(Context context, String url) {
        Intent intent = new Intent(context, StarSearchActivity.class);
        intent.putExtra("bdsb_light_start_url", url);
        intent.putExtra("bdsb_append_param",true);
        Utility.startActivitySafely(context,intent);
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,R.anim.slide_out_to_right);
    }

    /**
     * Returns {"page":"star_search_page"}; a failing put is only printed, leaving "{}".
     */
    private String getContentString() {
        JSONObject contentObject = new JSONObject();
        try {
            contentObject.put("page", STAR_SEARCH_PAGE_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentObject.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFlow = UbcStatistics.beginFlow("131");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the flow only if a resume began one, and clears it so that it is ended once.
        if (mFlow != null) {
            mFlow.setValue(getContentString());
            mFlow.end();
            mFlow = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the page through onBackClose, bypassing both web history and the base
        // class's keyDown handling.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            onBackClose();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
