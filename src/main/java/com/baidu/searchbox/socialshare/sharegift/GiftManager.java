/*
 * Decides whether the after-share gift popup may appear, and builds it. A caller stores the parsed
 * lucky info with setGiftInfo; show then checks the activity, the banner flag and a per-day share
 * counter kept in DefaultConfig, and either opens a SocialShareGiftPopupWindow or calls the
 * listener's onDismiss at once. The popup calls back into the singleton for the counter, the
 * request id, the share content used in statistics and the action to run. A separate per-day
 * counter, capped at two, governs a bubble.
 */
package com.baidu.searchbox.socialshare.sharegift;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.DefaultConfig;
import com.baidu.searchbox.share.social.share.ShareContent;
import com.baidu.searchbox.share.social.share.uiwithlayout.ShareMenuPopup;
import com.baidu.searchbox.socialshare.ShareSessionInfo;
import com.baidu.searchbox.util.DateUtil;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

public class GiftManager {
    private static GiftManager instance;
    private SocialShareGiftPopupWindow popupWindow;
    /**
     * Count read by isShow; saveShareTimes stores one more than this value.
     */
    private int shareTimes;
    /**
     * Static and shared by every caller; getLuckyId and the box content read it, so show refuses
     * to open the popup while it is null.
     */
    private static GiftInfo giftInfo;
    private GiftData giftData;
    public ShareContent shareContent = null;
    /**
     * Today's date set by isShow; it stays empty until isShow runs, and saveShareTimes stores it
     * together with the count.
     */
    private String shareDate = "";

    public static GiftManager getInstance() {
        if (instance == null) {
            synchronized (GiftManager.class) {
                if (instance == null) {
                    instance = new GiftManager();
                }
            }
        }

        return instance;
    }

    /**
     * When any precondition fails or the daily limit is passed, onDismiss runs at once so the
     * caller is not left waiting.
     */
    public void show(Activity activity, DismissListener listener, ShareContent content) {
        if (activity == null || giftInfo == null || !ShareMenuPopup.getKeepBanner() || activity.isFinishing()) {
            listener.onDismiss();
            return;
        }

        if (isShow()) {
            shareContent = content;
            showPopup(activity, activity.getWindow().getDecorView(), listener, shareTimes);
        } else {
            listener.onDismiss();
        }
    }

    /**
     * Runs only after onGiftLoaded has stored giftData; an empty action URL does nothing.
     */
    protected void executeAction(Context context) {
        if (!giftData.actionUrl.equals("")) {
            Utility.invokeCommand(context, giftData.actionUrl);
        }
    }

    public void setGiftData(GiftData data) {
        giftData = data;
    }

    /**
     * The field is not incremented here, so several calls during one popup write the same value;
     * it relies on isShow having set shareTimes and shareDate first.
     */
    public void saveShareTimes() {
        DefaultConfig.getInstance().putInt("key_share_gift_times", shareTimes + 1);
        DefaultConfig.getInstance().putString("key_share_gift_date", shareDate);
    }

    public static void setGiftInfo(GiftInfo info) {
        giftInfo = info;
    }

    private void showPopup(Activity activity, View parent, DismissListener listener, int shareTimes) {
        createPopup(activity, shareTimes);
        popupWindow.show(parent, listener);
        if (popupWindow.isGiftBoxShowing()) {
            UbcStatistics.onEvent("267", ShareSessionInfo.buildSingleEvent("source", shareContent.getAppId()));
        }
    }

    private void createPopup(Activity activity, int shareTimes) {
        popupWindow = new SocialShareGiftPopupWindow(activity);
        popupWindow.setAnimationStyle(R.style.social_share_popupwin_anim_style);

        // Example: a stored count of 3 shows the box with 2 shares left. At 5 the limit card
        // appears and showNoMoreGift saves 6, so isShow hides the popup for the rest of that day.
        if (shareTimes >= 5) {
            popupWindow.showNoMoreGift();
        } else {
            popupWindow.showGift(giftInfo, 5 - shareTimes);
        }

        updateOrientation(activity.getResources().getConfiguration().orientation);

        // Multi-window mode uses the landscape layout whatever orientation the configuration
        // reports.
        if (APIUtils.hasNougat() && activity.isInMultiWindowMode()) {
            updateOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Resets the stored count to 0 when the saved date is not today; a null formatted date skips
     * the reset. On the same day the popup is allowed up to a count of 5, so the limit card can
     * appear once.
     */
    private boolean isShow() {
        boolean isShow = true;
        String date = DefaultConfig.getInstance().getString("key_share_gift_date", "");
        shareTimes = DefaultConfig.getInstance().getInt("key_share_gift_times", 0);
        shareDate = DateUtil.formatDate(DateUtil.now(), "yyyy-MM-dd");

        if (shareDate != null && !TextUtils.equals(shareDate, date)) {
            DefaultConfig.getInstance().putInt("key_share_gift_times", 0);
            shareTimes = 0;
        } else if (shareTimes > 5) {
            isShow = false;
        }

        return isShow;
    }

    public void updateOrientation(int orientation) {
        if (popupWindow != null) {
            popupWindow.setOrientation(orientation);
        }
    }

    /**
     * Sets the layout from isLandscape, then sets it again from the configuration's orientation,
     * so the orientation decides the final layout.
     */
    public void changeLayout(Context context, boolean isLandscape) {
        if (popupWindow != null) {
            popupWindow.setLandscape(isLandscape);
            updateOrientation(context.getResources().getConfiguration().orientation);
        }
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * On the same day, two or more shows return false. A new day clears the stored count but
     * leaves updating the saved date to increaseBubbleTimes.
     */
    public boolean canShowBubble() {
        boolean canShow = true;
        String date = DefaultConfig.getInstance().getString("last_show_bubble_date", "");
        int times = DefaultConfig.getInstance().getInt("bubble_show_times", 0);
        String currentDate = DateUtil.formatDate(DateUtil.now(), "yyyy-MM-dd");

        if (currentDate != null && !TextUtils.equals(currentDate, date)) {
            DefaultConfig.getInstance().putInt("bubble_show_times", 0);
        } else if (times >= 2) {
            canShow = false;
        }

        return canShow;
    }

    /**
     * Adds times to the stored count, clamps the result to 0..2 and stamps today's date; for
     * example 1 + 3 stores 2, and 0 - 1 stores 0.
     */
    public void increaseBubbleTimes(int times) {
        int max = 2;

        int value = DefaultConfig.getInstance().getInt("bubble_show_times", 0) + times;
        if (value < 0) {
            value = 0;
        }
        if (value >= max) {
            value = max;
        }

        DefaultConfig.getInstance().putInt("bubble_show_times", value);
        String currentDate = DateUtil.formatDate(DateUtil.now(), "yyyy-MM-dd");
        DefaultConfig.getInstance().putString("last_show_bubble_date", currentDate);
    }

    /**
     * Requires setGiftInfo to have stored a non-null info.
     */
    public String getLuckyId() {
        return giftInfo.luckyId;
    }
}
