/*
 * Shows a full-screen, swipeable sequence of pictures. The pictures come either from albums passed
 * through PictureAlbumLoader's static caches or from a feed article that PictureDataLoader
 * fetches. launch fills those caches and starts the activity. onCreate then calls
 * handleAlbumIntent or handleFeedIntent, which read the data back, flatten every album into
 * pictureInfos and build a PictureAdapter over that list. Each page change goes through
 * onPageSelected, which moves albumIndex and pageOffset so the description, the index text and the
 * toolbar follow the current picture. Auto-play (playState plus a delayed handler), drag-to-close,
 * like, share, save and the statistics events all work through the same view and state fields.
 */
package com.baidu.searchbox.discovery.picture;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.ext.widget.LoadingHelper;
import com.baidu.android.ext.widget.ScrollView;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.ItemContextMenu;
import com.baidu.browser.BrowserType;
import com.baidu.browser.menu.MenuPopup;
import com.baidu.fresco.view.MultiViewPager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.config.message.ContentMessage;
import com.baidu.searchbox.discovery.picture.proto.PictureAlbum;
import com.baidu.searchbox.discovery.picture.utils.PictureAlbumLoader;
import com.baidu.searchbox.discovery.picture.utils.PictureBrowseParams;
import com.baidu.searchbox.discovery.picture.utils.PictureBrowsePageTransformer;
import com.baidu.searchbox.discovery.picture.utils.PictureDataLoader;
import com.baidu.searchbox.discovery.picture.utils.PictureDownloader;
import com.baidu.searchbox.discovery.picture.utils.PictureItem;
import com.baidu.searchbox.discovery.picture.utils.PictureSettings;
import com.baidu.searchbox.discovery.picture.widget.PictureActionBar;
import com.baidu.searchbox.discovery.picture.widget.PictureBrowseView;
import com.baidu.searchbox.discovery.picture.widget.PictureDescriptionView;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.data.FeedLinkageManager;
import com.baidu.searchbox.feed.model.ArticleFeedItem;
import com.baidu.searchbox.feed.model.ActionPayload;
import com.baidu.searchbox.feed.model.FeedImageTextCard;
import com.baidu.searchbox.feed.model.ImageTitleCard;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.feed.widget.feedback.FeedbackMenu;
import com.baidu.searchbox.home.HomeFlowStatistics;
import com.baidu.searchbox.home.feed.ActivityStack;
import com.baidu.searchbox.home.feed.SlidingPaneHelper;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.lightbrowser.NativeBottomNavigationActivity;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.searchbox.socialshare.ShareInfo;
import com.baidu.searchbox.socialshare.SocialShareState;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.NetworkErrorView;
import com.baidu.searchbox.util.BitmapHelper;
import com.baidu.searchbox.util.FontSizeHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SearchBox Picture preview activity.
 *
 */
