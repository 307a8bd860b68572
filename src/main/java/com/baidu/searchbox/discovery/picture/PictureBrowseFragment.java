/*
 * Shows one picture full screen, described by a JSON string in the arguments. It loads through
 * Fresco from a prefetched local file when one exists and from the picture URL otherwise. When
 * four thumbnail coordinates arrive and the stored animation flag is still unset, the photo is
 * laid out at the thumbnail rectangle, zoomed to screen size after display and zoomed back before
 * the page closes. The small listener classes in this package drive this by calling its
 * package-private fields and methods. Feed status events from RxBus switch between loading, reload
 * and error states.
 */
package com.baidu.searchbox.discovery.picture;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.ext.widget.LoadingHelper;
import com.baidu.android.ext.widget.menu.ItemContextMenu;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.config.DefaultConfig;
import com.baidu.searchbox.discovery.picture.widget.HugePhotoDraweeView;
import com.baidu.searchbox.discovery.picture.utils.PictureItem;
import com.baidu.searchbox.home.feed.PathStatus;
import com.baidu.searchbox.home.feed.util.FeedLandingImageLoader;
import com.baidu.searchbox.home.feed.util.prefetch.LandingPrefetchUtil;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.socialshare.SocialShareState;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.AppContextHolder;
import com.baidu.searchbox.ui.NetworkErrorView;
import com.baidu.searchbox.util.ImageUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

// 单图浏览页面
public class PictureBrowseFragment extends Fragment {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    static final String TAG = PictureBrowseFragment.class.getSimpleName();
    private static final String PICTURE_INFO_KEY = "pictureInfo";
    private static final String ANIMA_POSITION = "animaPos";

    // 图片加载完成后的回调
    LightPictureBrowseActivity.ImageUrlListener browseCallback;
    // 是否已经加载照片，照片未加载完时延后 setUserVisibleHint 的通知
    boolean photoLoaded;
    /**
     * Last value passed to setUserVisibleHint. PhotoLoadListener reads it to decide whether to
     * report the URL when the photo appears.
     */
    boolean userVisible;

    /**
     * Root layout with a black ColorDrawable background whose alpha the zoom listeners animate. It
     * also anchors the loading view.
     */
    FrameLayout rootView;
    HugePhotoDraweeView photoView;
    private NetworkErrorView networkErrorView;
    /**
     * Hidden while loading or after display, and shown after errors.
     */
    FrameLayout networkErrorContainer;

    /**
     * Parsed in onCreate. It stays null when parsing fails, and then no view is created.
     */
    PictureItem pictureInfo;

    /**
     * Thumbnail rectangle in the order top, left, right, bottom. Any size other than four disables
     * the zoom.
     */
    private ArrayList<Integer> animPosition = new ArrayList<>();
    /**
     * True only when a valid position arrived and the stored flag was unset. When false,
     * exitWithAnimation closes the page without animating.
     */
    private boolean hasEnterAnimation = false;
    /**
     * Set for a valid position and read only in onCreate, to decide whether the stored flag clears
     * the position.
     */
    private boolean animationEnabled = false;

    // 下面几个变量记录单图浏览 band 在屏幕的位置，
    // 此外通过mRootView.setClipChildren(false)让图片从点击的大图位置放大到全屏
    private int screenWidth;
    private int screenHeight;
    /**
     * Thumbnail edges copied from animPosition by prepareAnimation and zeroed by resetAnimation2.
     */
    public int animLeft = 0;
    public int animTop = 0;
    public int animRight = 0;
    public int animBottom = 0;
    /**
     * Thumbnail size, derived in initialize as right minus left and bottom minus top.
     */
    private int animWidth;
    private int animHeight;
    /**
     * True while a zoom is still pending. It is cleared by load failures, a missing local file,
     * missing animation support and resetAnimation2.
     */
    public boolean animating = false;

    /**
     * Target scale for x and y. Both equal screen width over thumbnail width, rounded to two
     * decimals.
     */
    float[] photoScale = new float[2];
    /**
     * Pixel offset that moves the thumbnail centre to the centre of the screen area below the
     * status bar.
     */
    float[] photoTranslation = new float[2];
    /**
     * Index 0 holds the GL maximum texture size, filled when a static bitmap arrives.
     */
    int[] maxTexture = new int[1];

    private static final AccelerateDecelerateInterpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    /**
     * pictureInfo is the JSON string parsed in onCreate; anima_pos should hold the thumbnail's
     * top, left, right and bottom in that order.
     */
    public static PictureBrowseFragment newInstance(final String pictureInfo, ArrayList<Integer> anima_pos) {
        Bundle args = new Bundle();
        PictureBrowseFragment fragment = new PictureBrowseFragment();
        args.putString(PICTURE_INFO_KEY, pictureInfo);
        args.putIntegerArrayList(ANIMA_POSITION, anima_pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes before the arguments are parsed so status events reach onStatusEvent;
        // onDestroy unregisters it.
        RxBus.subscribeMain(this, PathStatus.class, new FeedStatusListener(this));
        Bundle bundle = getArguments();
        if (bundle != null) {
            String info = bundle.getString(PICTURE_INFO_KEY);
            animPosition = bundle.getIntegerArrayList(ANIMA_POSITION);

            //动画位置有效时，图片要进行进场、退场动画
            if (isValidAnimPosition(animPosition)) {
                animationEnabled = true;
                hasEnterAnimation = true;
            }
            //SharedPreference中存储、需要动画，才可置空
            if (DefaultConfig.getInstance().getBoolean("key_picture_anima_state", false) && animationEnabled) {
                animPosition.clear();
                hasEnterAnimation = false;
            }

            try {
                // Any exception while parsing is printed and leaves pictureInfo null.
                JSONObject infoJson = new JSONObject(info);
                pictureInfo = PictureItem.fromJson(infoJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setBrowseCallback(LightPictureBrowseActivity.ImageUrlListener listener) {
        browseCallback = listener;
    }

    final boolean hasActivity() {
        return getActivity() != null;
    }

    // 长按菜单：下载、分享
    final void showContextMenu() {
        if (hasActivity()) {
            ItemContextMenu menu = new ItemContextMenu(photoView);
            menu.setOnItemClickListener(new MenuItemClickListener(this, menu));
            // Item ids 1 and 2 must match the cases handled in MenuItemClickListener.
            menu.addItem(1, R.string.contextmenu_download_image, R.drawable.menu_save);
            menu.addItem(2, R.string.browser_menu_share, R.drawable.menu_share);
            menu.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Without a picture URL no view is created, and the page stays empty.
        if (pictureInfo == null || TextUtils.isEmpty(pictureInfo.getUrl())) {
            return null;
        }
        // Order matters here. Views must exist before initialize turns off child clipping on
        // rootView, and before loadImage attaches listeners and the controller.
        initViews(inflater, container);
        initialize();
        loadImage();
        return rootView;
    }

    public void notifyPhotoVisible() {
        // Reports the URL only when the host is a LightPictureBrowseActivity.
        if (getActivity() instanceof LightPictureBrowseActivity) {
            ((LightPictureBrowseActivity) getActivity()).addImageUrl(pictureInfo.getUrl());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // A page that becomes visible before its photo loads is reported later, from
        // PhotoLoadListener.onImageDisplayed.
        if (photoLoaded && userVisible) {
            notifyPhotoVisible();
        }
    }

    private void initViews(LayoutInflater inflater, ViewGroup container) {
        if (!hasActivity()) {
            return;
        }
        rootView = (FrameLayout) inflater.inflate(R.layout.light_picture_viewpager, container, false);
        // The black background becomes a ColorDrawable, whose alpha the zoom listeners set between
        // 0 and 255.
        rootView.setBackgroundColor(Color.parseColor("#000000"));
        photoView = (HugePhotoDraweeView) rootView.findViewById(R.id.hugePhotoDraweeView);
        rootView.setTag(photoView);
        networkErrorContainer = (FrameLayout) rootView.findViewById(R.id.light_picture_browse_network_error);
        networkErrorView = new NetworkErrorView(getActivity());
        networkErrorContainer.addView(networkErrorView);
        if (networkErrorContainer != null) {
            networkErrorContainer.setVisibility(View.GONE);
            networkErrorContainer.findViewById(R.id.empty_btn_reload).setOnClickListener(new FragmentReloadClickListener(this));
        }
        // Taps on the background around the photo also close the page.
        rootView.setOnClickListener(new BackgroundClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unregisterAll(this);
        // Frees the loading view that showLoading attached to rootView.
        LoadingHelper.releaseLoadingView(rootView);
    }

    public void onStatusEvent(PathStatus pathStatus) {
        // Status 0 shows loading, 1 hides it and retries loadImage, and 2 shows the error view;
        // other values are ignored.
        switch (pathStatus.mStatus) {
            case 0:
                showLoading();
                break;
            case 1:
                hideLoading();
                loadImage();
                break;
            case 2:
                showError();
                break;

        }
    }

    private void initialize() {
        // Width and height are derived only from a valid position. For example, top 200, left 0,
        // right 360 and bottom 560 give 360 by 360.
        if (prepareAnimation()) {
            animWidth = animRight - animLeft;
            animHeight = animBottom - animTop;
        }
    }

    private boolean prepareAnimation() {
        if (!isValidAnimPosition(animPosition)) {
            animating = false;
            return animating;
        }
        // Values are read in top, left, right, bottom order. Child clipping is then turned off so
        // the scaled photo can draw beyond its small layout bounds.
        animTop = animPosition.get(0);
        animLeft = animPosition.get(1);
        animRight = animPosition.get(2);
        animBottom = animPosition.get(3);
        animating = true;
        if (rootView != null) {
            rootView.setClipChildren(false);
            if (DEBUG) {
                Log.d(TAG, "mRootView.setClipChildren(false)");
            }
        }
        return animating;
    }

    /**
     * Drops all animation state and lays the photo out full screen with clipping restored, so both
     * the entry zoom and the animated exit are skipped afterwards. photoView must already exist.
     */
    final void resetAnimation2() {
        animLeft = 0;
        animTop = 0;
        animRight = 0;
        animBottom = 0;
        animating = false;
        hasEnterAnimation = false;
        if (rootView != null) {
            rootView.setClipChildren(true);
        }
        if (DEBUG) {
            Log.d(TAG, " no cache resetAnimation()");
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(params);
    }

    /**
     * 使图片布局到动画起始位置
     */
    final void applyAnimationLayout() {
        // Sizes the photo to the thumbnail and passes animLeft, animTop, animRight and animBottom
        // as the left, top, right and bottom margins. Without a pending zoom or animation support,
        // the full-screen reset runs instead.
        if (animating && ScreenUtils.isAnimationSupported() && photoView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(animWidth, animHeight);
            params.setMargins(animLeft, animTop, animRight, animBottom);
            photoView.setLayoutParams(params);
        } else {
            resetAnimation2();
        }
    }

    public void loadImage() {
        if (!hasActivity() || pictureInfo == null) {
            return;
        }
        // A prefetched local copy is preferred. Without one, the animation state is reset and the
        // remote URL becomes the path.
        String path = LandingPrefetchUtil.getCachedImageUrl(getActivity(), pictureInfo.getUrl(), false);
        if (TextUtils.isEmpty(path)) {
            resetAnimation2();
            // While the URL is listed in FeedLandingImageLoader.pendingUrls, no request is made; a
            // later status 1 event runs loadImage again.
            if (FeedLandingImageLoader.pendingUrls.get(pictureInfo.getUrl()) != null) {
                return;
            }
            if (DEBUG) {
                Log.i(TAG, "HashMap No history just let fresco load it -->");
            }
            path = pictureInfo.getUrl();
        }
        if (DEBUG) {
            Log.i(TAG, "path = " + path);
        }

        // Runs before the listeners and layout are set, and may turn animating off.
        calculateAnimScale(path);
        photoView.setOnImageEventListener(new PhotoLoadListener(this));
        photoView.setOnClickListener(new PhotoClickListener(this));
        photoView.setOnLongClickListener(new PhotoLongClickListener(this));

        // A zero-size layout keeps the photo from showing until onFinalImageSet applies the
        // thumbnail or full-screen layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        photoView.setLayoutParams(params);

        Uri uri = ImageUtils.toUri(path);
        // An empty path or an unparseable URI stops here, with listeners attached but no request
        // made.
        if (TextUtils.isEmpty(path) || uri == null) {
            Log.i(TAG, "path = " + path);
            return;
        }

        ImageRequestBuilder imageRequest = ImageRequestBuilder.newBuilderWithSource(uri);
        PhotoRequestListener requestListener = new PhotoRequestListener(this);
        com.baidu.searchbox.home.FeedImageRequestListener.setBusiness(imageRequest.getSourceUri(), "feed_picture");
        // Passing the old controller lets Fresco reuse it when the image is reloaded; animated
        // images start playing automatically.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(imageRequest.build())
                .setOldController(photoView.getController())
                .setControllerListener(requestListener)
                .build();
        photoView.setController(controller);
    }

    /**
     * 通过图片的宽度相对屏幕宽度来计算放大、缩小比
     */
    private void calculateAnimScale(String path) {
        float scaleX;
        float scaleY;
        if (!animating || TextUtils.isEmpty(path)) {
            return;
        }
        readScreenSize();
        boolean isFileExist = false;
        try {
            // Any path that is not an existing file, including a remote URL, turns the zoom off.
            isFileExist = new File(path).exists();
        } catch (Exception e) {
        }
        if (!isFileExist) {
            animating = false;
            return;
        }
        // Float division means a zero animWidth gives infinity. Its formatted text does not parse
        // back, so the catch below resets the animation.
        double scale = (float) screenWidth / animWidth;
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The scale is rounded to two decimals with US symbols so Float.valueOf can parse it; a
        // failure resets the animation, and the check below then skips the translation.
        try {
            scaleX = Float.valueOf(decimalFormat.format(scale));
            scaleY = scaleX;
            photoScale[0] = scaleX;
            photoScale[1] = scaleY;
        } catch (Exception e) {
            resetAnimation2();
        }
        if (!animating) {
            return;
        }
        // With a 1080x1920 screen, a 60 px status bar and the rectangle left 0, top 200, right
        // 360, bottom 560: scale is 3.00, x offset is 540 - 180 = 360, and y offset is 930 - 380 =
        // 550, all in integer arithmetic.
        photoTranslation[0] = (screenWidth / 2) - (animLeft + (animRight - animLeft) / 2);
        photoTranslation[1] = ((screenHeight - ScreenUtils.getStatusBarHeight()) / 2) - (animTop + (animBottom - animTop) / 2);
    }

    private void readScreenSize() {
        screenWidth = ScreenUtils.getDisplayWidth(AppContextHolder.getAppContext());
        screenHeight = ScreenUtils.getDisplayHeight(AppContextHolder.getAppContext());
    }

    final void shareImage(String path, Bitmap screenshot, String summary, HugePhotoDraweeView view) {
        if (hasActivity()) {
            final String defaultTitle = getString(R.string.discovery_beauty);
            // The summary is appended to the default title only when it is non-empty.
            String shareTitle = !TextUtils.isEmpty(summary) ? defaultTitle + summary : defaultTitle;
            View shotView = view;
            // Without a given view, the activity's content view is captured for the screenshot.
            if (shotView == null) {
                shotView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            }
            if (screenshot == null) {
                screenshot = ShareUtils.getScreenShot(shotView);
            }
            shareTitle = ShareUtils.getShareContent(getActivity(), shareTitle, false);
            // Resets the share state and marks a share in progress before sharing starts.
            SocialShareState.reset();
            SocialShareState.setSharing(true);
            ShareUtils.shareSync(getActivity(), shareTitle, path, screenshot, "other_image");

            StatisticsHelper.onEvent(getActivity().getApplicationContext(), "015509");
        }
    }

    /**
     * 显示加载进度
     */
    final void showLoading() {
        // Shows the loading view only while attached, and hides any error view.
        if (hasActivity()) {
            LoadingHelper.showLoadingView(getActivity(), rootView);
            if (networkErrorContainer != null) {
                networkErrorContainer.setVisibility(View.GONE);
            }
        }
    }

    final void showError() {
        // Unlike showLoading, this runs without checking for an activity.
        LoadingHelper.hideLoadingView(rootView);
        if (networkErrorContainer != null) {
            networkErrorContainer.setVisibility(View.VISIBLE);
        }
    }

    final void hideLoading() {
        LoadingHelper.hideLoadingView(rootView);
        if (networkErrorContainer != null) {
            networkErrorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from 0 to 1 over 340 ms through ZoomEnterUpdateListener, then stores the flag that
     * makes later pages skip the entry zoom.
     */
    final void startEnterAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(340);
        valueAnimator.setInterpolator(INTERPOLATOR);
        valueAnimator.addUpdateListener(new ZoomEnterUpdateListener(this));
        valueAnimator.start();
        DefaultConfig.getInstance().putBoolean("key_picture_anima_state", true);
    }

    /**
     * 动画退出单图浏览
     */
    final void exitWithAnimation() {
        // Pages that never showed the entry zoom close at once, with no exit animation.
        if (!hasEnterAnimation || !hasActivity()) {
            finishBrowse();
            return;
        }
        LightPictureBrowseActivity parent = getBrowseActivity();
        if (parent == null) {
            finishBrowse();
        } else {
            // A transparent host background lets the screen below show through while the black
            // root fades out.
            parent.setRootBackground(new ColorDrawable(0));
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(240);
            // Resets the photo to fully opaque before the animator starts.
            photoView.setAlpha(1);
            valueAnimator.setInterpolator(INTERPOLATOR);
            valueAnimator.addUpdateListener(new ZoomExitUpdateListener(this));
            // ExitAnimatorListener finishes the activity when the animation ends or is cancelled.
            valueAnimator.addListener(new ExitAnimatorListener(this));
            valueAnimator.start();
        }
    }

    public LightPictureBrowseActivity getBrowseActivity() {
        final FragmentActivity activity = getActivity();
        return activity != null && activity instanceof LightPictureBrowseActivity
                ? (LightPictureBrowseActivity) activity : null;
    }

    public void finishBrowse() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
            // Zero animation ids suppress the default window transition after finishing.
            activity.overridePendingTransition(0, 0);
        }
    }

    private boolean isValidAnimPosition(ArrayList<Integer> list) {
        // A null list or any size other than four is invalid, so a cleared list disables the zoom.
        return list != null && list.size() == 4;
    }
}
