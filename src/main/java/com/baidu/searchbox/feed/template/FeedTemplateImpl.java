/*
 * Base behaviour shared by feed item templates. It keeps the bound item and its bind flags,
 * forwards child clicks to a registered listener with the item attached as the view tag, and sets
 * the tail view's visibility from playback state and night mode. Subclasses fill in the protected
 * view fields, and the helpers here check each one for null before using it. The static loadImage
 * picks a placeholder by holder type and builds a Fresco controller that sends a fixed User-Agent
 * header and reports through FeedImageListener.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.feed.util.RichTextProcessor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.HashMap;

/**
 * 模板类最基本的实现
 */
public class FeedTemplateImpl implements FeedItemView {
    private static boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    protected boolean mIsFromCache;
    /**是否最后一刷*/
    protected boolean mIsLast;
    /**底部是否显示分割线*/
    protected boolean mIsDividerShown;
    /**文本排版引擎*/
    protected RichTextProcessor mImageHelper;
    /**ItemModel*/
    protected FeedItem mFeedModel;
    public interface OnChildViewClickListener{
        void onClick(View view);
    }
    /**
     * Set through setOnChildViewClickListener; while it is null, onClick does nothing.
     */
    protected OnChildViewClickListener mChildClickListener;
    protected Context mContext;
    /**底部bar*/
    protected FeedBarView mBottomBar;
    /**label*/
    protected FeedLabelView mLabelView;
    /**补充说明bar*/
    protected FeedAdditionalBarView mAdditionalBar;
    /**正文*/
    protected FeedDescView mDescView;
    /**尾标view*/
    protected View mTailView;
    /**当前字号*/
    protected int mFontSize = -1;

    /**
     * Pairs an image view with a type code that loadImage and the image listeners read.
     * TYPE_NO_IMAGE, TYPE_HIDE and TYPE_EMPTY get no placeholder, and TYPE_SOUND gets a sound
     * cover. TYPE_HIDE views are also hidden when loading fails, and TYPE_SHOW_ON_LOAD views are
     * refreshed after the final image. New holders default to TYPE_NORMAL.
     */
    public static class ImageHolder {
        public static int TYPE_HIDE  = 0x00;
        public static int TYPE_NORMAL  = 0x01;
        public static int TYPE_NO_IMAGE = 0x02;
        public static int TYPE_SHOW_ON_LOAD = 0x03;
        public static int TYPE_EMPTY = 0x04;
        public static int TYPE_SOUND = 0x05;

        public int type = TYPE_NORMAL;
        public SimpleDraweeView imageView;
    }

    public FeedTemplateImpl(Context context) {
        mContext = context;
        setContext(context);
    }

    @Override
    public void onClick(View v) {
        if (mChildClickListener != null) {
            // The model is set as the clicked view's tag before forwarding, so the listener can
            // read from the view which item was clicked.
            v.setTag(mFeedModel);
            mChildClickListener.onClick(v);
        }
    }

    @Override
    public int getMeasuredWidth() {
        return 0;
    }

    @Override
    public int getMeasuredHeight() {
        return 0;
    }

    public void setFontSize(int size){}

    @Override
    public void setOnChildViewClickListener(OnChildViewClickListener clickListener) {
        mChildClickListener = clickListener;
    }

    @Override
    public void bindFeedModel(FeedItem model, boolean isFromCache, boolean isLast, boolean isDividerShown) {
        mFeedModel = model;
        mIsFromCache = isFromCache;
        mIsLast = isLast;
        mIsDividerShown = isDividerShown;
    }

    @Override
    public FeedItem getFeedModel() {
        return mFeedModel;
    }

    public FeedAdditionalBarView getAdditionalBar() {
        return mAdditionalBar;
    }

    public boolean hasTitle(FeedItem model) {
        // Expects model.itemData to be non-null. A title counts as present when info exists and
        // has either non-empty text or a button.
        return model.itemData.info != null
                && (!TextUtils.isEmpty(model.itemData.info.text) || model.itemData.info.button != null);
    }

    public boolean hasBottomBar(FeedItem model) {
        return model.itemData != null && model.itemData.bar != null;
    }

    public boolean hasDesc(FeedItem model) {
        return model.itemData != null && model.itemData.desc != null;
    }

    public void pauseLabel() {
        if (mLabelView != null) {
            // Pausing shows the TTS icon on the label; resuming hides it.
            mLabelView.showTtsIcon();
        }
    }

    public void resumeLabel() {
        if (mLabelView != null) {
            mLabelView.hideTtsIcon();
        }
    }

