/*
 * Shows a browser menu panel anchored to the bottom over a dimming mask. Every constructor runs
 * init, which adds a full-size translucent ImageView, inflates the menu layout into this
 * FrameLayout, pins the menu body to the bottom and looks up the login portrait, login text and
 * paged grid. NotLoginClickListener, when used as a click handler, starts an account login and
 * sends a statistics event. Touches that no child consumes dismiss the panel through hide, which
 * either slides the body down while fading the mask or hides the view at once.
 */
package com.baidu.browser.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.ext.widget.menu.MenuBuilder;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.ui.SlideableGridView;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

public class BdBrowserMenuView extends FrameLayout implements MenuBuilder.OnMenuSetChangedListener {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private int gridItemHeight;
    private int gridItemWidth;
    private int itemsPerLine;
    private SlideableGridView mGridView;
    private FrameLayout mMenuBody;
    private Context mContext;
    private TextView mLoginText;
    private SimpleDraweeView mLoginPortrait;
    private ImageView mMaskView;
    /**
     * Read in init to pick the inflated layout, where 1 selects the second layout. It also sets
     * the "from" value of the login event: 1 reports "feed" and any other value reports
     * "searchResult".
     */
    private int layoutStyle = 0;
    private boolean mIsNew = false;
    private int iconPadding;
    private LinearLayout.LayoutParams itemLayoutParams;
    private Resources mResources;
    private String source = null;

    /**
     * An inner, non-static class, so it can read layoutStyle of the enclosing view.
     */
    class NotLoginClickListener implements View.OnClickListener {

        class LoginResultListener implements BoxAccountManager.OnLoginResultListener {
            LoginResultListener() {
            }