public class PictureBrowseActivity extends NativeBottomNavigationActivity
        implements View.OnClickListener, View.OnLongClickListener, ContextMenuItem.MenuItemClickListener, PhotoTouchCallback {

    /**
     * Equal to AppRuntime.DEBUG. It gates the log output and makes launch throw on null params
     * instead of returning silently.
     */
    static final boolean DEBUG = AppRuntime.DEBUG & true;

    private static final String TAG = "PictureBrowseActivity";

    private static final String EXTRA_PICTURE_INDEX = "com.baidu.searchbox.EXTRA_PICTURE_INDEX";

    private static final String EXTRA_ALBUMS_FLAG = "com.baidu.searchbox.EXTRA_ALBUMS_FLAG";

    private static final String EXTRA_BROWSE_FILE = "com.baidu.searchbox.EXTRA_BROWSE_FILE";

    public static final String EXTRA_ALBUMS_TYPE = "com.baidu.searchbox.EXTRA_ALBUMS_TYPE";

    public static final String EXTRA_ACTION_FLAGS = "com.baidu.searchbox.EXTRA_ACTION_FLAGS";

    public static final String EXTRA_LAUNCH_SOURCE = "com.baidu.searchbox.EXTRA_LAUNCH_SOURCE";

    /**
     * Drag distance at which updateBackgroundAlpha switches from the gentle fade (255 down to 235)
     * to the steep fade toward 0. The network error overlay reaches full strength at the same
     * distance.
     */
    private static final int PICTURE_DRAG_OFFSET = 500;
    /**
     * Sentinel URL for the extra trailing page that shows related albums instead of a picture.
     * appendRelativeItem inserts it. onPageSelected and PictureAdapter.instantiateItem compare
     * page URLs against it to switch to the related-page layout.
     */
    public static final String PICTURE_RELATIVE_URL = "relative";


    /**
     * Shared by all instances. onCreate pushes each instance, and onDestroy removes it and drops
     * the tracker once its size reaches zero, so the next onCreate creates a new one.
     */
    private static ActivityStack sFeedPageTracker = null;
    /**
     * Assigned only in initAdapter, so it is null until onAlbumReady has run. Methods such as
     * onPageSelected, onShareClick and appendRelativeItem dereference it, so they must not run
     * before then.
     */
    PictureAdapter pagerAdapter;
    private PictureActionBar actionBar;
    private View wallpaperButton;
    private PictureDescriptionView descriptionView;
    private RelativeLayout simpleDescriptionView;
    private TextView simpleIndexText;
    private LinearLayout playStatusLayout;
    private TextView descriptionText;
    private Button simpleDownloadButton;
    /**
     * Looked up in initAdapter. Several methods (getCurrentUrl, getInitialUrl, stopAutoPlay)
     * return early when it is still null, while others read its current item directly.
     */
    MultiViewPager viewPager;
    FrameLayout rootLayout;
    private View marginView;
    private NetworkErrorView networkErrorView;
    FrameLayout networkErrorLayout;
    private DragView dragView;
    LinearLayout bottomLayout;
    private ItemContextMenu contextMenu;
    //Pictures albums and a callback object to load more albums.
    List<PictureAlbum.AlbumItem> albums;
    /**
     * Set only for cached-album launches that are not file browsing. onLoadMore returns
     * immediately while it is null, so URL lists and feed articles never page in more albums.
     */
    private PictureAlbumLoader albumLoader;

    // The index of current picture.
    private int initialIndex = 0;
    /**
     * Last pager position handled by onPageSelected. It is compared with the new position to
     * decide whether pageOffset moves forward, moves back, or stays put when the position repeats.
     */
    private int currentPosition = 0;
    /**
     * Zero-based index of the current picture inside album albumIndex. It wraps to 0 when stepping
     * past an album's last picture and jumps to the previous album's last index when stepping back
     * past 0.
     */
    private int pageOffset;
    /**
     * Before initAdapter this holds the starting album index taken from the intent (0 for feeds).
     * Afterwards it tracks the album that contains the current page.
     */
    private int albumIndex;

    /**
     * True while the full description panel is the active description. False means the compact
     * strip with the index text, download button and play status is shown instead.
     * setDescriptionVisible keeps the two views mutually exclusive.
     */
    private boolean isDescriptionVisible = true;
    View userGuideView;
    private PictureDownloader saveHelper;

    /**
     * Views that updateViewsForDrag hid during a drag. They are restored and the list is cleared
     * when the drag offset returns to zero.
     */
    private List<View> hiddenViews = new ArrayList<>();

    /**
     * One entry per URL across all albums, in album order, so a pager position indexes straight
     * into it. In feed mode it may end with the PICTURE_RELATIVE_URL sentinel.
     */
    private ArrayList<PictureItem> pictureInfos = new ArrayList<>();
    /**
     * Recomputed by collectPictureInfos as true when any album has its tip enabled. When false,
     * onPageSelected takes the simpler path without album boundaries or the related page.
     */
    private boolean isAlbumMode = true;
    private boolean isBrowseFile = false;
    private UrlCallback pictureViewCallback = new PictureBrowseListener(this);

    /**
     * startAutoPlay posts this runnable on autoPlayHandler after 3000 ms. pauseAutoPlay and
     * stopAutoPlay remove it.
     */
    Runnable autoPlayRunnable = new AutoPlayRunnable(this);
    Handler autoPlayHandler = new AutoPlayHandler(this);

    /**
     * Reported together with albumType in the onDestroy statistics event.
     */
    int pageNumber = 1;

    private String albumType;
    /**
     * Bit mask. checkCurrentBitmap reads bits 1, 2 and 4 (named share, download and wallpaper
     * there), and bit 8 controls whether the wallpaper button is shown. Album intents default to
     * 15, which sets all four bits; feed intents use 3.
     */
    private int actionFlags = 0;

    /**
     * Two-outcome notification for a picture load, either ready or failed.
     */
    public interface PictureLoadCallback {
        void onPictureReady();

        void onError();
    }

    /**
     * Comes from the "context" intent extra. A non-empty value is what puts onCreate and
     * onNewIntent into feed mode. It goes into several statistics payloads, and sendRecommendEvent
     * parses it as JSON to read "nid".
     */
    String feedContext = "";
    /**
     * Article data for feed mode. While it is null (album mode), liking, comment count updates,
     * saveFeedAction and the anti-cheat event all do nothing.
     */
    ArticleFeedItem feedData;
    PictureDataLoader feedLoader;

    /**
     * Set by handleFeedIntent. appendRelativeItem clears it after adding the related-albums
     * sentinel page, so that page is appended once per feed load.
     */
    private boolean needsRelativeItem = false;
    private LinearLayout relativeContainer;
    ScrollView relativeScrollView;
    RelativeAlbumView relativeRecommendView;

    /**
     * Shared layout params for the related-albums view. instantiateItem sets vertical centering on
     * them before adding the view.
     */
    LinearLayout.LayoutParams relativeLayoutParams;

    /**
     * Command run by invokePendingCommand when non-empty. siteCommand is the command onBjhClick
     * runs.
     */
    String pendingCommand;
    String siteCommand;

    /**
     * When non-empty, sharing sends a link card built from the first picture and getShareUrl
     * returns this URL. When empty, the current picture is shared as an image with its own URL.
     */
    String mH5Url = null;

    String pageTitle = "";

    /**
     * Highest 1-based page position reached. onPageSelected compares it with the adapter's item
     * count to set isViewComplete, and both go into the anti-cheat event.
     */
    private int maxViewedStep;
    private boolean isViewComplete;
    /**
     * Taken in onResume for feed sources. sendAntiCheatEvent turns it into start seconds and, via
     * the difference to now, a read time in seconds.
     */
    private long mStartTime;

    /**
     * When set, onConfigurationChanged turns sliding off in landscape and back on in portrait.
     */
    private SlidingPaneHelper mSlideHelper;

    /**
     * The params hand their albums, URLs, items and loader over through PictureAlbumLoader's
     * static caches rather than intent extras. handleAlbumIntent reads and then clears those
     * caches, so they must be filled before the intent is sent. Null params throw only in debug
     * builds and are otherwise ignored. The index is an album index: computeStartPosition adds up
     * the sizes of the albums before it to find the first page.
     */
    public static void launch(Context context, PictureBrowseParams params) {
        if (params == null) {
            if (DEBUG) {
                throw new IllegalArgumentException("The params can NOT be null");
            }
            return;
        }
        PictureAlbumLoader.setCachedAlbums(params.getAlbumItems());
        PictureAlbumLoader.setCachedKeys(params.getUrls());
        PictureAlbumLoader.setInstance(params.getAlbumLoader());
        PictureAlbumLoader.setCachedItems(params.getItems());

        Intent intent = new Intent(context, PictureBrowseActivity.class);
        intent.putExtra(EXTRA_PICTURE_INDEX, params.getIndex());
        intent.putExtra(EXTRA_BROWSE_FILE, params.isUrlList());
        intent.putExtra(EXTRA_ALBUMS_FLAG, params.isAlbum());
        intent.putExtra(EXTRA_ALBUMS_TYPE, params.getTitle());
        intent.putExtra(EXTRA_ACTION_FLAGS, params.getFlags());
        intent.putExtra(EXTRA_LAUNCH_SOURCE, params.getSource());
        Utility.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The recorded step numbers bracket the stages of creation for HomeFlowStatistics.
        HomeFlowStatistics.recordStep("1");
        super.onCreate(savedInstanceState);
        HomeFlowStatistics.recordStep("2");
        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        setContentView(R.layout.picture_preview_layout);
        // initView must run before the intent is handled, because handleAlbumIntent touches
        // wallpaperButton and the feed path shows loading on rootLayout.
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            // The play flag stores state 5, which is not one of the playing or paused values.
            // onClick and toggleToolbar therefore treat it like a non-playing state, but onPause
            // still ends the play flow because it is not -1.
            if (intent.getBooleanExtra("key_play", false)) {
                playState = 5;
            }
            // A non-empty "context" extra selects feed mode. Otherwise the cached album data is
            // expected.
            if (!TextUtils.isEmpty(intent.getStringExtra("context"))) {
                handleFeedIntent(intent);
            } else {
                handleAlbumIntent(intent);
            }
            handleToolbarIconsFromIntent(intent);
            handleCommonMenuItemFromIntent(intent);
        } else {
            // Finish the activity.
            finish();
        }
        if (sFeedPageTracker == null) {
            sFeedPageTracker = new ActivityStack();
        }
        // Registers this instance in the shared tracker. onDestroy removes it again.
        sFeedPageTracker.pushActivity2(this);
        // Font size changes arrive as ContentMessage events. The subscription is undone in
        // onDestroy through unregisterAll.
        RxBus.subscribe(this, ContentMessage.class, new FlowEventSubscriber(this));

        // Only the two feed-origin source values trigger this page event. onShareClick and
        // onResume use the same check for their statistics.
        if (TextUtils.equals(mSource, "home_feed") || TextUtils.equals(mSource, "新闻落地页")) {
            UbcStatistics.onEvent("71", getContentString());
        }

        setToolbarMenuExtHandler();
        HomeFlowStatistics.recordStep("3");

    }

    /**
     * Reuses the same feed or album dispatch as onCreate for the new intent, but does not reapply
     * the toolbar icons or common menu items.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            if (!TextUtils.isEmpty(intent.getStringExtra("context"))) {
                handleFeedIntent(intent);
            } else {
                handleAlbumIntent(intent);
            }
        }
    }

    /**
     * The order matters. selectAlbum clamps albumIndex before computeStartPosition sums album
     * sizes with it, and collectPictureInfos must fill pictureInfos before initAdapter takes its
     * size as the page count.
     */
    void onAlbumReady() {
        selectAlbum(albumIndex);
        collectPictureInfos();
        initAdapter();
        showUserGuideIfNeeded();
        StatisticsHelper.onEventWithValue(AppRuntime.getAppContext(),
                "015524", mSource);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any auto-play without a toast. If the state is already -1, this returns at once.
        stopAutoPlay(false);
        // Give up the syncLoadImageTask.
        if (saveHelper != null) {
            saveHelper.quit();
            saveHelper = null;
        }

        // The statistics payload is the album type (or "" when none was given) followed by the
        // page number.
        ArrayList<String> params = new ArrayList<>();
        params.add(TextUtils.isEmpty(albumType) ? "" : albumType);
        params.add(String.valueOf(pageNumber));
        StatisticsHelper.onEventWithList(
                getApplicationContext(), "015510", params);

        if (feedData != null) {
            feedData = null;
        }
        if (feedLoader != null) {
            feedLoader.clear();
            feedLoader = null;
        }
        if (sFeedPageTracker != null) {
            sFeedPageTracker.removeActivity(this);
            if (sFeedPageTracker.getSize() == 0) {
                sFeedPageTracker = null;
            }
        }
        // The shared SocialShare instance is released only when no share panel is showing, so a
        // panel still on screen keeps working after this activity goes away.
        if (!SocialShare.getInstance(this).isShowing()) {
            SocialShare.release();
        }
        RxBus.unregisterAll(this);
    }

    private void initAdapter() {
        // Both the pager count and the index-text total start at the current pictureInfos size.
        pagerAdapter = new PictureAdapter(this, getPictureCount());
        userGuideView = findViewById(R.id.picture_user_guide);
        viewPager = (MultiViewPager) findViewById(R.id.picture_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin((int) getResources().getDimension(R.dimen.pciture_view_pager_margin));
        viewPager.setPageTransformer(true, new PictureBrowsePageTransformer());
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        HomeFlowStatistics.recordStep("9");
        // Example: with albums of 3 and 5 pictures and albumIndex 1, the pager starts at page 3,
        // the first picture of the second album.
        int index = computeStartPosition();
        currentPosition = index;
        initialIndex = index;
        viewPager.setCurrentItem(index);
        // Called directly so the description and toolbar are set for the starting page. Because
        // currentPosition already equals index, it takes the same-position branch and leaves
        // pageOffset at its current value.
        onPageSelected(index);
        viewPager.setOnTouchListener(new PagerTouchListener(this));
    }

    /**
     * The description panel is inflated from its ViewStub on first use, and the text size is
     * applied then. Later calls only reset its height to the maximum dimension and request a new
     * layout.
     */
    private void ensureDescriptionView() {
        if (descriptionView == null) {
            descriptionView = (PictureDescriptionView) ((ViewStub) findViewById(R.id.picture_preview_info)).inflate();
            descriptionText = (TextView) descriptionView.findViewById(R.id.picture_content);
            updateDescriptionFontSize();
        } else {
            descriptionView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.picture_desc_view_max_size);
            descriptionView.requestLayout();
        }
    }

    /**
     * Message id 1 re-applies the description font size and relays out the panel.
     */
    public void onEvent(ContentMessage message) {
        if (message.messageId == 1) {
            updateDescriptionFontSize();
            descriptionView.relayout();
        }
    }

    /**
     * Maps the app font level to a dimension: 0 small, 1 standard, 2 big, 3 very big, and any
     * other level standard. The size is applied only once the description text exists; onResume
     * calls this again so a changed setting is picked up.
     */
    public void updateDescriptionFontSize() {
        int FontSizeLevel = FontSizeHelper.getFontSizeLevel(this.getApplicationContext());
        int descriptionFontSize = 0;
        Resources res = FeedRuntime.getAppContext().getResources();
        switch (FontSizeLevel) {
            case 0:
                descriptionFontSize = res.getDimensionPixelSize(
                        R.dimen.picture_browse_content_font_size_small);
                break;
            case 1:
                descriptionFontSize = res.getDimensionPixelSize(
                        R.dimen.picture_browse_content_font_size_standard);
                break;
            case 2:
                descriptionFontSize = res.getDimensionPixelSize(
                        R.dimen.picture_browse_content_font_size_big);
                break;
            case 3:
                descriptionFontSize = res.getDimensionPixelSize(
                        R.dimen.picture_browse_content_font_size_very_big);
                break;
            default:
                descriptionFontSize = res.getDimensionPixelSize(
                        R.dimen.picture_browse_content_font_size_standard);
                break;
        }
        if (descriptionText != null) {
            descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionFontSize);
        }
    }

    /**
     * Sums the picture counts of every album before albumIndex to get the flat pager position of
     * that album's first picture. Example: counts 4, 2, 6 and albumIndex 2 give 6. With no albums
     * it returns 0.
     */
    private int computeStartPosition() {
        int position = 0;
        int count = this.albumIndex;
        List<PictureAlbum.AlbumItem> albums = this.albums;
        if (albums != null) {
            for (int index = 0; index < count; index++) {
                position += albums.get(index).getPictureCount();
            }
        }
        return position;
    }

    /**
     * Clamps the requested index into the album range and returns that album's picture count, or 0
     * when there are no albums. Example: with 4 albums, 7 becomes 3 and -1 becomes 0.
     * onPageSelected also calls it with the unchanged index just to read the size; the title toast
     * appears only when the index actually changes.
     */
    private int selectAlbum(int newIndex) {
        int pictureCount = 0;
        if (albums != null && !albums.isEmpty()) {
            int index = Math.max(Math.min(newIndex, albums.size() - 1), 0);
            int oldIndex = albumIndex;
            albumIndex = index;
            PictureAlbum.AlbumItem album = albums.get(index);
            pictureCount = album.getPictureCount();
            if (albumIndex != oldIndex) {
                showAlbumTitleToast(album, albumIndex, oldIndex);
            }
        }
        return pictureCount;
    }

    private void collectPictureInfos() {
        // Local flag computed from the albums. It is copied into the field only after the loop.
        boolean isAlbumMode = false;
        long start = System.currentTimeMillis();
        // Rebuilt from scratch on each call, so a related-albums sentinel appended earlier is
        // dropped.
        pictureInfos.clear();
        List<PictureAlbum.AlbumItem> albums = this.albums;
        if (albums != null) {
            // For the "beauty" source the referrer, title and description are left out, so those
            // pictures get no description text.
            boolean isBeauty = TextUtils.equals(mSource, "beauty");
            for (PictureAlbum.AlbumItem album : albums) {
                // A single album with its tip enabled is enough to switch the whole list into
                // album mode.
                isAlbumMode |= album.isTipEnabled();
                List<String> urls = album.getUrls();
                if (urls != null) {
                    for (String url : urls) {
                        if (isBeauty) {
                            pictureInfos.add(new PictureItem(url, null, null, null));
                        } else {
                            pictureInfos.add(new PictureItem(url, album.getReferrer(), album.getTitle(), album.getDescription()));
                        }
                    }
                }
            }
        }
        this.isAlbumMode = isAlbumMode;
        long end = System.currentTimeMillis();
        if (DEBUG) {
            Log.d(TAG, "PictureBrowseActivity#retrieveAllPictureInfos(), "
                    + " time = " + (end - start) + " ms");
        }
    }

    void onSetWallpaperClick() {
        String url = getCurrentUrl();
        if (!TextUtils.isEmpty(url)) {
            // Opens the wallpaper screen for the current picture. Nothing happens when the current
            // URL is empty or out of range.
            PictureWallpaperActivity.start(this, url, mSource, false);
            if (DEBUG) {
                Log.d(TAG, "PictureBrowseActivity#onSetWallpaperClick " + "Set the wallpaper button click, url = " + url);
            }
        } else if (DEBUG) {
            Log.e(TAG, "PictureBrowseActivity#onSetWallpaperClick, the current url is empty.");
        }
    }

    void onSaveClick() {
        // The downloader is created on first use and reused afterwards. onDestroy quits it.
        if (saveHelper == null) {
            saveHelper = new PictureDownloader(this);
        }
        String url = getCurrentUrl();
        if (!TextUtils.isEmpty(url)) {
            saveHelper.downloadPicture(url);
        }
        // The save statistics are sent even when there was no URL to download.
        try {
            JSONObject object = new JSONObject();
            JSONObject extObject = new JSONObject();
            object.put("from", "album");
            extObject.put("imageURL", url);
            extObject.put("slog",mFlowSlog);
            object.put("value", extObject);
            UbcStatistics.onEvent("404",object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatisticsHelper.onEvent(getApplicationContext(), "015508");
    }

    void onShareClick() {
        // Without an H5 URL the current picture is shared as an image. Its bitmap is duplicated
        // from the page view; if that fails, a screenshot of the zoom view or of the content root
        // is used instead.
        if (TextUtils.isEmpty(mH5Url)) {

            if (viewPager == null) {
                return;
            }

            Bitmap bitmap = null;
            View root = pagerAdapter.getViewAt(viewPager.getCurrentItem());
            if (root != null && root instanceof PictureBrowseView) {
                bitmap = BitmapHelper.
                        duplicateBitmap(((PictureBrowseView) root).getImageViewBitmap());
                root = ((PictureBrowseView) root).getZoomDraweeView();
            }

            if (root == null) {
                root = getWindow().getDecorView().findViewById(android.R.id.content);
            }

            if (bitmap == null) {
                bitmap = ShareUtils.getScreenShot(root);
            }
            String title = getCurrentTitle();
            String url = getCurrentUrl();
            String temp = this.getString(R.string.discovery_beauty);
            if (!TextUtils.isEmpty(title)) {
                temp += title;
            }

            String content = ShareUtils.getShareContent(this, temp, false);
            SocialShareState.reset();
            SocialShareState.setShareEnabled(true);
            ShareUtils.shareSync(this, content, url, bitmap, "other_image");
        } else {
            // Link-share branch. Title, description and icon always come from the first picture,
            // whatever page is current.
            String title = "";
            String content = "";
            String iconUrl = "";
            if (pictureInfos != null && pictureInfos.get(0) != null) {
                title = pictureInfos.get(0).getTitle();
                content = pictureInfos.get(0).getDescription();
                iconUrl = pictureInfos.get(0).getUrl();
            }
            SocialShareState.reset();
            SocialShareState.setShareEnabled(true);

            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setContent(ShareUtils.getShareContent(this, content, false));
            shareInfo.setLinkUrl(mH5Url);
            shareInfo.setIconUrl(iconUrl);
            shareInfo.setShareType(String.valueOf(1));
            shareInfo.setSource("other_album");
            shareInfo.setScope("all");

            JSONObject extObject = new JSONObject();
            JSONObject extObjectStat = new JSONObject();

            try {
                if (!TextUtils.isEmpty(feedContext)) {
                    extObject.put("context", feedContext);
                }
                // The "-1" placeholder, which handleFeedIntent stores when no slog was passed, is
                // not sent as a slog.
                if (!TextUtils.isEmpty(mFlowSlog) && !"-1".equals(mFlowSlog)) {
                    extObject.put("slog", mFlowSlog);
                    extObjectStat.put("slog", mFlowSlog);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            shareInfo.setContext(extObject.toString());
            shareInfo.setStatExtra(extObjectStat.toString());
            ShareUtils.shareSync(this, null, false, shareInfo);
        }
        StatisticsHelper.onEvent(getApplicationContext(), "015509");

        if (TextUtils.equals(mSource, "home_feed") || TextUtils.equals(mSource, "新闻落地页")) {
            UbcStatistics.onEvent("66", getContentString());
        }
    }

    private String getShareUrl() {
        return TextUtils.isEmpty(mH5Url) ? getCurrentUrl() : mH5Url;
    }

    /**
     * Returns "" before the pager exists and null when the current page has no entry. Callers test
     * with TextUtils.isEmpty, which covers both cases.
     */
    private String getCurrentUrl() {
        if (viewPager == null) return "";
        String url = null;
        int index = viewPager.getCurrentItem();
        if (index >= 0 && index < pictureInfos.size()) {
            PictureItem item = pictureInfos.get(index);
            if (item != null) {
                url = item.getUrl();
            }
        }
        return url;
    }

    /**
     * Returns the URL of the page the browser opened on, as fixed by initAdapter.
     */
    String getInitialUrl() {
        if (viewPager == null) return "";
        String url = null;
        PictureItem item = pictureInfos.get(initialIndex);
        if (item != null) {
            url = item.getUrl();
        }
        return url;
    }

    /**
     * Returns the title of the current album, not of the current picture. It is null when there
     * are no albums or albumIndex is out of range.
     */
    private String getCurrentTitle() {
        String url = null;
        List<PictureAlbum.AlbumItem> albums = this.albums;
        if (albums == null) return url;
        int size = albums.size();
        int index = albumIndex;
        if (index >= 0 && index < size) {
            PictureAlbum.AlbumItem item = albums.get(index);
            if (item != null) {
                url = item.getTitle();
            }
        }
        return url;
    }

    private int getPictureCount() {
        return pictureInfos.size();
    }

    /**
     * Bounds-checked lookup that returns null outside the list, so adapter and description code
     * can ask for any position.
     */
    PictureItem getPictureInfo(int position) {
        if (pictureInfos != null && position >= 0 && position < pictureInfos.size()) {
            return pictureInfos.get(position);
        } else {
            return null;
        }
    }

    /**
     * The flag is cleared before the guide is shown, so it appears at most once.
     */
    private void showUserGuideIfNeeded() {
        if (PictureSettings.isShowUserGuide(this) && userGuideView != null) {
            PictureSettings.setShowUserGuide(this, false);
            userGuideView.post(new DelayedRelayoutRunnable(this));
        }
    }

    /**
     * Handles every page change. In album mode the related-albums sentinel page hides the action
     * bar and compact strip and keeps the toolbar shown. Other pages restore the description state
     * and then move pageOffset across album boundaries one step at a time. Example: with albums of
     * 3 and 2, going from page 2 to page 3 with pageOffset 2 wraps to offset 0 in album 1; going
     * back from page 3 to page 2 takes selectAlbum(0), which returns 3, and sets offset 2.
     */
    void onPageSelected(int position) {
        if (!isAlbumMode) {
            onPageSelectedNoDescription(position);
        } else {
            if (TextUtils.equals(pictureInfos.get(position).getUrl(),PICTURE_RELATIVE_URL)) {
                actionBar.setVisibility(View.GONE);
                toggleToolBarVisible(true);
                if (simpleDescriptionView != null) {
                    simpleDescriptionView.setVisibility(View.GONE);
                }
                refreshDescriptionForCurrent(pagerAdapter.getItemCount());
            } else {
                if (mToolBar != null) {
                    // Turns toolbar items 7, 8 and 9 back on for ordinary picture pages.
                    mToolBar.setItemEnabled(7, true);
                    mToolBar.setItemEnabled(8, true);
                    mToolBar.setItemEnabled(9, true);
                }
                if (isDescriptionVisible && descriptionView != null) {
                    descriptionView.setVisibility(View.VISIBLE);
                    setActionBarVisible(isDescriptionVisible, false);
                } else if (!isDescriptionVisible && simpleDescriptionView != null) {
                    simpleDescriptionView.setVisibility(View.VISIBLE);
                }
                toggleToolBarVisible(isDescriptionVisible);
                // Direction is judged only by comparing with the last position. Any change moves
                // pageOffset by exactly one page, whatever the distance.
                boolean isForward = position > currentPosition;
                boolean isSamePosition = position == currentPosition;
                int currentAlbumSize = selectAlbum(albumIndex);
                currentPosition = position;
                if (!isSamePosition) {
                    if (isForward) {
                        if (pageOffset == currentAlbumSize - 1) {
                            pageOffset = 0;
                            selectAlbum(albumIndex + 1);
                        } else {
                            pageOffset++;
                        }
                    } else {
                        if (pageOffset == 0) {
                            pageOffset = selectAlbum(albumIndex - 1) - 1;
                        } else {
                            pageOffset--;
                        }
                    }
                }
                refreshDescriptionForCurrent(pagerAdapter.getItemCount());
                checkCurrentBitmap();

                // maxViewedStep keeps the furthest 1-based page reached. Example: reaching
                // position 4 of 5 sets it to 5 and marks the view complete.
                maxViewedStep = position + 1 > maxViewedStep ? position + 1 : maxViewedStep;
                isViewComplete = (maxViewedStep == pagerAdapter.getItemCount());
            }
        }
    }

    private void showAlbumTitleToast(PictureAlbum.AlbumItem item, int newIndex, int oldIndex) {
        // Album titles are toasted only for albums with the tip enabled, and never for the
        // home_feed source.
        if (item.isTipEnabled() && !TextUtils.equals(mSource, "home_feed")) {
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A picture shows a description when it has a title or a description. The description text is
     * preferred, and the title is used only when the description is empty. With neither, the panel
     * is hidden and its text cleared.
     */
    private void updateDescription(PictureItem info, int position, int pictureCount) {
        String title = "";
        String content = "";
        boolean haveDescription = false;
        if (info != null) {
            title = info.getTitle();
            content = info.getDescription();
            haveDescription = !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content);
        }
        if (haveDescription) {
            ensureDescriptionView();
            if (TextUtils.isEmpty(content)) {
                setDescriptionText(position, pictureCount, title);
            } else {
                setDescriptionText(position, pictureCount, content);
            }
        } else {
            if (descriptionView != null) {
                descriptionView.setVisibility(View.GONE);
            }

            if (descriptionText != null) {
                descriptionText.setText("");
            }
        }
    }

    /**
     * Builds the source suffix for feed articles: a leading space plus the formatted resource
     * string. It is empty when there is no feed data or source.
     */
    private String getBjhSourceText() {
        StringBuilder sb = new StringBuilder();
        if (feedLoader != null && feedLoader.getPictureData() != null) {
            String bjhSource = feedLoader.getPictureData().source;
            if (!TextUtils.isEmpty(bjhSource)) {
                sb.append(String.format(" " + getString(R.string.picture_bjh_source_text), bjhSource));
            }
        }
        return sb.toString();
    }

    /**
     * Produces "index   text". On the last picture the feed source suffix is added. Example:
     * position 4 of 5 with text "A" gives "5/5   A" plus the suffix. The compact strip shows only
     * the index part. This assumes ensureDescriptionView has already run.
     */
    private void setDescriptionText(int position, int pictureCount, String content) {
        String countText = formatIndexText(position, pictureCount);
        if (position + 1 == pictureCount) {
            content += getBjhSourceText();
        }

        descriptionText.setText(countText + "   " + content);
        if (simpleIndexText != null)
            simpleIndexText.setText(countText);
    }

    /**
     * Uses the pager's current item rather than the position handed to onPageSelected. The total
     * is supplied by the caller, so in album mode it leaves out the related page.
     */
    private void refreshDescriptionForCurrent(int pictureCount) {
        int index = viewPager.getCurrentItem();
        PictureItem item = getPictureInfo(index);
        updateDescription(item, index, pictureCount);
    }

    /**
     * Converts a zero-based position to one-based text. Example: (0, 8) gives "1/8".
     */
    private String formatIndexText(int current, int total) {
        return String.format("%d/%d", current + 1, total);
    }

    /**
     * Non-album path. pageOffset moves one step per change without album boundaries or the related
     * page, and albumIndex stays where it is.
     */
    private void onPageSelectedNoDescription(int position) {
        boolean isForward = position > currentPosition;
        boolean isSamePosition = position == currentPosition;
        currentPosition = position;
        if (!isSamePosition) {
            if (isForward) {
                pageOffset++;
            } else {
                pageOffset--;
            }
        }
        refreshDescriptionForCurrent(getPictureCount());

        checkCurrentBitmap();
    }

    /**
     * Only the wallpaper button reacts, and only when the current page is a PictureBrowseView
     * whose image loaded successfully and bit 4 of actionFlags is set. A page not instantiated yet
     * leaves the button unchanged.
     */
    void checkCurrentBitmap() {
        if (DEBUG) Log.d("checkimg", "in checkPagerBitmap");
        int index = viewPager.getCurrentItem();
        View view = pagerAdapter.getViewAt(index);
        if (DEBUG) {
            if (view == null) {
                Log.d("checkimg", "curIndex = " + index + " ,view = " + "null");
            } else {
                Log.d("checkimg", "curIndex = " + index + " ,view != null");
            }
        }
        if (view instanceof PictureBrowseView) {
            boolean isBitmapLoaded = ((PictureBrowseView) view).isLoadSucceeded();
            boolean isShareEanbled = (actionFlags & 1) == 1;
            boolean isDownloadEanbled = (actionFlags & 2) == 2;
            boolean isWallpaperEanbled = (actionFlags & 4) == 4;
            if (DEBUG) {
                Log.d("checkimg", "isBitmapLoaded = " + isBitmapLoaded);
                Log.d("checkimg", "isShareEanbled = " + isShareEanbled);
                Log.d("checkimg", "isDownloadEanbled = " + isDownloadEanbled);
                Log.d("checkimg", "isWallpaperEanbled = " + isWallpaperEanbled);
            }
            wallpaperButton.setEnabled(isBitmapLoaded && isWallpaperEanbled);
        }
    }

    /**
     * A tap stops auto-play: with the end toast while playing (state 2), silently in states 3 or
     * 4. In any other state, including the initial 5, it toggles the surrounding controls.
     */
    @Override
    public void onClick(View v) {
        // If the current picture browsing mode is auto-play, then must stop the auto-play
        if (playState == 2) {
            stopAutoPlay(true);
        } else if (playState == 3 || playState == 4) {
            stopAutoPlay(false);
        } else {
            toggleToolbar();
        }
    }

    /**
     * Does nothing until the description panel has been inflated. While playing or paused
     * everything is hidden. Otherwise all controls flip relative to the panel's current
     * visibility, except that the action bar stays hidden on the related-albums page. Hiding the
     * panel sends play event "1", and the wallpaper button follows only when bit 8 is set.
     */
    void toggleToolbar() {
        // Click to enable/disable the context and the tool panel
        if (descriptionView == null) {
            return;
        }

        // In playing mode
        if (playState == 2 || playState == 3) {
            setActionBarVisible(false, false);
            setDescriptionVisible(false, false);
            toggleToolBarVisible(false);
        } else {
            boolean isFullScreenMode =
                    (relativeScrollView != null && pagerAdapter != null && viewPager != null
                            && relativeScrollView != null &&
                            pagerAdapter.getViewAt(viewPager.getCurrentItem())
                                    == relativeScrollView);
            boolean isNowDescVisible =
                    (descriptionView.getVisibility() == View.VISIBLE);
            if (isFullScreenMode) {
                setActionBarVisible(false, false);
            } else {
                setActionBarVisible(!isNowDescVisible, false);
            }
            if (isNowDescVisible) {
                sendPlayEvent("1");
            }
            setDescriptionVisible(!isNowDescVisible, false);
            toggleToolBarVisible(!isNowDescVisible);
            boolean isWallpaperEanbled =
                    (actionFlags & 8) == 8;
            if (isWallpaperEanbled) {
                setWallpaperVisible(!isNowDescVisible, false);
            }
        }
    }

    @Override
    public void onMenuItemClick(ContextMenuItem item) {
        // These ids match the items onLongClick registers: 1 is save and 0 is share.
        switch (item.getItemId()) {
            case 1:
                onSaveClick();
                break;
            case 0:
                onShareClick();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // The hardware menu key is consumed to open the menu. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * With fromTop the bar slides, and !visible is passed as the slide direction. Otherwise it
     * switches between VISIBLE and INVISIBLE, so the bar keeps its layout space.
     */
    private void setActionBarVisible(boolean visible, boolean fromTop) {
        PictureActionBar tempActionBar = actionBar;
        if (actionBar != null) {
            if (fromTop) {
                animateVisibility(actionBar, visible, !visible);
            } else {
                actionBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Same scheme as the action bar, but with the slide direction equal to visible.
     */
    private void setWallpaperVisible(boolean visible, boolean fromTop) {
        View tempSetButton = wallpaperButton;
        if (wallpaperButton != null) {
            if (fromTop) {
                animateVisibility(wallpaperButton, visible, visible);
            } else {
                wallpaperButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Does nothing until the description panel exists. On the first call it also inflates the
     * compact strip and wires its download and play-status buttons. The strip is always set to the
     * opposite of the panel, and the chosen state is recorded in isDescriptionVisible before the
     * play icon is refreshed.
     */
    private void setDescriptionVisible(boolean visible, boolean fromTop) {
        if (descriptionView != null) {
            if (fromTop) {
                animateVisibility(descriptionView, visible, visible);
            } else {
                descriptionView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

             if (simpleDescriptionView == null) {
                 simpleDescriptionView = (RelativeLayout) ((ViewStub) findViewById(R.id.picture_preview_info_simple)).inflate();
                 simpleIndexText = (TextView) simpleDescriptionView.findViewById(R.id.picture_simple_desc_index);
                 simpleDownloadButton = (Button) simpleDescriptionView.findViewById(R.id.picture_simple_desc_download);
                 playStatusLayout = (LinearLayout)
                 simpleDescriptionView.findViewById(R.id.picture_play_statu);
                 // The strip may be created after several page moves, so its index text is seeded
                 // from the pager's current item.
                 simpleIndexText.setText(formatIndexText(viewPager.getCurrentItem(),
                 pagerAdapter.getItemCount()));

                 simpleDownloadButton.setOnClickListener(new DownloadClickListener(this));
                 playStatusLayout.setOnClickListener(new PlayStatusClickListener(this));
             }


             simpleDescriptionView.setVisibility(visible ? View.GONE : View.VISIBLE);


            isDescriptionVisible = visible;
            updatePlayStatusView(playState);
        }
    }

    /**
     * Sends a "play" statistics event for the atlas page with the given value and the current
     * slog.
     */
    public void sendPlayEvent(String value) {
        JSONObject object = new JSONObject();
        try {
            object.put("slog",mFlowSlog);
            object.put("from", "feed");
            object.put("type", "play");
            object.put("page", "atlas");
            object.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent("423",object.toString());

    }

    /**
     * The margin view is shown and hidden together with the toolbar.
     */
    private void toggleToolBarVisible(boolean visible) {
        if (visible) {
            showToolBar();
        } else {
            dismissToolBar();
        }
        if (marginView != null){
            marginView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Slides a view vertically for 300 ms. A new slide is not started while an earlier one is
     * still running. When showing with fromTop, the view starts below its place by the parent
     * height minus its top; example: parent 1000, top 900 gives a start 100 px down. Without
     * fromTop it starts its own bottom above. Hiding mirrors these offsets, and
     * SlideOutAnimationListener is notified when the slide ends.
     */
    private void animateVisibility(View v, boolean visible, boolean fromTop) {
        if (v == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent == null) {
            return;
        }
        Animation animation = v.getAnimation();
        if (animation == null || animation.hasEnded()) {
            if (visible) {
                int targetY = fromTop
                        ? parent.getHeight() - v.getTop() : v.getBottom();
                int direction = fromTop ? 1 : -1;
                v.setVisibility(View.VISIBLE);
                animation = new TranslateAnimation(0, 0, direction * targetY, 0);
            } else {
                int targetY = fromTop ? v.getBottom() : parent.getHeight() - v.getTop();
                int direction = fromTop ? -1 : 1;
                animation = new TranslateAnimation(0, 0, 0, direction * targetY);
                animation.setAnimationListener(new SlideOutAnimationListener(this, v));
            }
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            v.startAnimation(animation);
        }
    }

    /**
     * Returns null for a null list, which makes handleAlbumIntent fall back to the item list. Each
     * non-empty URL becomes its own single-picture album with tips off, so the browser runs in
     * non-album mode.
     */
    private ArrayList<PictureAlbum.AlbumItem> buildAlbumItemsFromUrls(List<String> urls) {
        ArrayList<PictureAlbum.AlbumItem> items = null;
        if (urls != null) {
            items = new ArrayList<>();
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    items.add(PictureAlbum.AlbumItem.builder().setUrl(url).setTipEnabled(false).setThumbnail(url).build());
                }
            }
        }
        return items;
    }

    /**
     * Each non-null item becomes a single-picture album. Null fields are turned into empty strings
     * so the builder and later TextUtils checks get no nulls.
     */
    private ArrayList<PictureAlbum.AlbumItem> buildAlbumItemsFromInfos(List<PictureItem> infos) {
        ArrayList<PictureAlbum.AlbumItem> items = null;
        if (infos != null) {
            items = new ArrayList<>();
            for (PictureItem info : infos) {
                if (info != null) {
                    items.add(PictureAlbum.AlbumItem.builder().setTitle(nullToEmpty(info.getTitle())).setDescription(nullToEmpty(info.getDescription())).setUrl(nullToEmpty(info.getUrl())).setTipEnabled(false).setReferrer(nullToEmpty(info.getReferrer())).setThumbnail(nullToEmpty(info.getUrl())).build());
                }
            }
        }
        return items;
    }

    private String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    /**
     * Appends the related-albums page once related pictures exist, and only while the flag is
     * still set. The pager count includes the new page, but the index-text total does not: six
     * pictures give a count of 7 and an item count of 6, so the last picture still reads "6/6".
     */
    void appendRelativeItem() {
        if (feedLoader != null && feedLoader.getRelatedPictures() != null && needsRelativeItem) {
            pictureInfos.add(new PictureItem(PICTURE_RELATIVE_URL,"",""));
            needsRelativeItem = false;
            pagerAdapter.setCount(getPictureCount());
            pagerAdapter.setItemCount(getPictureCount() - 1);
        }
    }

    /**
     * Loads more albums when the loader reports more pages beyond the current album count. A task
     * that is still running blocks a second request. Cached albums are appended immediately;
     * otherwise a UI, worker, UI task chain is stored on the loader and started.
     */
    void onLoadMore() {
        PictureAlbumLoader loader = albumLoader;
        List<PictureAlbum.AlbumItem> current = albums;
        if (loader == null || current == null) {
            return;
        }

        int startIndex = current.size();
        // Check the loading progress.
        if (loader.hasMorePages(startIndex)) {
            // Check if the loading task has started.
            TaskManager taskManager = loader.getTaskManager();
            // An unfinished task manager means a load is already in progress, so this call does
            // nothing.
            if (taskManager != null && !taskManager.isFinished()) {
                return;
            }

            // Retrieve more albums info from cache.
            List<PictureAlbum.AlbumItem> append = loader.loadCachedAlbums(this, startIndex);
            // The cache returned albums: they are appended to the shared list, the loader is
            // marked changed, and the picture list and pager counts are rebuilt.
            if (append != null && append.size() > 0) {
                // Add the albums to current album list.
                current.addAll(append);
                // Notify the caller that the albums has already changed.
                loader.setDataChanged(true);
                // Refresh the picture count.
                refreshPictureCount();
            } else {
                // Try to load more albums from server.
                taskManager = new TaskManager("load_albums_data_task_in_browser");
                loader.setTaskManager(taskManager);
                // The tasks run in order: PictureBrowseTask on the UI thread, LoadAlbumTask on a
                // worker thread against the current list from startIndex, and CleanupTask back on
                // the UI thread.
                taskManager.next(new PictureBrowseTask(this, Task.RunningStatus.UI_THREAD))
                    .next(new LoadAlbumTask(this, Task.RunningStatus.WORK_THREAD,
                            loader, startIndex, current))
                    .next(new CleanupTask(this, Task.RunningStatus.UI_THREAD, loader))
                    .execute();
            }
        }
    }

    /**
     * Rebuilds pictureInfos from the albums and sets the pager count and the index-text total to
     * the same size. setCount notifies the pager only when the count actually changed.
     */
    void refreshPictureCount() {
        collectPictureInfos();
        int count = getPictureCount();
        pagerAdapter.setCount(count);
        pagerAdapter.setItemCount(count);
    }

    /**
     * Payload for the page events: the page name, the feed context and the current session
     * timestamp and token.
     */
    private String getContentString() {
        JSONObject object = new JSONObject();
        try {
            object.put("page", "imgSet");
            object.put("context", feedContext);
            object.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            object.put("click_id", SessionManager.getInstance().getSessionToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * Reports the related albums shown for this article. It reads "nid" from feedContext, then for
     * each related card parses its command into an intent and collects the "nid" from that
     * intent's context JSON. Nothing is sent when the article nid is empty, and a JSON error in
     * any context abandons the whole event.
     */
    void sendRecommendEvent() {
        try {
            JSONObject object = new JSONObject();
            String tempNid = (new JSONObject(feedContext)).optString("nid");
            if (!TextUtils.isEmpty(tempNid)) {
                object.put("currentNid", tempNid);
                if (feedLoader != null) {
                    ArrayList<ImageTitleCard> relatedPictures = feedLoader.getRelatedPictures();
                    if (relatedPictures != null) {
                        int len = relatedPictures.size();
                        if (len > 0) {
                            JSONArray contexts = new JSONArray();
                            for (int i = 0; i <= len-1; i++) {
                                ImageTitleCard card = relatedPictures.get(i);
                                if (card != null) {
                                    JSONObject context = new JSONObject();
                                    if (!TextUtils.isEmpty(card.cmd)) {
                                        Intent TempIntent = CommandParser.parseCommand(this,
                                                card.cmd,
                                                1);
                                        if (TempIntent != null) {
                                            if (TempIntent.hasExtra("context")) {
                                                String tempContext = TempIntent.getStringExtra(
                                                        "context");
                                                if (!TextUtils.isEmpty(tempContext)) {
                                                    String tempNidRelative = (new JSONObject(
                                                            tempContext)).optString("nid");
                                                    if (!TextUtils.isEmpty(tempNidRelative)) {
                                                        context.put("nid",tempNidRelative);
                                                        contexts.put(context);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            object.put("recommendContexts",contexts.toString());
                        }
                    }
                }
                UbcStatistics.onEvent("158",object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture number is sent 1-based. The "nid" key carries the whole feed context string.
     */
    void sendPicSlideEvent(int cur) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", "picslide");
            object.put("from", "feed");
            object.put("page", "atlas");
            object.put("value", cur + 1);
            object.put("nid", feedContext);
            UbcStatistics.onEvent("313", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Liking an article that is already liked only shows a toast. Otherwise the count in
     * feedData.commentCount, which holds the like count in this file, goes up by one; a
     * non-numeric value makes it 1. shareUrl is set to "1" as the liked marker, the state is saved
     * locally, the animation plays and the server request is sent.
     */
    private void onLikeClick() {
        if (feedData != null && actionBar != null) {
            if (actionBar.isLiked()) {
                FeedToast.showToast(R.string.page_like_tips, Toast.LENGTH_SHORT);
                return;
            }
            long commentCount = 1;
            try {
                commentCount += Long.parseLong(feedData.commentCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            feedData.commentCount = "" + commentCount;
            feedData.shareUrl = "1";
            saveFeedAction("pro");
            actionBar.playLikeAnimation();
            actionBar.setLikeButtonHasClicked(formatCount(commentCount));
            requestLike();

            sendLikeEvent(feedData.author, feedData.likeCount);
        }
    }

    /**
     * Stores the like or comment state under the article's author field, so other feed screens
     * read the same values. For "pro" the liked marker and count go into channel and pageId; for
     * "comment" the summary goes into pageId.
     */
    void saveFeedAction(String type) {
        if (feedData != null && !TextUtils.isEmpty(feedData.author)) {
            ActionPayload payload = new ActionPayload();
            payload.itemId = feedData.author;
            payload.type = type;
            payload.silent = false;
            if (TextUtils.equals("pro", type)) {
                payload.channel = feedData.shareUrl;
                payload.pageId = feedData.commentCount;
            } else if (TextUtils.equals("comment", type)) {
                payload.pageId = feedData.summary;
            }
            FeedLinkageManager.getInstance().updateItem(payload);
        }
    }

    public void sendLikeEvent(String author,String likeCount) {
        JSONObject object = new JSONObject();
        try {
            object.put("from", "feed");
            object.put("type", "like");
            object.put("nid", author);
            object.put("ext", likeCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent("383",object.toString());
    }

    /**
     * Posts the like as a form field "data" holding nid, type "1" and the like count, with search
     * cookies attached. The result goes to PictureBrowseHttpCallback.
     */
    private void requestLike() {
        if (feedData != null) {
            String url = UrlProcessor.getInstance(getApplicationContext())
                    .processUrl(SearchBoxConfig.getFeedCmd175Url());
            JSONObject object = null;
            try {
                object = new JSONObject();
                object.put("nid", feedData.author);
                object.put("type", "1");
                object.put("ext", feedData.likeCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> params = new HashMap<>();
            params.put("data", object.toString());

            PictureBrowseHttpCallback callback = new PictureBrowseHttpCallback(this);
            DefaultHttpManager.getInstance(getApplicationContext())
                    .newFormBuilder().setUrl(url).cookieManager(new SearchCookieCallback(true, false))
                    .addParams(params).build().executeAsync(callback);
        }
    }

    /**
     * Counts of 0 or below give "". Counts under 10000 are shown as they are. Larger counts are
     * scaled to the resource units with at most one decimal: 12345 gives "1.2" plus the
     * ten-thousand unit, and 150000000 gives "1.5" plus the hundred-million unit.
     */
    private String formatCount(long count) {
        String temp;
        if (count <= 0) {
            temp = "";
        } else if (count < 10000) {
            temp = "" + count;
        } else {
            String counter;
            Float itemCount;
            if (count < 100000000) {
                counter = getString(R.string.page_million_unit);
                itemCount = count / 10000f;
            } else {
                counter = getString(R.string.page_billion_unit);
                itemCount = count / 100000000f;
            }
            DecimalFormat formatter = new DecimalFormat("####.#");
            temp = formatter.format(itemCount) + counter;
        }
        return temp;
    }

    /**
     * The feedback menu opens only when page back data exists. Whether report data exists decides
     * the menu's second flag.
     */
    private void onDislikeClick() {
        if (mPageBackData != null) {
            boolean isADValid = false;
            if (mPageReportData != null) {
                isADValid = true;
            }

            FeedbackMenu menu = FeedbackMenu.createForPage(getApplicationContext(),
                    mToolBar, mPageBackData,
                    true, isADValid, new PictureBrowseFeedListener(this));
            menu.show();
        }
    }

    /**
     * Runs the site command, then, for feed articles, logs the click with the article's author
     * field as nid and its detailUrl field as site name.
     */
    private void onBjhClick() {
        Utility.invokeCommand(this, siteCommand);
        if (feedData != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("from", "feed");
                object.put("type", "siteclk");
                object.put("page", "guide");
                object.put("nid", feedData.author);
                object.put("slog", mFlowSlog);
                object.put("sitename",feedData.detailUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            UbcStatistics.onEvent("384",object.toString());
        }
    }

    /**
     * One album per article image, with title, description and thumbnail, and with tips enabled so
     * the feed browser runs in album mode.
     */
    ArrayList<PictureAlbum.AlbumItem> buildFeedItems(ArticleFeedItem data) {
        ArrayList<PictureAlbum.AlbumItem> items = new ArrayList<>();
        if (data != null && data.images != null) {
            for (FeedImageTextCard image : data.images) {
                items.add(PictureAlbum.AlbumItem.builder().setTitle(nullToEmpty(image.title)).setDescription(nullToEmpty(image.desc)).setTipEnabled(true).setThumbnail(nullToEmpty(image.image)).build());
            }
        }
        return items;
    }

    /**
     * Feed launches force the home_feed source, start at album 0 with flags 3 (no wallpaper bits),
     * and request the related-albums page. A missing slog is stored as the "-1" placeholder that
     * the statistics code skips.
     */
    private void handleFeedIntent(Intent intent) {
        feedContext = intent.getStringExtra("context");
        mFlowSlog = intent.getStringExtra("slog");
        if (TextUtils.isEmpty(mFlowSlog)) {
            mFlowSlog = "-1";
        }
        mSource = "home_feed";

        albumIndex = 0;
        actionFlags = 3;
        isAlbumMode = true;
        needsRelativeItem = true;
        feedLoader = new PictureDataLoader();
        new PictureBrowseParams().setShowDescription(false);
        HomeFlowStatistics.recordStep("7");
        loadFeedData();
    }

    /**
     * Album launches read the index, flags, mode, type and source from the extras. The wallpaper
     * button's visibility is updated here because initView ran before the flags were known.
     */
    private void handleAlbumIntent(Intent intent) {
        // Retrieve the page index, and the action flags from the intent.
        // Check if the data source is a list of urls, or the album info.
        albumIndex = intent.getIntExtra(EXTRA_PICTURE_INDEX, 0);
        actionFlags = intent.getIntExtra(EXTRA_ACTION_FLAGS, 15);
        wallpaperButton.setVisibility((actionFlags & 8) == 8 ? View.VISIBLE : View.GONE);
        isAlbumMode = intent.getBooleanExtra(EXTRA_ALBUMS_FLAG, true);
        isBrowseFile = intent.getBooleanExtra(EXTRA_BROWSE_FILE, false);
        albumType = intent.getStringExtra(EXTRA_ALBUMS_TYPE);
        mSource = intent.getStringExtra(EXTRA_LAUNCH_SOURCE);
        HomeFlowStatistics.recordStep("7");
        // File browsing builds one album per cached URL and falls back to the cached items only
        // when there is no URL list.
        if (isBrowseFile) {
            albums = buildAlbumItemsFromUrls(PictureAlbumLoader.getCachedKeys());
            if (albums == null) {
                albums = buildAlbumItemsFromInfos(PictureAlbumLoader.getCachedItems());
            }
        } else {
            List<PictureAlbum.AlbumItem> cached = PictureAlbumLoader.getCachedAlbums();
            if (cached != null) {
                // The cached list is copied because onLoadMore appends to albums and the cache is
                // cleared right after.
                albums = new ArrayList<>(cached);
            }
            albumLoader = PictureAlbumLoader.getInstance();
        }
        HomeFlowStatistics.recordStep("8");
        if (DEBUG) {
            Log.d(TAG, "PictureBrowseActivity mAlbumType = " + albumType);
        }
        // Clean up the cached data.
        PictureAlbumLoader.clearCache();
        PictureAlbumLoader.setInstance(null);

        // The browser needs at least one album, so an empty or missing list closes the activity.
        if (albums == null || albums.isEmpty()) {
            if (DEBUG) {
                Log.e(TAG, "PictureBrowseActivity#onCreate(): album is empty, finish the activity");
            }
            // Album list can NOT be empty, or the activity can not work.
            finish();
        } else {
            onAlbumReady();
        }
    }

    /**
     * Looks up the views and wires their listeners. The window content is made transparent so that
     * the root background alpha, set in updateBackgroundAlpha, controls what shows through during
     * a drag. actionFlags is still 0 here, so the wallpaper button starts hidden and disabled
     * until the intent and loaded images enable it.
     */
    private void initView() {
        rootLayout = (FrameLayout) findViewById(R.id.picture_root_view);
        View windowContent = (View) rootLayout.getParent().getParent();
        windowContent.setBackgroundColor(getResources().getColor(R.color.transparent));
        actionBar = (PictureActionBar) findViewById(R.id.picture_toolbar);
        actionBar.setOnButtonClickListener(new ActionBarClickListener());
        wallpaperButton = findViewById(R.id.picture_set_wallpaper);
        boolean isWallpaperEanbled = (actionFlags & 8) == 8;
        wallpaperButton.setVisibility(isWallpaperEanbled ? View.VISIBLE : View.GONE);
        wallpaperButton.setEnabled(false);
        wallpaperButton.setOnClickListener(new PictureBrowseClickListener(this));

        networkErrorLayout = (FrameLayout) findViewById(R.id.picture_browse_network_error);
        networkErrorView = new NetworkErrorView(this);
        DragView networkDragView = new DragView(this);
        networkDragView.addView(networkErrorView);
        // The network error view sits inside its own DragView, so it can also be dragged away to
        // close the screen.
        networkErrorLayout.addView(networkDragView);
        if (networkErrorLayout != null) {
            networkErrorLayout.setVisibility(View.GONE);
            networkErrorLayout.findViewById(
                    R.id.empty_btn_reload).setOnClickListener(new ReloadClickListener(this));
        }
        relativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The related-albums scroll view is inflated once here and reused as the view for the
        // sentinel page.
        relativeScrollView = (ScrollView) LayoutInflater.
                from(this).inflate(R.layout.picture_browse_relative_layout, null, false);
        relativeContainer = (LinearLayout) relativeScrollView.findViewById(R.id.relative_view);

        initCommonToolItemClickListener();
        setNightModelForFontSizeWindow(true, true);

        dragView = (DragView) findViewById(R.id.drag_view);
        dragView.setOnCloseListener(this);
        marginView = findViewById(R.id.picture_margin_view);
        relativeContainer.setOnClickListener(new RelativeClickListener(this));

        networkDragView.setOnCloseListener(new DragCloseListener(this));
    }

    private void initCommonToolItemClickListener() {
        setOnCommonToolItemClickListener(new CommonToolItemListener(this));
    }

    void showNetworkError() {
        // Hides the loading indicator and shows the error overlay with its first child view.
        LoadingHelper.hideLoading(rootLayout);
        if (networkErrorLayout != null) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            if (networkErrorLayout.getChildAt(0) != null)
                networkErrorLayout.getChildAt(0).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows loading over the root and asks the feed loader for the article. FeedLoadCallback
     * receives the result.
     */
    void loadFeedData() {
        LoadingHelper.showLoading(this, rootLayout);
        feedLoader.requestPictures(feedContext, new FeedLoadCallback(this));
    }

    /**
     * Shows the article's source and date in the action bar and sets its like state. A locally
     * stored like count larger than the server's wins; example: server "10" and stored "12" show
     * 12 and write 12 back into the article data.
     */
    void bindFeedData(ArticleFeedItem data) {
        actionBar.setVisibility(View.VISIBLE);
        actionBar.setPictureInfo(data.sourceName, data.publishDate, data.imageUrl, data.publishTime);
        long count;
        try {
            count = Long.parseLong(data.commentCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            count = 0;
        }
        ActionPayload payload = FeedLinkageManager.getInstance().findItem(data.author, "pro");
        if (payload != null) {
            int tempCount = FeedTextUtils.parseCount(payload.pageId);
            if (tempCount > count) {
                count = tempCount;
            }
            actionBar.updateLikeState(payload.channel, formatCount(count));
            data.shareUrl = payload.channel;
            data.commentCount = "" + count;
        } else {
            actionBar.updateLikeState(data.shareUrl, formatCount(count));
        }
        saveFeedAction("pro");
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDescriptionFontSize();
        updateCommentCount();
        // Only feed-origin sources time the visit and open a page flow. Flow "346" is used when a
        // real slog exists, otherwise "65".
        if (TextUtils.equals(mSource, "home_feed") || TextUtils.equals(mSource, "新闻落地页")) {
            mStartTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(mFlowSlog) && !"-1".equals(mFlowSlog)) {
                mFlow = UbcStatistics.startFlow("346");
            } else {
                mFlow = UbcStatistics.startFlow("65");
            }
        }
    }

    /**
     * Shows the locally stored comment count on the toolbar badge. formatCount turns 0 into an
     * empty string, which clears the badge.
     */
    private void updateCommentCount() {
        if (feedData != null) {
            ActionPayload payload = FeedLinkageManager.getInstance().findItem(feedData.author,
                    "comment");
            if (mToolBar != null && payload != null) {
                String countStr = formatCount(FeedTextUtils.parseCount(payload.pageId));
                mToolBar.setCommentsTipText(TextUtils.isEmpty(countStr) ? null : countStr);
            }
        }
    }

    private Flow mFlow;
    String mFlowSlog;
    String mSource;

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses auto-play with a toast. Any state other than -1 also ends the
        // play statistics flow.
        if (playState == 2) {
            pauseAutoPlay(true);
        }
        if (playState != -1) {
            finishPlayFlow();
        }

        // Ends the page flow opened in onResume: with the slog and session ids when a real slog
        // exists, otherwise with the content payload. The anti-cheat event is sent afterwards.
        if (mFlow != null) {
            if (!TextUtils.isEmpty(mFlowSlog) && !"-1".equals(mFlowSlog)) {
                JSONObject object = new JSONObject();
                try {
                    object.put("slog", mFlowSlog);
                    object.put("session_id", SessionManager.getInstance().getSessionTimestamp());
                    object.put("click_id", SessionManager.getInstance().getSessionToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mFlow.setValue(object.toString());
            } else {
                mFlow.setValue(getContentString());
            }
            mFlow.end();
            mFlow = null;
            sendAntiCheatEvent();
        }
    }

    /**
     * Sends reading statistics for feed articles that have raw JSON. Example: resumed at 100000 ms
     * and paused at 165000 ms gives stime 100 and read_time 65 seconds, along with the furthest
     * page reached and whether the last page was reached.
     */
    private void sendAntiCheatEvent() {
        if (feedData != null && feedData.rawJson != null) {
            long timeSpan = (System.currentTimeMillis() - mStartTime) / 1000;

            JSONObject object = new JSONObject();
            JSONObject extObject = new JSONObject();
            try {
                extObject.put("locid", feedData.author);
                extObject.put("srchid", feedData.rawJson.optString("srchid"));
                extObject.put("stime", mStartTime / 1000);
                extObject.put("read_time", timeSpan);
                extObject.put("step_length", maxViewedStep);
                extObject.put("is_complete",isViewComplete ? "1" : "0");
                extObject.put("sitename", feedData.detailUrl);
                extObject.put("extra", feedData.rawJson.toString());

                object.put("anti_cheat", extObject);
                UbcStatistics.onEvent("403", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the stored command when there is one.
     */
    void invokePendingCommand() {
        if (!TextUtils.isEmpty(pendingCommand)) {
            Utility.invokeCommand(this, pendingCommand);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Pauses auto-play with a toast if it was playing. The context menu is built once, and
        // each long press shows it again.
        pauseAutoPlay(true);
        if (contextMenu == null) {
            contextMenu = new ItemContextMenu(rootLayout);
            contextMenu.addItem(1, R.string.contextmenu_download_image, R.drawable.menu_save);
            contextMenu.addItem(0, R.string.browser_menu_share, R.drawable.menu_share);
            contextMenu.setOnItemClickListener(this);
            contextMenu.show();
        } else {
            contextMenu.show();
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns off both sliding and drag-to-close. Portrait turns them back on.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mSlideHelper != null) {
                mSlideHelper.setSlidable(false);
            }
            if (dragView != null) {
                dragView.disableDrag();
            }
        } else {
            if (mSlideHelper != null) {
                mSlideHelper.setSlidable(true);
            }
            if (dragView != null) {
                dragView.enableDrag();
            }
        }

        if (mToolBar != null) {
            mToolBar.adjustLayoutForOrientation();
        }

        updateRelativeTitlePadding(newConfig.orientation);
        SocialShare.getInstance(this).setOrientation(newConfig.orientation);
        // While playing, an orientation change pauses play if the related-albums page is showing.
        if (playState == 2) {
            pauseIfRelativeShown();
        }
    }

    @Override
    public void onClose() {
        playState = -1;
        setPendingTransition(0, 0, 0, 0);
        finish();
    }

    @Override
    public void onStateChanged(int offset) {
        updateViewsForDrag(offset);
        updateBackgroundAlpha(offset);
    }

    @Override
    public void onTouch(MotionEvent event) {
        // While playing or paused, a touch down or move holds auto-play without a toast. Any other
        // action, such as lifting the finger, starts auto-play again.
        if (playState == 2 || playState == 3) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    pauseAutoPlay(false);
                    break;
                default:
                    startAutoPlay();
                    break;
            }
        }
    }

    /**
     * Fades the root background with drag distance. Example: 250 gives 245, 500 gives 235, 950
     * gives 117, and from 1400 on it is 0. The error overlay background goes the opposite way with
     * rate offset/500 capped at 1, so 250 gives alpha 128 and 500 or more gives 0.
     */
    void updateBackgroundAlpha(int offset) {
        offset = Math.abs(offset);
        int alpha = 0;
        if (offset >= 0 && offset < PICTURE_DRAG_OFFSET) {
            alpha = (int) (255 - (float) offset / PICTURE_DRAG_OFFSET * 20);
        } else if (offset >= PICTURE_DRAG_OFFSET) {
            alpha = (int) (235 - (float) (offset - PICTURE_DRAG_OFFSET) / 900 * 235);
        }
        alpha = alpha < 0 ? 0 : alpha;
        rootLayout.getBackground().mutate().setAlpha(alpha);

        float rate = (offset - PICTURE_DRAG_OFFSET >= 0 ? 1f : Math.abs(((float) offset) / 500));
        int errorAlpha = (int) (rate * 255) > 255 ? 255 : (int) (rate * 255);
        if (networkErrorLayout != null) {
            networkErrorLayout.getBackground().mutate().setAlpha(255 - errorAlpha);
        }
    }

    /**
     * When the drag leaves zero, the visible description, toolbar, action bar and compact strip
     * are recorded and hidden. Views already hidden are not added again on later calls, so the
     * list holds no duplicates. At zero they are restored. The network error view is made
     * transparent while dragging, but only when its overlay is not shown.
     */
    void updateViewsForDrag(int offset) {
        if (offset == 0) {
            setViewsVisibility(true, hiddenViews);
            hiddenViews.clear();
        } else {
            collectVisibleViews(descriptionView, mToolBar, actionBar,
                    simpleDescriptionView);
            setViewsVisibility(false, hiddenViews);
        }
        float alpha = offset == 0 ? 0 : 1;
        if ((networkErrorLayout.getVisibility() != View.VISIBLE) && networkErrorView != null) {
            networkErrorView.setAlpha(1 - alpha);
        }

    }

    /**
     * Records only views that are currently VISIBLE, so views hidden for other reasons stay hidden
     * when the drag ends.
     */
    private void collectVisibleViews(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                hiddenViews.add(view);
            }
        }
    }

    private void setViewsVisibility(boolean visible, List<View> views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Wraps the content in a frame and lays the toolbar over its bottom edge, so the pictures
     * extend underneath the toolbar.
     */
    @Override
    protected View addLayout(View view) {
        FrameLayout layout = new FrameLayout(this);
        layout.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        if (mToolBar != null) {
            FrameLayout.LayoutParams toolBarParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            toolBarParams.gravity = Gravity.BOTTOM;
            layout.addView(mToolBar, toolBarParams);
        }

        return layout;
    }

    @Override
    protected void browserRefresh() {
        // Refresh retries the feed load when the error overlay is up. Otherwise it rebinds the
        // current picture only when that page shows its reload text.
        if (networkErrorLayout != null && networkErrorLayout.getVisibility() == View.VISIBLE) {
            networkErrorLayout.setVisibility(View.GONE);
            View lastView = networkErrorLayout.getChildAt(0);
            if (lastView.getVisibility() == View.VISIBLE) {
                lastView.setVisibility(View.GONE);
            }
            loadFeedData();
        } else if (viewPager != null) {
            View currentView = pagerAdapter.getViewAt(viewPager.getCurrentItem());
            if (currentView != null && currentView instanceof PictureBrowseView) {
                View TempErrorView = ((PictureBrowseView) currentView).findViewById(R.id.reload_textview);
                if (TempErrorView != null && TempErrorView.getVisibility() == View.VISIBLE) {
                    ((PictureBrowseView) currentView).bindImage();
                }
            }
        }
    }

    @Override
    protected String getUrl() {
        return getShareUrl();
    }

    @Override
    protected int getToolBarStyle() {
        return 6;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return 7;
    }

    /**
     * One handler instance is shared by the toolbar and its menu. Either may be missing.
     */
    protected void setToolbarMenuExtHandler() {
        ToolbarExtHandler extHandler = new ToolbarExtHandler(this);
        if (mToolBar != null) {
            mToolBar.setExtHandler(extHandler);
        }
        if (mToolBarMenu != null) {
            mToolBarMenu.setExtHandler(extHandler);
        }
    }

    @Override
    protected String getSlog() {
        return mFlowSlog;
    }

    @Override
    protected String getToolBarMenuStatisticSource() {
        return "album";
    }

    @Override
    protected void onCommonMenuStateChanged(MenuPopup popup, int state) {
        // State 1 dims the toolbar and hides the description. State 0 restores both, but the
        // description returns only when the current picture has both a title and a description.
        if (state == 1) {
            if (mToolBar != null) {
                mToolBar.setBackgroundResource
                        (R.color.common_tool_bar_bg_photos_lose_focus);
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(View.GONE);
            }
        } else if (state == 0) {
            if (mToolBar != null) {
                mToolBar.setBackgroundResource
                        (R.color.common_tool_bar_bg_photos);
            }

            if (descriptionView != null) {
                boolean haveDescription = false;
                if (viewPager != null) {
                    PictureItem item = getPictureInfo(viewPager.getCurrentItem());
                    if (item != null && !TextUtils.isEmpty(item.mDescription) &&
                            !TextUtils.isEmpty(item.mTitle)) {
                        haveDescription = true;
                    }
                }
                if (haveDescription) {
                    descriptionView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Auto-play state: -1 stopped, 2 playing, 3 paused.
    int playState = -1;
    /**
     * pauseAutoPlay reads it to choose the icon state: false shows resume (3), true keeps the
     * pause icon (2).
     */
    boolean isAutoPlayPaused = false;
    /**
     * Opened once per play session by startAutoPlay, even across pause and resume. finishPlayFlow
     * ends it and sets it back to null.
     */
    private Flow playFlow = null;
    /**
     * Its size is reported as "count" when the play flow ends, and it is cleared then.
     */
    HashMap<String, String> flowStats = new HashMap<>();

    /**
     * Sets the playing state, shows the pause icon and schedules the next step after 3000 ms. The
     * play flow is opened only if none is running.
     */
    void startAutoPlay() {
        playState = 2;
        updatePlayStatusView(1);
        autoPlayHandler.postDelayed(autoPlayRunnable, 3000);
        if (playFlow == null) {
            playFlow = UbcStatistics.startFlow("424");
        }
    }

    private HashMap<String, String> buildPlayStatParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(flowStats.size()));
        params.put("slog", mFlowSlog);
        return params;
    }

    /**
     * Acts only while playing. Play becomes paused and the pending step is dropped. If the related
     * page's end mask is showing, the toast says play has ended instead of paused.
     */
    void pauseAutoPlay(boolean hasToastRemind) {
        if (playState == 2) {
            boolean isComplete = false;
            if (relativeRecommendView != null) {
                isComplete = relativeRecommendView.isMaskShown();
                relativeRecommendView.setCountdownActive(false);
            }
            playState = 3;
            autoPlayHandler.removeCallbacks(autoPlayRunnable);
            if (hasToastRemind) {
                if (isComplete) {
                    FeedToast.showPlayToast(R.string.pic_play_end_toast, Toast.LENGTH_SHORT);
                } else {
                    FeedToast.showPlayToast(R.string.pic_play_pause_toast, Toast.LENGTH_SHORT);
                }
            }
            if (!isAutoPlayPaused) {
                updatePlayStatusView(3);
            } else {
                updatePlayStatusView(2);
            }
        }
    }

    /**
     * Does nothing when play is already stopped or the pager parts do not exist yet. On the
     * related page it runs onPageSelected again before toggling, so the toolbar state matches that
     * page. Afterwards it ends the play flow, and if the end mask was showing it reselects the
     * last page.
     */
    public void stopAutoPlay(boolean hasToastRemind) {
        if (playState == -1) return;
        if (relativeScrollView == null || pagerAdapter == null || viewPager == null) {
            return;
        }
        playState = -1;
        autoPlayHandler.removeCallbacks(autoPlayRunnable);
        updatePlayStatusView(4);
        if (relativeScrollView != null && pagerAdapter.getViewAt(viewPager.getCurrentItem()) == relativeScrollView) {
            onPageSelected(viewPager.getCurrentItem());
            toggleToolbar();
        } else {
            toggleToolbar();
        }
        if (hasToastRemind) {
            FeedToast.showPlayToast(R.string.pic_play_end_toast, Toast.LENGTH_SHORT);
        }
        finishPlayFlow();
        boolean isComplete = false;
        if (relativeRecommendView != null) {
            isComplete = relativeRecommendView.isMaskShown();
            relativeRecommendView.setCountdownActive(false);
        }
        if (isComplete) {
            onPageSelected(pagerAdapter.getCount() - 1);
        }
    }

    private void finishPlayFlow() {
        if (playFlow != null) {
            playFlow.setValues(buildPlayStatParams());
            playFlow.end();
            playFlow = null;
            flowStats.clear();
        }
    }

    public void onPlayPauseClick() {
        if (playState == 2) {
            pauseAutoPlay(true);
        }
    }

    /**
     * Maps states to the compact strip's icon: 1 and 2 show the end label with the pause icon, -1
     * and 4 the start label, 3 the resume label. Other values change nothing, and nothing happens
     * before the strip is inflated.
     */
    private void updatePlayStatusView(int state) {
        if (playStatusLayout != null) {
            ImageView image = (ImageView) playStatusLayout.findViewById(R.id.picture_play_statu_image);
            TextView text = (TextView) playStatusLayout.findViewById(R.id.picture_play_statu_tv);
            switch (state) {
                case 1:
                case 2:
                    text.setText(R.string.pic_play_end);
                    image.setBackgroundResource(R.drawable.pic_auto_pause);
                    break;
                case -1:
                case 4:
                    text.setText(R.string.pic_play_start);
                    image.setBackgroundResource(R.drawable.pic_auto_start);
                    break;
                case 3:
                    text.setText(R.string.pic_play_resume);
                    image.setBackgroundResource(R.drawable.pic_auto_start);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Marks play as stopped before the base class handles back.
        if (playState == 2) {
            playState = -1;
        }
        super.onBackPressed();
    }

     /**
      * Landscape uses a small equal top and bottom padding for the related-albums title. Portrait
      * uses its own top and bottom dimensions.
      */
     private void updateRelativeTitlePadding(int orientation) {
        if (relativeContainer != null) {
            TextView title = (TextView) relativeContainer.findViewById(R.id.picture_relative_title);
            if (title != null) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int margin = (int) getResources().getDimension(R.dimen.dimens_11dp);
                    title.setPadding(0, margin, 0, margin);
                } else {
                    title.setPadding(0, (int) getResources().getDimension(R.dimen.picture_relative_top_margin_portrait)
                            , 0, (int) getResources().getDimension(R.dimen.picture_relative_bottom_margin_portrait));
                }
            }
        }
    }

    /**
     * Returns true and pauses with a toast when the related-albums page is current. Missing pager
     * parts count as not shown.
     */
    boolean pauseIfRelativeShown() {
        boolean isRelativeShown = false;
        if (relativeScrollView != null && pagerAdapter != null && viewPager != null) {
            isRelativeShown = relativeScrollView == pagerAdapter.getViewAt(viewPager.getCurrentItem());
            if (isRelativeShown) {
                pauseAutoPlay(true);
            }
        }
        return isRelativeShown;
    }

    /**
     * Sends action bar taps to the site, like and dislike handlers. Other button types are
     * ignored.
     */
    private class ActionBarClickListener implements PictureActionBar.OnButtonClickListener {

        private long lastClickTime = 0l;

        @Override
        public void onButtonClick(PictureActionBar.ButtonType type) {
            switch (type) {
                case TYPE_BJH:
                    onBjhClick();
                    break;
                case TYPE_LIKE:
                    onLikeClick();
                    break;
                case TYPE_DISLIKE:
                    onDislikeClick();
                    break;
                default:
                    break;
            }
        }
    }

     /**
      * Keeps two counts. count is what the pager shows, and itemCount is the total used in index
      * text, which leaves out the related-albums page. Views are indexed by position so the
      * activity can find the page under the pager.
      */
     class PictureAdapter extends PagerAdapter {

        private PictureBrowseActivity owner;
        private int count;
        private int itemCount;
        private SparseArray<View> viewsByPosition;

        public PictureAdapter(PictureBrowseActivity owner, int count) {
            this.owner = owner;
            this.count = count;
            this.itemCount = count;
            viewsByPosition = new SparseArray<View>();
        }

        /**
         * Notifies the pager only when the count actually changes.
         */
        public void setCount(int count) {
            if (this.count != count) {
                this.count = count;
                notifyDataSetChanged();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      int position) {
            View view;
            // Each page's URL decides its view. This needs a non-null entry for every position
            // below count.
            boolean isRelative = TextUtils.equals(owner.getPictureInfo(position).getUrl(),PICTURE_RELATIVE_URL);
            if (isRelative) {
                // All related-album pages share one scroll view. The recommendation view is
                // created on first use and only refreshed with new data after that.
                if (relativeRecommendView == null) {
                    relativeRecommendView = new RelativeAlbumView(owner, owner.feedLoader);
                    relativeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    relativeContainer.addView(relativeRecommendView, relativeLayoutParams);
                } else {
                    relativeRecommendView.setData(owner.feedLoader.getRelatedPictures());
                }
                updateRelativeTitlePadding(getResources().getConfiguration().orientation);
                viewsByPosition.put(position, relativeScrollView);
                container.addView(relativeScrollView);
                relativeRecommendView.setContextId(feedContext);
                view = relativeScrollView;
            }else {
                // Picture pages get a fresh view each time they are instantiated, registered by
                // position before the image is bound.
                view = new PictureBrowseView(owner);
                viewsByPosition.put(position, view);
                container.addView(view);
                bindPictureView(view, position);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes whatever view was registered at that position and forgets it, so getViewAt
            // returns null for pages outside the pager's kept range.
            container.removeView(viewsByPosition.get(position));
            viewsByPosition.remove(position);
        }

         public View getViewAt(int position) {
            return viewsByPosition.get(position);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key.
            return view == object;
        }

        /**
         * Sets the browser user agent on the page and marks whether it belongs to a feed. It then
         * starts loading the picture's URL with its referrer, reporting to the shared
         * pictureViewCallback.
         */
        public void bindPictureView(View view, int index) {
            PictureBrowseView photoPageView = (PictureBrowseView) view;

            String defaultUa = UrlProcessor.getInstance(owner).getDefaultUserAgent();
            String ua = UrlProcessor.getInstance(owner).getUserAgent(defaultUa, BrowserType.MAIN);
            photoPageView.setUA(ua);

            photoPageView.setFromFeed(!TextUtils.isEmpty(feedContext));

            PictureItem info = owner.getPictureInfo(index);
            String url = (info != null) ? info.getUrl() : null;
            String referrer = (info != null) ? info.getReferrer() : null;
            photoPageView.loadImage(url, referrer, pictureViewCallback);
        }

        public int getItemCount() {
            return itemCount;
        }

        /**
         * Changes only the index-text total. It does not notify the pager.
         */
        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }
    }

    /**
     * Receives the URL of a picture once its load has finished.
     */
    public interface UrlCallback {
        void onLoadFinished(String url);
    }
}
