/*
 * Star home page. The web page reports star info through the script bridge, which records the
 * group id and star name, enables the join-chat button and briefly shows an online-count tip over
 * the action bar. The join button joins the star group through BIMGroupManager, logging in first
 * when needed, and JoinGroupCallback re-enables the button and then opens the chat or shows an
 * error toast. A second button opens the star square. Each resume begins a UBC "131" flow that the
 * next pause ends, tagged "star_home_page", and back always closes the page.
 */
package com.baidu.searchbox.sociality.star.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.star.model.StarInfo;
import com.baidu.searchbox.sociality.star.webjs.StarJavaInterface;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class StarHomePageActivity extends StarBrowserBaseActivity {

    private static final String TAG = "StarHomePageActivity";
    private static final String STAR_HOME_PAGE_NAME = "star_home_page";
    /**
     * Assigned in onCreate after super.onCreate. GroupJoinClickListener and loginToStarGroup both
     * read it.
     */
    BoxAccountManager mLoginManager;
    /**
     * Package-visible so that JoinGroupCallback can use the same logging switch.
     */
    static final boolean DEBUG = AppRuntime.DEBUG;
    private Flow mFlow;

    /**
     * Both are filled from the latest StarInfo in handleStarInfo and stay null until then, while
     * the join button remains disabled.
     */
    String mGid;
    String mStarName;
    /**
     * Shared with EnableJoinButtonTask and JoinGroupCallback's helpers, which toggle right image
     * zone 1 on it.
     */
    BdActionBar mTitleBar;

    /**
     * Created at field initialization, so it already exists when super.onCreate reaches
     * initBaseStar and asks getOnGetStarInfoListener for it.
     */
    StarJavaInterface.StarInfoCallback mStarInfoListener = new StarInfoListener(this);

    /**
     * The online-count tip currently attached, or null before the first tip is shown.
     */
    private RelativeLayout mOnlineTipView;

    @Override
    protected StarJavaInterface.StarInfoCallback getOnGetStarInfoListener() {
        return mStarInfoListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        mLoginManager = AccountManager2.getBoxAccountManager(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFlow = UbcStatistics.beginFlow("131");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flow is tagged with the page JSON before it ends, then cleared so that a later pause
        // without a resume ends nothing.
        if (mFlow != null) {
            mFlow.setValue(getContentString());
            mFlow.end();
            mFlow = null;
        }
    }

    /**
     * Does nothing for counts of zero or below, and replaces any tip already shown. The right
     * margin puts the text's center a fixed distance from the right edge: with a distance of 120
     * px, a text width of 80 and right padding of 10, marginRight is 120 - 40 - 10 = 70.
     */
    private void showOnlineNum(int onlineNum) {
        if (onlineNum > 0) {
            if (mOnlineTipView != null) {
                dismissOnlineNum();
            }
            mOnlineTipView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.star_online_num_layout, null);
            TextView textView = (TextView) mOnlineTipView.findViewById(R.id.online_num_txt);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText(onlineNum + getResources().getString(R.string.star_online_num_tip_txt));
            // Measures the same string that was set on the view, using its paint, to get the drawn
            // width in pixels.
            int textViewWidth = (int) textView.getPaint().measureText(onlineNum + getResources().getString(R.string.star_online_num_tip_txt));
            int centetRightDistance = getResources().getDimensionPixelSize(R.dimen.star_online_num_tips_center_right);
            int marginRight = centetRightDistance - textViewWidth/2 - textView.getPaddingRight();

            if(DEBUG){
                Log.i(TAG,"textViewWidth:"+textViewWidth);
                Log.i(TAG,"centetRightDistance:" + centetRightDistance);
                Log.i(TAG,"marginRight:" + marginRight);
                Log.i(TAG,"textView.getPaddingRight():" + textView.getPaddingRight());
            }

            int marginTop = getResources().getDimensionPixelSize(R.dimen.star_online_num_tips_margin_top);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            // Margins apply only when the text view's own params are RelativeLayout params,
            // meaning it sits directly in the inflated RelativeLayout.
            if ( params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).setMargins(0, marginTop, marginRight, 0);
            }
            // The tip is added to actionbar_root_frame_layout, found from the window's root view,
            // at full width and wrap-content height.
            View rootView = findViewById(android.R.id.content).getRootView();
            ViewGroup frameLayout = (ViewGroup) rootView.findViewById(R.id.actionbar_root_frame_layout);
            frameLayout.addView(mOnlineTipView, layoutParams);
            // Posted on the text view so that the tip is removed after 5000 ms.
            textView.postDelayed(new DismissOnlineNumTask(this), 5000);
        }
    }

    /**
     * Requires a tip to have been inflated. It hides the tip, then detaches it from its parent if
     * one is still attached. showOnlineNum and DismissOnlineNumTask both call it.
     */
    final void dismissOnlineNum() {
        mOnlineTipView.setVisibility(View.GONE);
        ViewParent parent = mOnlineTipView.getParent();
        if(null != parent && parent instanceof ViewGroup){
            ((ViewGroup)parent).removeView(mOnlineTipView);
        }
    }

    /**
     * The back arrow closes the page, zone 2 becomes the square entry, and zone 1 becomes the
     * chat-join button, starting disabled until handleStarInfo enables it. onNewIntent runs this
     * again, which installs fresh listeners and disables the join button once more.
     */
    protected void initActionBar() {
        showActionBarShadow(false);
        setBackArrowFinish();
        mTitleBar = getBdActionBar();
        mTitleBar.setRightImgZone2Src(R.drawable.star_bar_square);
        mTitleBar.setRightImgZone2Visibility(View.VISIBLE);
        mTitleBar.setRightImgZone2OnClickListener(new SquareEntryClickListener(this));
        mTitleBar.setRightImgZone1Visibility(View.VISIBLE);
        mTitleBar.setRightImgZone1Src(R.drawable.star_bar_chat);
        mTitleBar.setRightImgZone1OnClickListener(new GroupJoinClickListener(this));
        mTitleBar.setRightImgZone1Enable(false);
    }

    /**
     * Null info is ignored. Otherwise the group id and name are stored before the button is
     * enabled, so a tap always has them.
     */
    final void handleStarInfo(StarInfo starInfo) {
        if (null != starInfo) {
            mGid = starInfo.mGid;
            mStarName = starInfo.mStarName;
            int onlineNum = starInfo.onlineNum;
            mTitleBar.setRightImgZone1Enable(true);
            showOnlineNum(onlineNum);
        }
    }

    /**
     * Disables the join button for the duration of the join so that repeated taps do not start
     * parallel joins; JoinGroupCallback re-enables it.
     */
    final void invokeStarGroup() {
        mTitleBar.setRightImgZone1Enable(false);
        BIMGroupManager.joinStarGroup(AppRuntime.getAppContext(), mGid, new JoinGroupCallback(this));
    }

    /**
     * Can be called from any thread because the toast is posted to the UI thread.
     */
    final void showToast(String content) {
        Utility.runOnUiThread(new ShowToastTask(this, content));
    }

    /**
     * Returns {"page":"star_home_page"}. If put fails, the exception is only printed and "{}" is
     * returned.
     */
    private String getContentString() {
        JSONObject contentObject = new JSONObject();
        try {
            contentObject.put("page", STAR_HOME_PAGE_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentObject.toString();
    }

    /**
     * Starts login with a source tagged "native" and "star". The listener ignores resultCode and
     * checks isLogin itself, joining the group on the UI thread only when a login actually took
     * effect.
     */
    final void loginToStarGroup() {
        LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder().setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "star")).build();
        mLoginManager.login(getApplicationContext(), loginIntent, new BoxAccountManager.OnLoginResultListener() {
            @Override
            public void onResult(int resultCode) {
                if (mLoginManager.isLogin()) {
                    Utility.runOnUiThread(new InvokeGroupTask(StarHomePageActivity.this));
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initActionBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the page through onBackClose instead of stepping back in web history;
        // other keys go through the base handling.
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
