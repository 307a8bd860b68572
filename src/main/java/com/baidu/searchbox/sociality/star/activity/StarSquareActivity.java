/*
 * Star square page built on the star browser base. The back arrow and back key close it, and right
 * image zone 2 becomes a search button that opens star search through SearchClickListener. A UBC
 * "131" flow runs from each resume to the next pause, tagged "star_square".
 */
package com.baidu.searchbox.sociality.star.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSquareActivity extends StarBrowserBaseActivity {

    private static final String STAR_SQUARE_PAGE_NAME = "star_square";
    private Flow mFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();
    }

    /**
     * onNewIntent runs this again, so a reused instance restores the back-arrow behavior and the
     * search button.
     */
    protected void initActionBar() {
        setBackArrowFinish();
        BdActionBar titleBar = getBdActionBar();
        titleBar.setRightImgZone2Visibility(View.VISIBLE);
        titleBar.setRightImgZone2Enable(true);
        titleBar.setRightImgZone2Src(R.drawable.star_bar_search);
        titleBar.setRightImgZone2OnClickListener(new SearchClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFlow = UbcStatistics.beginFlow("131");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the flow only if a resume began one, and clears it so that a repeated pause ends
        // nothing.
        if (mFlow != null) {
            mFlow.setValue(getContentString());
            mFlow.end();
            mFlow = null;
        }
    }

    /**
     * Returns {"page":"star_square"}; a failing put is only printed, leaving "{}".
     */
    private String getContentString() {
        JSONObject contentObject = new JSONObject();
        try {
            contentObject.put("page", STAR_SQUARE_PAGE_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentObject.toString();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initActionBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the page through onBackClose instead of stepping back in web history.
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
