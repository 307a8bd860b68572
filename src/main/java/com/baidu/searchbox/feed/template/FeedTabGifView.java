/*
 * Shows a GIF feed item as a title plus a GifView. The view gets a still image URL and a GIF URL
 * from the first entry of the item's gif list, together with the current Wi-Fi state. Playback is
 * driven by visibleRect, a screen region passed in through setRect or onVisibleRectChanged. The
 * latter starts the animation when the GIF counts as on screen and stops it otherwise, and a start
 * on Wi-Fi reports a "gif_auto" action. A connectivity broadcast receiver is registered when the
 * view attaches to a window and unregistered when it detaches.
 */
package com.baidu.searchbox.feed.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.data.FeedReportUtils;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.GifShareItemData;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.facebook.drawee.controller.ControllerListener;

public class FeedTabGifView extends FeedRelativeLayout {

    static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    GifView gifView;
    private String gifUrl;
    private String imageUrl;
    private TextView titleView;
    /**
     * Screen region reported as visible; it is null until setRect or onVisibleRectChanged is
     * called, and while null the GIF is treated as off screen.
     */
    private Rect visibleRect;
    private ControllerListener mControllerListener;

    public FeedTabGifView(Context context) {
        this(context, null);
    }

    public FeedTabGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedTabGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(feedDelegate.mContext).inflate(FeedResources.LayoutRes.feed_tpl_tab_gif, this);
        setPadding(0, getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m2), 0, 0);
        titleView = (TextView) findViewById(FeedResources.IdRes.feed_template_base_title_id);

        gifView = (GifView) findViewById(FeedResources.IdRes.feed_tab_gif_img);
        gifView.setLogTag("feed_list");
        feedDelegate.mTailView = findViewById(FeedResources.IdRes.feed_template_bottom_divider_id);
        mControllerListener = new FeedGifControllerListener(this);
        gifView.setStaticControllerListener(mControllerListener);
        gifView.setDynamicControllerListener(mControllerListener);
        gifView.setManualPlayGifListener(new FeedGifClickListener(this));
    }

    @Override
    public void bindFeedModel(FeedItem model, boolean nightMode,
            boolean offline, boolean fromDetail) {
        super.bindFeedModel(model, nightMode, offline, fromDetail);
        if (model == null || !(model.itemData instanceof GifShareItemData)) {
            return;
        }
        // When offline the URLs are not refreshed, so updateTheme binds whatever imageUrl and
        // gifUrl the previous bind left.
        if (!offline) {
            bindItemData(model);
        }
        updateTheme(model, nightMode);
    }

    private void bindItemData(FeedItem model) {
        if (model == null || !(model.itemData instanceof GifShareItemData)) {
            return;
        }
        GifShareItemData gifData = (GifShareItemData) model.itemData;
        // Only the first GIF is used; a null or empty list leaves the URLs and title from the
        // previous bind untouched.
        if (gifData.gifImages != null && gifData.gifImages.size() > 0) {
            GifShareItemData.GifImage gifImage = gifData.gifImages.get(0);
            imageUrl = gifImage.image;
            gifUrl = gifImage.gifSrc;
            gifView.setImageSize(gifImage.imageWidth, gifImage.imageHeight);
            titleView.setText(gifData.title);
        }
    }

    private void updateTheme(FeedItem model, boolean nightMode) {

        if (model == null || model.itemData == null
                || !(model.itemData instanceof GifShareItemData)) {
            return;
        }

        setBackgroundResource((nightMode ? FeedResources.DrawableIds.feed_item_bg_cu : FeedResources.DrawableIds.feed_item_bg_nu));
        // Wi-Fi state is read at bind time, so the same item can bind differently on Wi-Fi and on
        // mobile data.
        gifView.bindImage(isWifiConnected(), imageUrl, gifUrl, nightMode);
        int titleColor, dividerColor;

        // Read items use a different title colour from unread ones, each with a night and a day
        // variant; the divider colour depends only on the mode.
        if (nightMode) {
            titleColor = model.read ? FeedResources.Color2.feed_title_txt_color_cr : FeedResources.Color2.feed_title_txt_color_cu;
            dividerColor = FeedResources.Color2.feed_divider_color_cu;
        } else {
            titleColor = model.read ? FeedResources.Color2.feed_title_txt_color_nr : FeedResources.Color2.feed_title_txt_color_nu;
            dividerColor = FeedResources.Color2.feed_divider_color_nu;
        }

        if (feedDelegate.mTailView != null) {
            feedDelegate.mTailView.setBackgroundResource(dividerColor);
        }
        titleView.setTextColor(feedDelegate.mContext.getResources().getColor(titleColor));
    }

    private boolean isWifiConnected() {
        return NetworkUtils.isWifiNetworkConnected(feedDelegate.mContext);
    }

    @Override
    public void setTopOffset(int topOffset) {
        if (titleView != null) {
            titleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, topOffset);
        }
    }

    /**
     * Only stores the rect; unlike onVisibleRectChanged, it does not start or stop playback.
     */
    public void setRect(Rect rect) {
        if (DEBUG) {
            Log.d("FeedTabGifView", "setRect-->" + rect.toShortString());
        }
        this.visibleRect = rect;
    }

    public void onVisibleRectChanged(Rect rect) {
        this.visibleRect = rect;
        Animatable animatable = gifView.getAnimatable();
        if (animatable != null) {
            if (isVisibleOnScreen()) {
                startAnimation(animatable);
            } else {
                stopAnimation(animatable);
            }
        }
    }

    final void startAnimation(Animatable animatable) {
        // Skipping an animation that is already running avoids restarting it and avoids reporting
        // the same auto-play twice.
        if (animatable != null && !animatable.isRunning()) {
            animatable.start();
            if (isWifiConnected()) {
                FeedItem feedItem = feedDelegate.mFeedModel;
                FeedReportUtils.reportFeedAction(feedItem, null, "gif_auto", feedItem.viewCount, null);
            }
        }
    }

    private void stopAnimation(Animatable animatable) {
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        }
    }

    final boolean isVisibleOnScreen() {
        // A missing rect counts as off screen, so nothing auto-plays before a rect has been
        // supplied.
        if (visibleRect == null) {
            return false;
        }
        boolean onScreen = false;
        int top = visibleRect.top;
        int bottom = visibleRect.bottom;
        int[] location = new int[2];
        gifView.getLocationOnScreen(location);
        int viewHeight = gifView.getHeight();
        // On Wi-Fi the GIF's bottom edge must lie strictly inside the rect; otherwise any vertical
        // overlap is enough. With top 100 and bottom 1000, a 200px GIF at y 900 ends at 1100. On
        // Wi-Fi it is off screen because 1100 is not below 1000. On mobile data it counts as on
        // screen because 900 < 1000 and 1100 > 100.
        if (isWifiConnected()) {
            if ((location[1] + viewHeight) < bottom && (location[1] + viewHeight) > top) {
                onScreen = true;
            }
        } else {
            if (location[1] < bottom && (location[1] + viewHeight) > top) {
                onScreen = true;
            }
        }
        return onScreen;
    }

    public void pauseGifIfVisible() {
        Animatable animatable = gifView.getAnimatable();
        if (animatable != null && isVisibleOnScreen()) {
            stopAnimation(animatable);
        }
    }

    public void resumeGifIfVisible() {
        Animatable animatable = gifView.getAnimatable();
        if (animatable != null && isVisibleOnScreen()) {
            startAnimation(animatable);
        }
    }

    /**
     * Created by the field initializer during construction, before init runs; it is registered and
     * unregistered by the attach and detach callbacks below.
     */
    private BroadcastReceiver networkReceiver = new FeedGifReceiver(this);

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        feedDelegate.mContext.registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        // Android's unregisterReceiver throws if the receiver is not registered, so this relies on
        // each detach following an attach that registered it.
        feedDelegate.mContext.unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterNetworkReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        registerNetworkReceiver();
        super.onAttachedToWindow();
    }
}