            @Override // com.baidu.android.app.account.BoxAccountManager.OnLoginResultListener
            public void onResult(int resultCode) {
                // Only result code 0 counts as success. The uid is stored only when an account
                // with a non-empty uid is then available, so a failed or cancelled login leaves
                // the stored value as it was.
                if (resultCode == 0) {
                    AccountInfo account = AccountManager2.getInstance(AppRuntime.getAppContext()).getAccount();
                    if (account != null && !TextUtils.isEmpty(account.uid)) {
                        PreferenceUtils.setString("preference_login_uid_key", account.uid);
                    }
                }
            }
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            // The intent carries a LOGIN source with two fixed tags and auto-finish set. The
            // result arrives later in LoginResultListener, while the event below is sent at once
            // without waiting for it.
            LoginIntent mLoginIntent = new LoginIntent.LoginIntentBuilder().setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "baiduhome_login")).setAutoFinish(true).build();
            AccountManager2.getInstance(v.getContext()).login(v.getContext(), mLoginIntent, new LoginResultListener());
            JSONObject data = new JSONObject();
            try {
                data.put("from", BdBrowserMenuView.this.layoutStyle == 1 ? "feed" : "searchResult");
                data.put("type", "logout");
            } catch (JSONException e) {
                data = null;
            }
            if (data != null) {
                UbcStatistics.onEvent("143", data.toString());
            }
        }
    }

    public BdBrowserMenuView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public BdBrowserMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    @SuppressLint({"NewApi"})
    public BdBrowserMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        this.mResources = getResources();
        // -2/-1 mean WRAP_CONTENT width and MATCH_PARENT height; being focusable lets the panel
        // take focus from both keys and touch.
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1));
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.mMaskView = new ImageView(this.mContext);
        // #99000000 is black at about 60% opacity, which dims whatever lies behind the menu.
        this.mMaskView.setImageDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        // Added first, so it lies full-size under the menu body.
        addView(this.mMaskView, new FrameLayout.LayoutParams(-1, -1));
        // Style 1 inflates the second layout; every other value, 0 included, uses the default
        // layout. Either layout must contain the ids looked up below, or the casts and calls that
        // follow fail.
        if (this.layoutStyle == 0) {
            LayoutInflater.from(this.mContext).inflate(R.layout.browser_menu_view_layout, this);
        } else if (this.layoutStyle == 1) {
            LayoutInflater.from(this.mContext).inflate(R.layout.browser_menu_view_layout_2, this);
        } else {
            LayoutInflater.from(this.mContext).inflate(R.layout.browser_menu_view_layout, this);
        }
        this.mMenuBody = (FrameLayout) findViewById(R.id.browser_menu_view_layout);
        ((FrameLayout.LayoutParams) this.mMenuBody.getLayoutParams()).gravity = 80;
        this.mLoginPortrait = (SimpleDraweeView) findViewById(R.id.browser_menu_login_portrait);
        // The placeholder shows until an image is set on the drawee.
        this.mLoginPortrait.getHierarchy().setPlaceholderImage(R.drawable.menu_login_portrait);
        this.mLoginText = (TextView) findViewById(R.id.browser_menu_login_text);
        // The cast requires the layout to declare a BdMenuSlideableGridView at this id.
        this.mGridView = (BdMenuSlideableGridView) findViewById(R.id.browser_menu_item_gridview);
        // Requires an Activity context, because the context is cast to reach the window manager.
        // Example: a 1080 px display at density 3 gives (1080 - 63) / 4 = 254 px.
        this.gridItemWidth = (int) ((((Activity) this.mContext).getWindowManager().getDefaultDisplay().getWidth() - (Utility.getDensity(this.mContext) * 21.0f)) / 4.0f);
        this.gridItemHeight = this.mResources.getDimensionPixelSize(R.dimen.browser_menu_item_height);
        this.iconPadding = this.mResources.getDimensionPixelSize(R.dimen.browser_menu_icon_padding);
        this.itemLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        // 17 is Gravity.CENTER.
        this.itemLayoutParams.gravity = 17;
        this.itemsPerLine = this.mResources.getInteger(R.integer.browser_menu_per_line_size);
    }

    private void setDownloadNumText(TextView downloadNum) {
        SearchBoxDownloadControl manager = SearchBoxDownloadControl.getInstance(getContext());
        int finishedCount = manager.getQueueManager().getCount();
        int downloadingCount = manager.getTaskManager().getCount();
        int bgSize = getResources().getDimensionPixelOffset(R.dimen.download_num_backgournd_size);
        if (downloadingCount > 0) {
            downloadNum.setBackgroundResource(R.drawable.download_ing);
            downloadNum.setWidth(bgSize);
            downloadNum.setHeight(bgSize);
            downloadNum.setVisibility(0);
        } else if (finishedCount > 0) {
            if (finishedCount > 0) {
                if (finishedCount > 99) {
                    downloadNum.setText(R.string.download_num);
                } else {
                    downloadNum.setText(String.valueOf(finishedCount));
                }
                downloadNum.setBackgroundResource(R.drawable.new_bg);
                downloadNum.setHeight(bgSize);
                downloadNum.setVisibility(0);
            }
        } else {
            downloadNum.setVisibility(8);
        }
    }

    @Override // com.baidu.android.ext.widget.menu.MenuBuilder.OnMenuSetChangedListener
    public void onMenuSetChanged() {
    }

    /**
     * Does nothing when the grid was not found in the layout.
     */
    public void setCurrentPage(int index) {
        if (this.mGridView != null) {
            this.mGridView.setCurrentPage(index);
        }
    }

    /**
     * Both views' animations are cleared first so that a running animation does not overlap this
     * one. The mask fades out over 200 ms while the body moves down by its own full height (type 1
     * is RELATIVE_TO_SELF). What happens at the end is left to BdMenuDismissListener.
     */
    public void animateOut() {
        this.mMenuBody.clearAnimation();
        this.mMaskView.clearAnimation();
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(200L);
        this.mMaskView.startAnimation(aa);
        TranslateAnimation anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        anim.setDuration(200L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new BdMenuDismissListener(this));
        this.mMenuBody.startAnimation(anim);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child and no base handler consumed get here. Action 0 is
        // ACTION_DOWN and 4 is ACTION_OUTSIDE, so a press on the uncovered area closes the menu.
        // Returning true in every case consumes the gesture so it never reaches the views behind
        // the panel.
        if (!super.onTouchEvent(event) && (event.getActionMasked() == 0 || event.getActionMasked() == 4)) {
            dismiss();
        }
        return true;
    }

    /**
     * 8 is GONE. An already-gone view is left alone, so repeated calls do not restart the
     * animation. With animate false the view disappears at once.
     */
    public void hide(boolean animate) {
        if (getVisibility() != 8) {
            clearAnimation();
            if (animate) {
                animateOut();
            } else {
                setVisibility(8);
            }
        }
    }

    /**
     * Always goes through the animated path.
     */
    public void dismiss() {
        hide(true);
    }
}