    @Override
    public void setNightMode(boolean isNight) {
        // There are three cases. When attached for play without a rich description, the tail is
        // shown; when attached with one, it is hidden. Otherwise night mode makes it INVISIBLE,
        // keeping its space, and day mode makes it VISIBLE. isNight only matters in this last
        // case.
        if (mTailView != null) {
            if (isAttachedForPlay() && !isDescVisible(mFeedModel)) {
                mTailView.setVisibility(View.VISIBLE);
            } else if (isAttachedForPlay() && isDescVisible(mFeedModel)) {
                // 在播报并且描述是富文本的模板中，隐藏尾标
                mTailView.setVisibility(View.GONE);
            } else {
                mTailView.setVisibility(isNight ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * 描述是否以富文本形式显示
     */
    private boolean isDescVisible(FeedItem feedItem) {
        // True only when the model has a description and the description view exists, is visible
        // and renders rich text.
        if (hasDesc(feedItem) && mDescView != null && mDescView.getVisibility() == View.VISIBLE
                && mDescView.isRichDescription()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindStart() {
        if (mLabelView != null) {
            mLabelView.refreshTime();
        }
    }

    @Override
    public void onBindEnd() {
        // A level of -1 is ignored. Otherwise only a changed level is stored in mFontSize; this
        // method does not apply any text size.
        int level = FeedRuntime.getFontSizeLevel();
        if (level != -1 && mFontSize != level) {
            mFontSize = level;
        } else if (DEBUG) {
            Log.d("FeedTemplateImpl", getClass().getName() + "no need to change text size");
        }
    }

    @Override
    public void setNeedShowUnlikeIcon(boolean isNeed) {
        if (mLabelView != null) {
            mLabelView.setmNeedShowUnlikeIcon(isNeed);
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 加载图片
     *
     * @param defaultPic 为true时使用placeholder_cu占位图，否则使用placeholder_nu
     */
    public static void loadImage(final Context context, String url, final ImageHolder holder, boolean defaultPic,
                                 final FeedItem feedModel) {
        // The placeholder is set before the request starts, so it shows while the image loads. For
        // TYPE_SOUND and the default case it is stretched with FIT_XY.
        if (holder.type == ImageHolder.TYPE_NO_IMAGE || holder.type == ImageHolder.TYPE_HIDE
                || holder.type == ImageHolder.TYPE_EMPTY) {
            holder.imageView.getHierarchy().setPlaceholderImage(null);
        } else {
            if (holder.type == ImageHolder.TYPE_SOUND) {
                // 声音类型的占位图
                Drawable placeImg = context.getResources()
                        .getDrawable(FeedResources.DrawableIds.feed_sound_cover_holder);
                holder.imageView.getHierarchy().setPlaceholderImage(placeImg, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
            } else {
                // 默认占位图
                Drawable placeImg = context.getResources().getDrawable(defaultPic
                        ? FeedResources.DrawableIds.feed_img_placeholder_cu
                        : FeedResources.DrawableIds.feed_img_placeholder_nu);
                holder.imageView.getHierarchy().setPlaceholderImage(placeImg, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
            }

        }
        // With an empty url, uri stays null and the header map stays empty; the User-Agent header
        // is added only when url is non-empty.
        HashMap<String, String> headers = new HashMap<String, String>();
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
            if (!TextUtils.isEmpty("Mozilla/5.0 (Linux; Android 4.4.2; Nexus 5 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36")) {
                headers.put("User-Agent",
                        "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 5 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
            }
        }
        // Passing the old controller lets Fresco reuse it for this view. A new FeedImageListener
        // is made on every call, which ties the stats to this feedModel and holder.
        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder request =
            com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
            .setOldController(holder.imageView.getController())
            .setControllerListener(new FeedImageListener(feedModel, holder));
        com.baidu.fresco.HeaderNetworkFetcher.setHeaders(uri, headers);
        request.setUri(uri);
        // The request gets the feed_list business tag only when the builder holds an image
        // request.
        if (request.getImageRequest() != null) {
            com.baidu.searchbox.home.FeedImageRequestListener.setBusiness(((ImageRequest) request.getImageRequest()).getSourceUri(), "feed_list");
        }
        com.facebook.drawee.controller.AbstractDraweeController controller = request.build();
        holder.imageView.setController(controller);
    }

    public void openUrl(Context context, String url) {
        // A null context or an empty url returns without any feedback. When offline, the url is
        // not opened and a bad-network toast is shown instead.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (NetworkUtils.isNetworkConnected(context)) {
            FeedRuntime.getFeedContext().invokeCommand(context, url);
        } else {
            FeedToast.showToast(FeedResources.StringRes.feed_toast_bad_net, 0);
        }
    }

    protected String getFeedId() {
        // Returns "-1" when no model is bound.
        return mFeedModel != null ? mFeedModel.id : "-1";
    }

    @Override
    public boolean isAttachedForPlay() {
        // The template counts as attached for play when a bottom bar view exists and is visible
        // and the bound model has bar data.
        return mBottomBar != null && mBottomBar.getVisibility() == View.VISIBLE && hasBottomBar(mFeedModel);
    }
}
