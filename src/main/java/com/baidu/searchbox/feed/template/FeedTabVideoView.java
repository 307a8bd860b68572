/*
 * Shows a video feed item as a thumbnail with title, length and play icon, and plays it inline
 * through the PlaybackControl methods. bindFeedModel stores the url, id and tab and fills
 * mVideoInfo with the title and url, then loads the thumbnail through Fresco. startPlayback
 * creates the player and a holder view as needed, gives it mVideoInfo and switches the overlays to
 * Playing. stopPlayback uploads play statistics, ends and drops the player and holder, and returns
 * the view to Prepare or Error. An RxBus subscription made on attach stops playback on close
 * events, and detaching stops playback unless playMode reports full-screen mode.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.feed.FeedResources.Color2;
import com.baidu.searchbox.feed.FeedResources.Dimen;
import com.baidu.searchbox.feed.FeedResources.DrawableIds;
import com.baidu.searchbox.feed.FeedResources.IdRes;
import com.baidu.searchbox.feed.FeedResources.LayoutRes;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.holder.EmptyMarker;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.VideoFeedItem;
import com.baidu.searchbox.feed.template.FeedVideoPlayView.FeedVideoState;
import com.baidu.searchbox.feed.template.playback.PlaybackControl;
import com.baidu.searchbox.feed.video.VideoPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;

public class FeedTabVideoView extends FeedRelativeLayout implements PlaybackControl {

    protected SimpleDraweeView thumbView;
    protected TextView lengthView;
    private TextView titleView;
    private TextView errorView;

    private ImageView videoIconView;

    private FeedTemplateImpl.ImageHolder imageHolder;

    /**
     * One id shared by all instances, computed once from the clock when the class loads;
     * initPlayer first looks for a child with this id, so an existing holder is reused instead of
     * a second one being added.
     */
    private static final int videoHolderId = Math.abs((int) System.currentTimeMillis());
    private VideoPlayer player;
    private FrameLayout mVideoHolder;

    private TabVideoLabelView labelView;

    /**
     * Prepare is the idle state; isPlaying and onDetachedFromWindow treat every other state, Error
     * included, as active.
     */
    private FeedVideoState playState = FeedVideoState.Prepare;

    private String mUrl;
    private String feedId;
    private String tabId;

    /**
     * Set by the public startPlayback and cleared by stopPlayback, so isPausable is true only
     * between a requested start and the next stop.
     */
    private boolean playRequested;

    private Context mContext;
    /**
     * Written by VideoModeListener from the player's source callback; the value "FULL_MODE" keeps
     * playback running when the view detaches.
     */
    String playMode = "NONE_MODE";
    /**
     * Key 0 holds the video url and key 1 the title; the whole map is passed to the player as its
     * data source.
     */
    private HashMap<Integer, String> mVideoInfo;

    public FeedTabVideoView(Context context) {
        super(context);
        mContext = context;
        mVideoInfo = new HashMap<>();
        initViews();
    }

    /**
     * The offset value is used directly as the title's text size in pixels.
     */
    @Override
    public void setTopOffset(int top) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, top);
        }
    }

    @Override
    public void setNightMode(boolean isNightMode) {

    }

    /**
     * Must run before any binding, because bindThumbnail colors feedDelegate.mTailView and
     * loadThumbnail reads imageHolder, both set here. Thumbnail, title, play icon and length all
     * route clicks to onClick.
     */
    private void initViews() {
        LayoutInflater.from(mContext).inflate(LayoutRes.feed_tpl_tab_video, this);
        titleView = (TextView) findViewById(IdRes.feed_template_base_title_id);
        thumbView = (SimpleDraweeView) findViewById(IdRes.tab_video_img);

        lengthView = (TextView) findViewById(IdRes.tab_video_length);
        videoIconView = (ImageView) findViewById(IdRes.tab_video_image_video_icon);

        feedDelegate.mTailView = findViewById(IdRes.feed_template_bottom_divider_id);

        labelView = (TabVideoLabelView) findViewById(IdRes.tab_video_label_view);
        errorView = (TextView) findViewById(IdRes.feed_video_play_error);
        imageHolder = new FeedTemplateImpl.ImageHolder();
        imageHolder.imageView = thumbView;
        // TYPE_EMPTY makes loadThumbnail clear the placeholder instead of showing the default
        // icon.
        imageHolder.type = FeedTemplateImpl.ImageHolder.TYPE_EMPTY;
        thumbView.setOnClickListener(this);
        titleView.setOnClickListener(this);

        videoIconView.setOnClickListener(this);
        lengthView.setOnClickListener(this);
    }

    @Override
    public void bindFeedModel(final FeedItem feedModel, boolean isNightMode, boolean isLastRecord, boolean isDividerShown) {
        super.bindFeedModel(feedModel, isNightMode, isLastRecord, isDividerShown);
        if ((feedModel != null) && (feedModel.itemData instanceof VideoFeedItem)) {
            labelView.bindFeedItem(feedModel, isNightMode, isDividerShown);

            // For the last record, the title, url and length are not rebound, but the label,
            // thumbnail and colors still are.
            if (!isLastRecord) {
                bindVideoData(feedModel);
            }
            bindThumbnail(feedModel, isNightMode);
        }
    }

    private void bindThumbnail(FeedItem feedModel, boolean isNightMode) {
        if ((feedModel != null) && (feedModel.itemData != null) && feedModel.itemData instanceof VideoFeedItem) {
            final VideoFeedItem mVideoFeedItem = (VideoFeedItem) feedModel.itemData;
            if (mVideoFeedItem.images != null && mVideoFeedItem.images.size() > 0) {
                String imageUrl = mVideoFeedItem.images.get(0).image;
                // The decode size is 180 by 92 dp converted to pixels; for example, at a density
                // of 3 that is 540 by 276 pixels.
                ResizeOptions resizeOptions = new ResizeOptions(
                        ScreenUtils.dip2px(mContext, 180),
                        ScreenUtils.dip2px(mContext, 92)
                );
                loadThumbnail(getContext(), imageUrl, imageHolder, isNightMode, feedModel, resizeOptions);
            }
        }

        lengthView.setTextColor(mContext.getResources().getColor(Color2.feed_video_length_txt_color_cu));

        // Night mode picks the cu background and divider color; otherwise the nu ones are used.
        setBackgroundResource(isNightMode ? DrawableIds.feed_item_bg_cu : DrawableIds.feed_item_bg_nu);

        feedDelegate.mTailView.setBackgroundColor((isNightMode ? getResources().getColor(
             Color2.feed_tab_video_tpl_divider_color) : getResources().getColor(Color2.feed_divider_color_nu)));
    }

    /**
     * Does nothing for an empty url. Otherwise it picks the placeholder from the holder type and
     * builds a request that reuses the view's old controller. It attaches a FeedVideoImageListener
     * for stats and display type, registers a User-Agent header and a business tag for the source
     * uri, and installs the new controller on the view.
     */
    public void loadThumbnail(Context context, String imageUrl, FeedTemplateImpl.ImageHolder holder, boolean isNightMode, FeedItem model, ResizeOptions resizeOptions) {
        Uri url = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            // The default icon placeholder is used only for holder types other than NO_IMAGE, HIDE
            // and EMPTY; those three get no placeholder.
            if (holder.type != FeedTemplateImpl.ImageHolder.TYPE_NO_IMAGE && holder.type != FeedTemplateImpl.ImageHolder.TYPE_HIDE && holder.type != FeedTemplateImpl.ImageHolder.TYPE_EMPTY) {
                Drawable drawable = context.getResources().getDrawable(isNightMode ? DrawableIds.feed_img_default_icon_cu : DrawableIds.feed_img_default_icon_nu);
                holder.imageView.getHierarchy().setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER);
            } else {
                holder.imageView.getHierarchy().setPlaceholderImage(null);
            }

            HashMap<String, String> headersMap = new HashMap<>();
            if (!TextUtils.isEmpty(imageUrl)) {
                url = Uri.parse(imageUrl);
                String userAgent = "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 5 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";

                if (!TextUtils.isEmpty(userAgent)) {
                    headersMap.put("User-Agent", userAgent);
                }
            }
            // Passing the old controller lets Fresco reuse it when a recycled view is rebound.
            PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(holder.imageView.getController());
            builder.setControllerListener(new FeedVideoImageListener(this, model, holder));
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(url);
            requestBuilder.setResizeOptions(resizeOptions);
            // Headers and business tag are keyed by the request's own source uri, so they must be
            // registered with the same uri the request is built from.
            com.baidu.fresco.HeaderNetworkFetcher.setHeaders(requestBuilder.getSourceUri(), headersMap);
            com.baidu.searchbox.home.FeedImageRequestListener.setBusiness(requestBuilder.getSourceUri(), "feed_list");

            builder.setImageRequest(requestBuilder.build());
            AbstractDraweeController controller = builder.build();
            holder.imageView.setController(controller);
        }
    }

    private void bindVideoData(FeedItem feedItem) {
        if ((feedItem != null) && feedItem.itemData instanceof VideoFeedItem) {
            VideoFeedItem videoFeedItem = (VideoFeedItem) feedItem.itemData;

            mUrl = videoFeedItem.video;
            feedId = feedItem.id;
            tabId = feedItem.tabId;

            titleView.setText(videoFeedItem.title);
            mVideoInfo.put(1, videoFeedItem.title);
            mVideoInfo.put(0, mUrl);

            // Thumbnail, length and play icon are made visible only when the item has images; the
            // length is hidden when the duration is empty, and without images their visibility is
            // left as it was.
            if (videoFeedItem.images != null && videoFeedItem.images.size() > 0) {
                thumbView.setVisibility(VISIBLE);

                lengthView.setText(videoFeedItem.duration);
                lengthView.setVisibility(TextUtils.isEmpty(videoFeedItem.duration) ? GONE : VISIBLE);

                videoIconView.setVisibility(VISIBLE);
            }
        } else {
            // A non-video item hides the thumbnail and length.
            thumbView.setVisibility(GONE);
            lengthView.setVisibility(GONE);
        }
    }

    /**
     * Gets a player from the feed context only if none is held, then reuses or creates the holder.
     * A created holder is full width, feed_template_p2_h high and unclickable. A new callback and
     * source listener are attached on every call, so each start gets a fresh played-once flag.
     */
    private void initPlayer() {
        if (player == null) {
            player = FeedRuntime.getFeedContext().getDownloader(mContext);
        }
        if (mVideoHolder == null) {
            mVideoHolder = (FrameLayout) findViewById(videoHolderId);
            if (mVideoHolder == null) {
                mVideoHolder = new FrameLayout(mContext);
                mVideoHolder.setId(videoHolderId);
                mVideoHolder.setClickable(false);
                // Both -1 values are MATCH_PARENT; the height is then overridden with the template
                // dimension.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                params.height = (int) getResources().getDimension(Dimen.feed_template_p2_h);
                addView(mVideoHolder, params);
            }
        }
        player.setVideoViewHolder(mVideoHolder);
        player.setPlayerCallback(new VideoPlayerCallback(this));
        player.setSourceListener(new VideoModeListener(this));
    }

    /**
     * Moves the view to Playing even when no player could be obtained; the empty event type is
     * logged only when the player exists.
     */
    private void startPlayback(HashMap<Integer, String> videoInfo) {
        initPlayer();
        if (player != null) {
            player.setDataSource(videoInfo);
            player.play();
            onEvent("");
        }
        updateViewState(FeedVideoState.Playing, true);
    }

    /**
     * Statistics are uploaded first, because uploadUBC reads position and duration from the player
     * before it is ended and dropped. Both player and holder are released so the next start builds
     * them again. forceError leads to Error with the error text visible; otherwise the view
     * returns to Prepare.
     */
    final void stopPlayback(boolean forceError) {
        if (player != null) {
            uploadUBC();
            player.toggleMute(false);
            player.end();
            player.setVideoViewHolder(null);
            player = null;
        }
        if (mVideoHolder != null) {
            mVideoHolder.removeAllViews();
            mVideoHolder.setVisibility(GONE);
            mVideoHolder.setClickable(false);
            mVideoHolder = null;
        }

        FeedVideoState state = forceError ? FeedVideoState.Error : FeedVideoState.Prepare;
        playRequested = false;
        updateViewState(state, forceError);
    }

    private void uploadUBC() {
        if (player != null) {
            // The capacity of 7 matches the seven entries put below.
            HashMap<String, String> ubcInfo = new HashMap<>(7);
            ubcInfo.put("wifi", String.valueOf(isWifiConnected()));
            ubcInfo.put("currentPosition", String.valueOf(player.getCurrentPosition()));
            ubcInfo.put("length", String.valueOf(player.getDuration()));
            ubcInfo.put("url", mUrl);
            ubcInfo.put("", feedId);
            ubcInfo.put("isFromFeed", "true");
            ubcInfo.put("tab_id", tabId);

            // Sent under event id "199", and only while a player exists, since stopPlayback calls
            // this before clearing the player.
            FeedRuntime.getFeedContext().onEvent2("199", ubcInfo);
        }
    }

    /**
     * The holder is first hidden and made unclickable, and only Playing and Pause show it again.
     * Error shows the error text only when isError is true, so Error with false leaves play icon,
     * length and error text all hidden.
     */
    private void updateViewState(FeedVideoState state, boolean isError) {
        playState = state;

        if (mVideoHolder != null) {
            mVideoHolder.setClickable(false);
            mVideoHolder.setVisibility(GONE);
        }

        switch (state) {
            case Prepare:
                videoIconView.setVisibility(VISIBLE);
                lengthView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                break;
            case Playing:
            case Pause:
                if (mVideoHolder != null) {
                    mVideoHolder.setClickable(true);
                    mVideoHolder.setVisibility(VISIBLE);
                }
                videoIconView.setVisibility(GONE);
                lengthView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                break;
            case Error:
                videoIconView.setVisibility(GONE);
                lengthView.setVisibility(GONE);
                if (isError) {
                    errorView.setVisibility(VISIBLE);
                } else {
                    errorView.setVisibility(GONE);
                }
                break;
            default:
                videoIconView.setVisibility(VISIBLE);
                lengthView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops inline playback when the view leaves the window, for example when scrolled off the
        // list, unless it is idle or the player is in "FULL_MODE".
        if (!playState.equals(FeedVideoState.Prepare) && !TextUtils.equals(playMode, "FULL_MODE")) {
            stopPlayback(false);
        }

        // Ends the subscription made in onAttachedToWindow, so a detached view no longer gets
        // close events.
        RxBus.unregisterAll(this);

        super.onDetachedFromWindow();
    }

    private boolean isWifiConnected() {
        return NetworkUtils.isWifiNetworkConnected(mContext);
    }

    @Override
    public boolean isPausable() {
        return playRequested;
    }

    @Override
    public void startPlayback() {
        // Together with the private startPlayback, one start logs two events: "click" here and an
        // empty type after play.
        playRequested = true;
        onEvent("click");
        startPlayback(mVideoInfo);
    }

    @Override
    public void stopPlayback() {
        stopPlayback(false);
    }

    @Override
    public boolean isPlaying() {
        return !playState.equals(FeedVideoState.Prepare);
    }

    @Override
    public void onClick(View v) {
        // The view is tagged with its current model so the listener can read it; without a
        // listener the click does nothing.
        if (feedDelegate.mChildClickListener != null) {
            setTag(feedDelegate.mFeedModel);
            feedDelegate.mChildClickListener.onClick(this);
        }
    }

    /**
     * Sends event id "160" with the given type, an empty source and the tab id as value;
     * VideoPlayerCallback also calls it with "success" and "fail".
     */
    final void onEvent(String param) {
        HashMap<String, String> eventMap = new HashMap<>(3);

        eventMap.put("type", param);
        eventMap.put("source", "");
        eventMap.put("value", tabId);

        FeedRuntime.getFeedContext().onEvent2("160", eventMap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes on the main thread for EmptyMarker events; PlayerCloseSubscriber stops
        // playback when one arrives.
        RxBus.subscribeMain(this, EmptyMarker.class, new PlayerCloseSubscriber(this));
    }
}
