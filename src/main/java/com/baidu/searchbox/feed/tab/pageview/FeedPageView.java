/*
 * Drives one tab of a vertical feed list. createView inflates a pull-to-refresh root, wires a
 * RecyclerView to a FeedAdapter over the data manager's item list, and then either loads cached
 * feeds from the database or starts a refresh. Refresh and load-more results come back through
 * callback objects into onRefreshResult and onLoadMoreResult, which merge the items, move the
 * TimeLine row and notify the adapter. Row clicks go to handleItemCommand, which runs the item's
 * command, marks it read and reports it; touches recorded by onDispatchTouchEvent become a ck
 * parameter on ad commands. createView must run first, because it sets dataManager, adapter and
 * recyclerView.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.common.util.UrlUtils;
import com.baidu.searchbox.feed.FeedLayout;
import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.IFeedContext;
import com.baidu.searchbox.feed.data.FeedDataManager;
import com.baidu.searchbox.feed.data.FeedLinkageManager;
import com.baidu.searchbox.feed.data.FeedPendingItemQueue;
import com.baidu.searchbox.feed.data.FeedReportUtils;
import com.baidu.searchbox.feed.data.TabDataManagerFactory;
import com.baidu.searchbox.feed.holder.FlagHolder;
import com.baidu.searchbox.feed.holder.PrefetchEvent;
import com.baidu.searchbox.feed.holder.StateHolder;
import com.baidu.searchbox.feed.holder.TextHolder;
import com.baidu.searchbox.feed.holder.ViewHolder;
import com.baidu.searchbox.feed.model.ActionPayload;
import com.baidu.searchbox.feed.model.CarouselFeedItem;
import com.baidu.searchbox.feed.model.FeedCardListData;
import com.baidu.searchbox.feed.model.FeedCommandGridData;
import com.baidu.searchbox.feed.model.FeedConfig;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.feed.model.FeedListData;
import com.baidu.searchbox.feed.model.FeedListPage;
import com.baidu.searchbox.feed.model.ItemPosition;
import com.baidu.searchbox.feed.model.ItemTabKey;
import com.baidu.searchbox.feed.model.TextImageFeedItem;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.feed.parser.FeedItemValidator;
import com.baidu.searchbox.feed.report.DisplayReporterManager;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.PerformanceStatsManager;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.feed.tab.adapter.FeedPageView2;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.template.FeedHiddenView;
import com.baidu.searchbox.feed.template.FeedItemView;
import com.baidu.searchbox.feed.template.FeedTabGifView;
import com.baidu.searchbox.feed.template.FeedTemplateUtils;
import com.baidu.searchbox.feed.template.FeedViewFactory;
import com.baidu.searchbox.feed.template.HotWordTemplateView;
import com.baidu.searchbox.feed.template.PolymerizeSubscribeView;
import com.baidu.searchbox.feed.template.PolymerizeTextView;
import com.baidu.searchbox.feed.template.playback.PlaybackControl;
import com.baidu.searchbox.feed.util.RefreshCounter;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;
import com.baidu.searchbox.feed.widget.feedback.FeedbackMenu;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowView;
import com.baidu.searchbox.feed.widget.feedflow.FeedFooterView;
import com.baidu.searchbox.feed.widget.feedflow.LongPullToRefreshView;
import com.baidu.searchbox.feed.widget.feedflow.SafeLinearLayoutManager;
import com.baidu.searchbox.feed.widget.feedflow.TimeLine;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FeedPageView implements LongPullToRefreshView.DispatchTouchEventListener, FeedFlowView {

    static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private static final boolean PRELOAD_DEBUG = DEBUG & false;

    private static final String TAG = "MT-PageView";
    /**
     * Name of the TaskManager chain that loadFeedsFromDb builds.
     */
    private static final String LOAD_FEEDS_FROM_DB_TASK = "load_feeds_from_DB";

    /**
     * Set in createView from TabDataManagerFactory, keyed by mChannelId, and null before that;
     * nearly every other method dereferences it.
     */
    FeedDataManager dataManager;
    private View emptyView;
    /**
     * Read from resources in createView. Its negative is the translation that lifts a visible
     * empty view, both in half-screen mode and when entering the feed.
     */
    private int emptyViewMarginTop;
    /**
     * True from the moment createEmptyView inflates the stub until showRefreshHint hides the view
     * again; while it is true, showRefreshHint does not touch the empty view's visibility.
     */
    private boolean emptyViewInflated;
    LongPullToRefreshView refreshView;
    RecyclerView recyclerView;
    SafeLinearLayoutManager layoutManager;
    FeedAdapter adapter;
    FeedFooterView footerView;
    protected String channelTitle;

    RetryHandler retryHandler;
    /**
     * Millisecond timestamp of the last refresh, restored from the data manager in createView; the
     * TimeLine shows it divided by 1000, that is, in seconds.
     */
    private long lastRefreshTime;
    /**
     * Start of the stay interval that reportStayTime measures; createView stamps it as its last
     * step.
     */
    private long appStartTime;
    /**
     * Created lazily on the first dispatched touch. While it is null, appendCkParamUrl leaves ad
     * commands unchanged.
     */
    private TouchTracker touchTracker;

    protected String mChannelId;

    protected PageListener listener;
    /**
     * The latest delayed load-more job that dispatchPrefetch scene 2 posts. Scenes 1 and 3 cancel
     * it, and onReset removes it before clearing the handler.
     */
    private Runnable preloadRunnable;

    private IFeedContext feedContext;
    Context mContext;

    /**
     * hasMore and loadingMore gate maybePreload and scene 2 of dispatchPrefetch. loadMore sets
     * both to true; onLoadMoreResult clears loadingMore and leaves hasMore true only when items
     * arrived.
     */
    boolean hasMore = true;
    boolean loadingMore = false;

    /**
     * Adapter position of the TimeLine row, or -1 when there is none. Data items before it keep
     * their index as their position, and items from it onward sit one position later.
     */
    private int headerPosition = -1;

    /**
     * Updated by setBottomOffset and onLoadRequested. Only the value 1 makes the hint methods post
     * RxBus flags, and only 2 makes onExitFeed refresh directly.
     */
    private int feedSource = 1; // 1: half screen, 2: full screen
    private boolean firstLoadDone = false;
    /**
     * enterRecorded lets setBottomOffset stamp enterTime just once; handleItemCommand reads
     * enterTime as the click interval and then zeroes it.
     */
    private boolean enterRecorded = false;
    private long enterTime = 0;
    private TimeLine timeLine;
    /**
     * Fallback start for the click interval; handleItemCommand consumes it and zeroes it when
     * enterTime is unset.
     */
    long lastTouchTime = 0;
    /**
     * Makes reportStayTime send its event at most once per page instance.
     */
    private boolean stayReported = false;
    /**
     * Footer state that each bind passes on: -1 after a non-empty load-more, 3 when a load-more
     * returned nothing.
     */
    int footerState = -1;
    private boolean imageEnabled = true;
    /**
     * The dislike menu last opened by showPopup; while it is showing, the next showPopup call
     * drops this reference instead of opening a second menu.
     */
    private FeedbackMenu popupWindow = null;

    /**
     * Bound to the looper of the constructing thread and used only to delay and cancel
     * preloadRunnable; onReset sets it to null.
     */
    private Handler handler = new Handler();

    /**
     * Values 1 and 2 count as flowing: isFlowing then blocks dislikes and popups, and isInFeedFlow
     * also blocks video starts and changes how templates bind.
     */
    protected int feedFlowState = 0x00;

    /**
     * Holder for regular item templates. A click on the whole row goes to onClick, while clicks on
     * child views are routed through a TemplateClickListener built for this holder and its
     * template.
     */
    class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /** The page this row belongs to. */
        final FeedPageView tab = FeedPageView.this;

        public TemplateHolder(FeedItemView itemLayout) {
            super((View) itemLayout);
            ((View) itemLayout).setOnClickListener(this);
            itemLayout.setOnChildViewClickListener(new TemplateClickListener(this, FeedPageView.this, itemLayout));
        }

        /**
         * Sends both ad click reports, the tab-scoped ad log and the item-level ad event, but only
         * when the network is up and the validator classes the item as an ad.
         */
        public void bindAd(FeedItem item) {
            if (NetworkUtils.isNetworkConnected(mContext) && FeedItemValidator.isAdItem(item)) {
                reportAdClick(item.itemData.extraInfo);
                reportAdClickItem(item);
            }
        }

        public void reportAdClick(FeedItemData.ExtraInfo extraInfo) {
            ADRequester.sendAdLog(dataManager.getTabId(), ADRequester.ActionType.CLICK, null, extraInfo);
        }

        public void reportAdClickItem(FeedItem item) {
            ADRequester.reportAdEvents(item.itemData, ADRequester.ADActionType.CLICK);
        }

        @Override
        public void onClick(View v) {
            if (!(v instanceof FeedItemView)) {
                return;
            }

            final FeedItemView target = (FeedItemView) v;
            // This is the adapter position, which counts the TimeLine row, so items below the
            // header report a position one higher than their list index.
            final int position = recyclerView.getLayoutManager().getPosition(v);
            // The command runs before the ad click reports, so an ad item opens whether or not the
            // reports can be sent.
            FeedPageView.this.handleItemCommand(target.getFeedModel(), target, position);
            bindAd(target.getFeedModel());
        }

    }

    /**
     * Holder for the footer and TimeLine rows; a click on the row goes to a FeedViewClickListener
     * for this page.
     */
    class PlaceholderHolder extends RecyclerView.ViewHolder {
        /** The page this row belongs to. */
        final FeedPageView tab = FeedPageView.this;

        public PlaceholderHolder(View itemLayout, boolean enabled) {
            super(itemLayout);
            itemView.setOnClickListener(new FeedViewClickListener(this, FeedPageView.this));
        }
    }

    /**
     * Maps adapter positions to feed items. It inserts the TimeLine row at headerPosition and a
     * footer row after the last item. View type 100 is the footer, 101 is the TimeLine, and any
     * other type is a FeedLayout ordinal.
     */
    public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FeedPageView2 {
        private TextPaint textPaint = new TextPaint();
        /**
         * Set from dataManager.getFeedList in createView. onRefreshResult reads its size before
         * and after dataManager.addFeeds, so header placement depends on this being the list the
         * data manager updates.
         */
        private ArrayList<FeedItem> items;
        /**
         * Shadows the page's field of the same name; setChannelId fills it in createView.
         */
        private String mChannelId;

        /** The page that this adapter lists for. */
        final FeedPageView tab = FeedPageView.this;

        /** The item at the position; null outside the list. */
        public FeedItem getItem(int position) {
            // Indexes the raw list without the header shift, unlike getItemAt, which takes an
            // adapter position.
            return items == null || position < 0 || position >= items.size() ? null : items.get(position);
        }

        @Override
        public List getFeedItems() {
            return getDataItems();
        }

        public void setData(ArrayList<FeedItem> itemList) {
            this.items = itemList;
        }

        public void setChannelId(String channelId) {
            this.mChannelId = channelId;
        }

        public ArrayList<FeedItem> getDataItems() {
            return this.items;
        }

        @Override
        public String getChannelId() {
            return mChannelId;
        }

        /** The tab's title, as the page's arguments gave it. */
        @Override
        public String getTabName() {
            return channelTitle;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (100 == viewType) {
                // Each new footer or TimeLine holder replaces the page's footerView or timeLine
                // field, so the page keeps a handle only to the most recently created one.
                footerView = new FeedFooterView(mContext);
                footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerView.setVisibility(View.GONE);
                return new PlaceholderHolder(footerView, hasMore);
            } else if (101 == viewType) {
                timeLine = new TimeLine(mContext);
                timeLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new PlaceholderHolder(timeLine, hasMore);
            } else {
                // viewType here is a FeedLayout ordinal from getItemViewType, so values() maps it
                // back to the layout the factory should build.
                FeedLayout layoutType = FeedLayout.values()[viewType];
                FeedItemView template = FeedViewFactory.create(mContext, layoutType, imageEnabled);
                return new TemplateHolder(template);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (100 == viewType) {
                footerView.setState(footerState, imageEnabled);
            } else if (101 == viewType) {
                ((TimeLine) holder.itemView).setTimeAndTheme(lastRefreshTime / 1000, imageEnabled);
            } else {
                // Turns the adapter position into a list index. Example: with headerPosition 3,
                // positions 0 to 2 map to items 0 to 2, position 3 is the TimeLine, and position 4
                // maps to item 3.
                int index = position;
                if (isHeaderShown()) {
                    index = position < headerPosition ? position : position - 1;
                }
                FeedItem model = items.get(index);
                // Stores the adapter position on the model; the case-3 report in onTemplateClick
                // sends it as the position.
                model.viewCount = position;
                if (model != null && model.tags != null && model.tags.size() > 0) {
                    // Items with tags schedule an AdRequestRunnable on the RecyclerView queue, so
                    // it runs after this bind and layout pass.
                    postCheck(model);
                }
                FeedItemView template = (FeedItemView) holder.itemView;
                template.bindFeedModel(model, imageEnabled, false, isInFeedFlow());
                // last becomes 1 only for the final data item; that row has no next item to
                // inspect below.
                int last = -1;
                if (index >= 0 && index == items.size() - 1) {
                    last = 1;
                }
                // Starts from false on every bind, so a recycled template does not keep the
                // night-mode flag it had for a previous item.
                boolean isDarkTheme = false;
                template.setNightMode(isDarkTheme);
                if (isHeaderShown()) {
                    // With a header shown, the row just above the TimeLine and the last row get
                    // the flag.
                    template.setNightMode(position == (headerPosition - 1) || last == 1);
                }
                if (last != 1) {
                    // A row also gets the flag when the next item is a POLYMERIZE or SLIDE layout,
                    // or when the next item has a bar.
                    String channel = items.get(index + 1).channel;
                    if (TextUtils.equals(channel, FeedLayout.POLYMERIZE.getName()) || TextUtils.equals(channel, FeedLayout.SLIDE.getName())) {
                        isDarkTheme = true;
                        template.setNightMode(isDarkTheme);
                    } else if (items.get(index + 1).itemData.bar != null) {
                        isDarkTheme = true;
                        template.setNightMode(isDarkTheme);
                    }
                }
                if (template instanceof FeedTabGifView) {
                    // GIF templates get the list's on-screen rectangle so they can judge their own
                    // visibility.
                    Rect rect = getRectOnScreen(recyclerView);
                    ((FeedTabGifView) template).setRect(rect);
                }
                if (template instanceof FeedHiddenView) {
                    template.setNightMode(true);
                }
                template.onBindEnd();
                FeedPageView.this.onItemShown(model);
                // The first bind of an item that is neither hidden nor deleted stamps logId;
                // hidden is then set to true, so later rebinds keep that logId.
                if (!model.hidden && !model.deleted) {
                    model.logId = String.valueOf(System.currentTimeMillis());
                }
                model.hidden = true;
            }
        }

        /**
         * Returns null for positions outside 0 to size+1, for footer and TimeLine rows, and for
         * unresolved types (-1); otherwise it undoes the header shift before indexing.
         */
        public FeedItem getItemAt(int position) {
            if (position < 0 || position > items.size() + 1) {
                return null;
            }
            int viewType = getItemViewType(position);
            if (viewType == 100 || viewType == 101 || viewType == -1) {
                return null;
            }
            if (isHeaderShown() && (position >= headerPosition)) {
                position--;
            }
            if (position < items.size()) {
                return items.get(position);
            } else {
                return null;
            }
        }

        private void postCheck(FeedItem item) {
            recyclerView.post(new AdRequestRunnable(this, item));
        }

        @Override
        public int getItemCount() {
            // Counts the items plus the footer, plus the TimeLine when shown. Example: 10 items
            // with a header gives 12. With no items, it counts only rows that were already
            // created: the footer, and the TimeLine when the header is shown.
            int count = 0;
            if (items != null && items.size() > 0) {
                count = items.size() + 1;
                if (isHeaderShown()) {
                    count++;
                }
            } else {
                if (footerView != null) {
                    count++;
                }
                if (timeLine != null && isHeaderShown()) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 10 items and headerPosition 4: position 4 is 101, positions 11 and
            // above are 100, and position 7 resolves item 6. It returns -1 when the list is null
            // or no layout resolves.
            if (items != null) {
                int size = items.size();
                if (isHeaderShown()) {
                    if (position == headerPosition) {
                        return 101;
                    } else if (position >= (size + 1)) {
                        return 100;
                    }
                    int index = position >= headerPosition ? (position - 1) : position;
                    FeedItem item = items.get(index);
                    int viewType = resolveLayout(item, FeedLayout.indexOf(item.channel));
                    if (viewType != -1) {
                        return viewType;
                    }
                } else if (position >= size) {
                    return 100;
                } else {
                    FeedItem item = items.get(position);
                    int viewType = resolveLayout(item, FeedLayout.indexOf(item.channel));
                    if (viewType != -1) {
                        return viewType;
                    }
                }
                return -1;
            } else {
                return -1;
            }
        }

        @Override
        public void onResume() {
            // Rebinds every row, which also refreshes the night-mode flags and TimeLine text.
            notifyDataSetChanged();
        }

        /**
         * Measures the title at the current font size: three or more lines selects IMAGE1_3, and
         * an empty title or a shorter one selects IMAGE1.
         */
        private int getImageLayout(String title) {
            int layoutIndex;
            if (TextUtils.isEmpty(title)) {
                layoutIndex = FeedLayout.IMAGE1.ordinal();
            } else {
                textPaint.setTextSize(FeedRuntime.getFontSize());
                layoutIndex = FeedTemplateUtils.getTitleLineCount(mContext, textPaint, title) >= 3 ?
                    FeedLayout.IMAGE1_3.ordinal() : FeedLayout.IMAGE1.ordinal();
            }
            return layoutIndex;
        }

        /**
         * Overrides the index only for the "image1" and "weatheralarm" channels; every other
         * channel keeps the index passed in. Example: a three-line "image1" title aligned right
         * resolves to IMAGE1_3_LWORD.
         */
        private int resolveLayout(FeedItem model, int index) {
            if (!TextUtils.isEmpty(model.channel)) {
                if (model.channel.equals("image1")) {
                    // The casts assume an "image1" item carries FeedItemDataNews and a
                    // "weatheralarm" item carries TextImageFeedItem.
                    FeedItemDataNews data = (FeedItemDataNews) model.itemData;
                    String align = data.imageAlign;
                    index = getImageLayout(data.title);
                    if (TextUtils.equals(align, "right")) {
                        if (index == FeedLayout.IMAGE1.ordinal()) {
                            index = FeedLayout.IMAG1_LWORD.ordinal();
                        } else {
                            index = FeedLayout.IMAGE1_3_LWORD.ordinal();
                        }
                    }
                } else if (model.channel.equals("weatheralarm")) {
                    TextImageFeedItem weatherData = (TextImageFeedItem) model.itemData;
                    String align = weatherData.imageAlign;
                    if (TextUtils.equals(align, "right")) {
                        index = FeedLayout.WEATHER_LWORD.ordinal();
                    }
                }
            }
            return index;
        }
    }

    @Override
    public boolean handleFeedbackClick(Activity context, String title, String channelOptions, Bundle args) {
        this.mContext = context;
        if (args != null) {
            mChannelId = args.getString("channelId");
            channelTitle = args.getString("CHANNEL_TITLE");
        }

        return true;
    }

    @Override
    public View createView(Activity activity, Bundle args) {
        if (DEBUG) Log.d(TAG, "onCreateView:CHAN=" + mChannelId + ",ctx=" + activity);
        // Keeps a context supplied earlier; a null activity throws in debug builds, otherwise
        // falls back to the application context, or returns null when there is none.
        if (this.mContext == null) {
            this.mContext = activity;
        }
        LayoutInflater inflater = null;
        if (null != activity) {
            inflater = LayoutInflater.from(activity);
        } else if (DEBUG) {
            throw new IllegalArgumentException("Occurs context NullPointException when createView");
        } else if (FeedRuntime.getAppContext() != null) {
            this.mContext = FeedRuntime.getAppContext();
            inflater = LayoutInflater.from(FeedRuntime.getAppContext());
        } else {
            return null;
        }
        feedContext = FeedRuntime.getFeedContext();
        View rootView = inflater.inflate(FeedResources.LayoutRes.feed_fragment_feed_flow, null, false);
        // The layout's root must be the pull-to-refresh view, because it is cast and returned as
        // the page view.
        if (rootView == null || !(rootView instanceof LongPullToRefreshView)) {
            if (DEBUG) Log.e(TAG, "onCreateView return null");
            return null;
        }
        emptyViewMarginTop = (int) mContext.getResources().getDimension(FeedResources.Dimen.feed_half_screen_empty_view_margin_top);

        refreshView = (LongPullToRefreshView) rootView;
        refreshView.setDispatchTouchEventListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(FeedResources.IdRes.refreshable_view);
        layoutManager = new SafeLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new FeedItemDecoration(this));

        dataManager = TabDataManagerFactory.getManager(mChannelId);

        dataManager.setTitle(channelTitle);
        // Registered here and removed in onReset, so data manager updates reach this page only
        // while its view exists.
        dataManager.addListener(loadListener);

        addScrollListener();

        adapter = new FeedAdapter();
        adapter.setChannelId(mChannelId);
        // The data must be attached before setAdapter, so that the first layout sees the existing
        // items.
        adapter.setData(dataManager.getFeedList());

        recyclerView.setAdapter(adapter);

        DisplayReporterManager.getReporter(mChannelId).setFeedAdapter(adapter);

        // Restoring the last refresh time and header position lets the TimeLine reappear where it
        // was for a reused channel.
        lastRefreshTime = dataManager.getLastRefreshTime();

        headerPosition = dataManager.getLastRefreshPosition();

        // An empty list is filled from the database; a non-empty list that is due for a refresh is
        // marked as an auto refresh and refreshed with source "4".
        if (!hasData()) {
            loadFeedsFromDb();
        } else if (dataManager.isRefreshNeeded()) {
            FeedRuntime.getFeedContext().getFeedConfig().markAutoRefresh();
            dataManager.refreshFeeds(dataListener, "4");
        }
        refreshView.setOnRefreshListener(new PullRefreshListener(this));
        if (args != null) {
            // An argument "load" equal to 1 detaches any existing empty view and forgets it.
            int isLoading = args.getInt("load", 0);
            if (isLoading == 1) {
                removeFromParent(emptyView);
                this.emptyView = null;
            }
        }
        // A sticky TextHolder subscription drives load-more requests, and a deferred ViewHolder
        // subscription drives template clicks; onReset drops both through unregisterAll.
        RxBus.subscribeSticky(this, TextHolder.class,
            new FeedEventAction(this)
        );

        RxBus.subscribeDeferred(this,
            ViewHolder.class, new TemplateClickAction(this));
        setAppStartTime(System.currentTimeMillis());
        return refreshView;
    }

    @Override
    public void setSubtitle(String subtitle) {
        // Stores the value as the channel id that createView and the reporters use.
        this.mChannelId = subtitle;
    }

    @Override
    public void setTitle(String title) {
        this.channelTitle = title;
    }

    @Override
    public void onDataUpdated(String reason, String source) {
        // Always takes the immediate path, so the refresh runs through refreshView with the given
        // source.
        refreshWithSource(source, true);
    }

    @Override
    public void onPageSelected(int position) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // Rebinds every row of this page when it is selected.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onShowStart() {
        if (DEBUG)
            Log.d(TAG, "onViewCreate:CHAN=" + mChannelId);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onShowEnd() {
        if (DEBUG) Log.d(TAG, "onViewStart:CHAN=" + mChannelId);
    }

    @Override
    public void onStateChanged2() {
        if (DEBUG) Log.d(TAG, "onViewStop:CHAN=" + mChannelId);
    }

    @Override
    public void onHideStart() {
        if (DEBUG) Log.d(TAG, "onViewResume:CHAN=" + mChannelId);

        if (TextUtils.equals(TabController.INSTANCE.getCurrentChannelId(), mChannelId)
            || TextUtils.equals(TabController.INSTANCE.getCurrentChannelId(), "1")) {
            refreshOpenedItems();
        }
        refreshReadState();
        onExitFeed();
        startGif();
    }

    /**
     * Marks every linkage payload silent. If any was newly marked, it turns off change animations
     * so that rows rebind in place, then rebinds the visible range. Example: first 2 and last 6
     * gives a count of 5.
     */
    private void refreshReadState() {
        List<ActionPayload> items = new ArrayList<>(FeedLinkageManager.getInstance().getLinkageItems());
        boolean refreshed = false;
        if (items != null && items.size() > 0) {
            for (ActionPayload p : items) {
                if (!p.silent) {
                    p.silent = true;
                    refreshed = true;
                }
            }

            if (refreshed) {
                if (((SimpleItemAnimator) recyclerView.getItemAnimator()).getSupportsChangeAnimations()) {
                    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                }

                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // The range of visible positions includes both ends, hence the + 1.
                adapter.notifyItemRangeChanged(first, (last - first + 1));
            }
        }
    }

    /**
     * Removes each drained item that is still in the data manager. The list index becomes an
     * adapter position by adding one past the header; example: headerPosition 3 and index 5 gives
     * 6.
     */
    public void refreshOpenedItems() {
        ArrayList<ItemTabKey> items = FeedPendingItemQueue.getInstance().drainItems();
        if (items != null && items.size() > 0) {
            for (ItemTabKey key : items) {
                FeedItem item = dataManager.findFeedById(key.itemId);
                if (item != null) {
                    int position = adapter.getDataItems().indexOf(item);
                    // A missing item has index -1, which never reaches a valid headerPosition, so
                    // the later -1 check still skips it.
                    if (headerPosition != -1 && position >= headerPosition) {
                        position++;
                    }

                    if (position != -1) {
                        removeItem(item, position, true);
                    }
                }
            }
        }
    }

    @Override
    public void onExitFeed() {
        if (DEBUG) Log.d(TAG, "onViewResume#refreshFeedIfNeed");
        // filterExpired reports whether anything changed, and only then does the list rebind.
        if (dataManager.filterExpired(dataManager.getFeedList(), true)) {
            adapter.notifyDataSetChanged();
        }
        if (dataManager.isRefreshNeeded()) {
            // Acts only when the first row sits exactly at the top of the list, so the view does
            // not jump while the user is scrolled down.
            View topView = recyclerView.getLayoutManager().findViewByPosition(0);
            boolean isTop = topView != null && topView.getTop() == 0;
            if (isTop) {
                // Full screen refreshes at once through onLoadRequested; half screen only posts an
                // expired-cache flag and leaves the refresh to the host.
                if (feedSource == 2) {
                    refreshWithSource("4", false);
                    if (DEBUG)
                        Log.d(TAG, "full screen, auto refresh");
                } else {
                    showLoadHint();
                    if (DEBUG)
                        Log.d(TAG, "half screen, notify home to auto refresh");
                }
            }
        }

        // Visible templates restart their binding, and a TimeLine reloads its time text, after the
        // page comes back.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                if (view instanceof FeedItemView) {
                    ((FeedItemView) view).onBindStart();
                } else if (view instanceof TimeLine) {
                    ((TimeLine) view).setTimeAndTheme(lastRefreshTime / 1000, imageEnabled);
                }
            } else {
                if (DEBUG) Log.d(TAG, "this view is not FeedTemplateImpl or TimeLineView");
            }
        }
    }

    @Override
    public void onHideEnd() {
        if (DEBUG)
            Log.d(TAG, "onViewPause:CHAN=" + mChannelId);
        // Reports the adapter's displayed items, clears the performance stats and pauses visible
        // GIFs when the page hides.
        markPausedFlag();
        PerformanceStatsManager.getStats(mChannelId).reset(true);
        pauseGifs();
    }

    @Override
    public void onReset() {
        if (DEBUG)
            Log.d(TAG, "onViewDestroy:CHAN=" + mChannelId);
        // Teardown order: detach the data listener, drop bus subscriptions, persist the list,
        // release the display reporter, and finally cancel the preload and clear the handler.
        if (dataManager != null) {
            dataManager.removeListener(loadListener);
        }
        RxBus.unregisterAll(this);
        saveCache();
        DisplayReporterManager.getReporter(mChannelId).release();

        if (handler != null) {
            handler.removeCallbacks(preloadRunnable);
            handler = null;
            preloadRunnable = null;
        }
    }

    public void setAppStartTime(long appStartTime) {
        this.appStartTime = appStartTime;
        if (DEBUG) {
            Log.i(TAG, "setAppStartTime:" + appStartTime);
            // A zero start time is logged as an error in debug builds, because reportStayTime
            // would then measure from the epoch.
            if (appStartTime == 0l) {
                Log.e(TAG, "setAppStartTime:" + appStartTime);
            }
        }
    }

    @Override
    public void onDispatchTouchEvent(MotionEvent event) {
        if (touchTracker == null) {
            touchTracker = new TouchTracker();
        }
        // DOWN opens a new gesture and UP closes it; move events in between are not recorded.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(touchTracker, event);
                break;
            case MotionEvent.ACTION_UP:
                recordTouchMove(touchTracker, event);
            default:
                break;
        }
    }

    @Override
    public void setTopOffset(int state) {
        // Only an actual change rebinds the rows, so that templates pick up the new flow state;
        // the zero scroll nudges the list.
        if (this.feedFlowState != state) {
            this.feedFlowState = state;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (recyclerView != null) {
                recyclerView.scrollBy(0, 0);
            }
            if (DEBUG) Log.d(TAG, "FeedFlowState:[state:" + this.feedFlowState + "-(feed:0,tts:1)]");
        }
    }

    public abstract boolean isPageActive();

    public boolean isInFeedFlow() {
        // Unlike isFlowing, this also requires the concrete page to report itself active.
        return this.isPageActive() && (this.feedFlowState == 1 || this.feedFlowState == 2);
    }

    private boolean isFlowing() {
        return this.feedFlowState == 1 || this.feedFlowState == 2;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public void onLoadMoreRequest(TextHolder request) {
        if (request != null) {
            // Requests for other channels are ignored. A matching request loads after the last
            // list item, or after null when the list is empty.
            if (!TextUtils.equals(mChannelId, request.text)) {
                if (DEBUG)
                    Log.w("FeedLoad", "fetchData not execute cause channelId unEqual. mChannelId =" + mChannelId + ";request.channelId=" + request.text);
            } else {
                if (DEBUG)
                    Log.d("FeedLoad", "onEventMainThread->LoadMoreFeedRequest");
                List items = adapter.getDataItems();
                FeedItem item = (items != null && items.size() > 0) ?
                    (FeedItem) items.get(items.size() - 1) : null;
                loadMore(item, false);
            }
        }
    }

    public void onTemplateClick(ViewHolder holder) {
        // Type 1 opens and reports a carousel slide, type 3 only reports a tap on a polymerized
        // child, and type 5 opens and reports a card-list entry; each one requires the label to
        // match this channel.
        switch (holder.type) {
            case 1:
                if (holder.object != null && holder.object instanceof FeedItem
                    && TextUtils.equals(mChannelId, holder.label)) {
                    CarouselFeedItem model = (CarouselFeedItem) ((FeedItem) holder.object).itemData;
                    int pos = holder.position;
                    CarouselFeedItem.CarouselItem carouselItem = model.carouselItems.get(pos);
                    FeedRuntime.getFeedContext().invokeCommand(mContext, carouselItem.cmd);
                    if (NetworkUtils.isNetworkConnected(mContext)) {
                        FeedReportUtils.reportClick(carouselItem.id, pos, carouselItem.ext);
                    }
                }
                break;
            case 3:
                if (DEBUG) Log.d(TAG, "polymerize template item is taped , feedback...");
                if (holder.object != null && holder.anchorView != null
                    && holder.object instanceof FeedItem
                    && TextUtils.equals(mChannelId, holder.label)) {
                    View view = holder.anchorView;
                    FeedListData data = (FeedListData) ((FeedItem) holder.object).itemData;
                    String ext = data.placeholder;
                    int pos = ((FeedItem) holder.object).viewCount;
                    // The reported id comes from the sub-item at the anchor view's index when the
                    // anchor is a text or subscribe view, and is empty otherwise.
                    String id = (view instanceof PolymerizeTextView) ? data.items.get(((PolymerizeTextView) view).getIndex()).id : "";
                    id = (view instanceof PolymerizeSubscribeView) ? data.items.get(((PolymerizeSubscribeView) view).getIndex()).id : id;
                    if (NetworkUtils.isNetworkConnected(mContext)) {
                        FeedReportUtils.reportClick(id, pos, ext);
                    }
                }
                break;
            case 5:
                if (holder.object != null && holder.object instanceof FeedItem
                    && TextUtils.equals(mChannelId, holder.label)) {
                    FeedCardListData data = (FeedCardListData) ((FeedItem) holder.object).itemData;
                    int pos = holder.position;
                    FeedCardListData.CardItem cardItem = data.items.get(pos);
                    FeedRuntime.getFeedContext().invokeCommand(mContext, cardItem.cmd);
                    if (NetworkUtils.isNetworkConnected(mContext)) {
                        FeedReportUtils.reportClick(cardItem.id, pos, cardItem.ext);
                    }
                }
                break;
            default:
                break;
        }
    }

    protected FeedAdapter getAdapter() {
        return adapter;
    }

    /**
     * Sends the event once, with the interval in whole seconds since appStartTime. Example: 45,300
     * ms elapsed becomes "45". A JSON failure is logged and the partial object is still sent.
     */
    final void reportStayTime() {
        if (!stayReported) {
            stayReported = true;
            long stayStart = appStartTime;
            long interval = System.currentTimeMillis() - stayStart;
            JSONObject json = new JSONObject();
            try {
                json.put("interval", String.valueOf(interval / 1000));
                json.put("tab_id", mChannelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (feedContext != null) {
                feedContext.recordEvent("62", json.toString());
            }
        }
    }

    @Override
    public void onEnterFeed() {
        // Scrolls to the top, lifts the empty view, stops playing videos and resets the pull state
        // when the feed is entered.
        if (layoutManager != null && recyclerView != null) {
            recyclerView.scrollToPosition(0);
            animateEmptyView(-emptyViewMarginTop);
            pauseGifsProtected();
            refreshView.resetRefresh();
        }
    }

    @Override
    public void onResumeFeed() {
        animateEmptyView(0);
    }

    /**
     * Animates only a visible empty view, over 200 ms; a value of 0 moves it back to its laid-out
     * spot.
     */
    private void animateEmptyView(int translationY) {
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.animate().setDuration(200).translationY(translationY).start();
        }
    }

    public void loadFeedsFromDb() {
        // The save task runs on a worker thread first, then the cache load runs on the UI thread.
        new TaskManager(LOAD_FEEDS_FROM_DB_TASK, true).
            addTask(new DbSaveTask(this, Task.RunningStatus.WORK_THREAD))
            .addTask(new DbCacheLoadTask(this, Task.RunningStatus.UI_THREAD))
            .execute();
    }

    private void appendCkParam(FeedItem item, FeedItemView template, String cmd) {
        if (item != null && item.itemData != null) {
            // An empty cmd falls back to the item's own command.
            if (TextUtils.isEmpty(cmd)) {
                FeedRuntime.getFeedContext().invokeCommand(mContext, item.itemData.cmd);
            } else {
                FeedRuntime.getFeedContext().invokeCommand(mContext, cmd);
            }
            // On the first click only, the item is marked read, rebound so the read style shows,
            // and saved with its read flag.
            if (!item.read) {
                item.read = true;
                template.bindFeedModel(item, imageEnabled, true, isInFeedFlow());
                dataManager.saveFeedToDb(item, item.read);
            }
        }
    }

    final void onNewsClick(FeedItem item) {
        // Opens the command only when the network is up and the data is news; in any other case, a
        // wrong data type included, it shows the bad-network toast.
        String cmd = getCommand(item, 1);
        if (NetworkUtils.isNetworkConnected(mContext) && item.itemData instanceof FeedItemDataNews) {
            final FeedItemDataNews data = (FeedItemDataNews) item.itemData;
            final HashMap<String, String> ext = new HashMap<>(2);
            ext.put("channelName", data.info.tag);
            ext.put("feedId", item.id);
            ext.put("from", data.type);
            FeedRuntime.getFeedContext().onEvent2("197", ext);
            FeedRuntime.getFeedContext().invokeCommand(mContext, cmd);
        } else {
            FeedToast.show(FeedResources.StringRes.feed_update_toast_bad_net, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Type 1 takes info.cmd, type 2 the first channel's cmd, and type 3 itemData.cmd; any missing
     * or empty source, or another type, gives null.
     */
    private String getCommand(FeedItem item, int type) {
        if (item != null && item.itemData != null) {
            switch (type) {
                case 1:
                    if (item.itemData.info != null && !TextUtils.isEmpty(item.itemData.info.cmd)) {
                        return item.itemData.info.cmd;
                    }
                    break;
                case 2:
                    if (item.itemData.channelList != null && item.itemData.channelList.size() != 0) {
                        FeedItemData.Channel channel = item.itemData.channelList.get(0);
                        if (channel != null && !TextUtils.isEmpty(channel.cmd)) {
                            return channel.cmd;
                        }
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(item.itemData.cmd)) {
                        return item.itemData.cmd;
                    }
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    void handleItemCommand(FeedItem item, FeedItemView template, int position) {
        if (item == null || item.itemData == null || template == null) {
            return;
        }
        // A listener that intercepts the click gets only a "ttsclk" report, and the command is not
        // run.
        boolean intercept = listener != null ? listener.onInterceptClick(feedFlowState, item) : false;
        if (intercept) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                FeedReportUtils.reportFeedAction(item, null, "ttsclk", position, null);
            }
            return;
        }
        FeedRuntime.getFeedContext().setUnionId(item.id);
        // Ad commands pick up the ck parameter before appendCkParam runs them.
        String cmd = appendCkParamUrl(item, template);
        appendCkParam(item, template, cmd);
        if (DEBUG) {
            Log.d(TAG, " view measurewith:height = " + template.getMeasuredWidth() + ":" + template.getMeasuredHeight());
        }

        long clickInterval = 0;
        if (NetworkUtils.isNetworkConnected(mContext)) {
            // Prefetches only the clicked row, because the end bound is exclusive.
            dispatchPrefetch(3, position, position + 1);
            // enterTime wins over lastTouchTime, and whichever is used is zeroed. Example:
            // enterTime 10,000 and now 12,500 gives 2,500, and the next click falls back to
            // lastTouchTime.
            if (0 != enterTime) {
                clickInterval = System.currentTimeMillis() - enterTime;
                enterTime = 0;
            } else if (0 != lastTouchTime) {
                clickInterval = System.currentTimeMillis() - lastTouchTime;
                lastTouchTime = 0;
            }
            String label = "";
            // A hot-word grid reports its label under "cmd_pos" instead of a time-based click.
            if (template instanceof HotWordTemplateView
                && (item.itemData instanceof FeedCommandGridData)) {
                label = ((FeedCommandGridData) item.itemData).label;
            }
            if (TextUtils.isEmpty(label)) {
                if (clickInterval > 0) {
                    FeedReportUtils.reportFeedActionWithTime(item, null, "clk", position, null, clickInterval);
                } else {
                    FeedReportUtils.reportFeedAction(item, null, "clk", position, null);
                }
            } else {
                FeedReportUtils.reportFeedActionExtra(item, null, "clk", position, null, "cmd_pos", label);
            }
        }
        reportStayTime();
    }

    private String appendCkParamUrl(FeedItem item, FeedItemView template) {
        // Only ad items with a tracker are rewritten; any other item returns its plain command.
        if (FeedItemValidator.isAdItem(item) && touchTracker != null) {
            String cmd = item.itemData.cmd;
            if (TextUtils.isEmpty(cmd)) {
                return cmd;
            } else {
                int x = 0;
                int y = 0;

                // Coordinates come from the UP position, then the DOWN position, and otherwise
                // stay 0.
                if (touchTracker.lastPosition[0] > 0) {
                    x = touchTracker.lastPosition[0];
                } else if (touchTracker.downPosition[0] > 0) {
                    x = touchTracker.downPosition[0];
                }

                if (touchTracker.lastPosition[1] > 0) {
                    y = touchTracker.lastPosition[1];
                } else if (touchTracker.downPosition[1] > 0) {
                    y = touchTracker.downPosition[1];
                }

                try {
                    // The command is JSON, and the key from getUid2 holds an intent URI. Its url
                    // is signed, gets a ck parameter, and is written back into the JSON.
                    JSONObject json = new JSONObject(item.itemData.cmd);
                    String cmdKey = FeedRuntime.getFeedContext().getUid2();
                    Intent intent = Intent.parseUri(json.getString(cmdKey), 1);
                    String url = FeedRuntime.getFeedContext().getUrlFromIntent(intent);
                    if (!TextUtils.isEmpty(url)) {
                        String ck = FeedTextUtils.computeSign(url, (int) System.currentTimeMillis(), touchTracker.intervalTime, x);
                        String cn = FeedTextUtils.buildCkParam(ck, touchTracker.intervalTime, x, y,
                            template.getMeasuredWidth(), template.getMeasuredHeight(), touchTracker.moveCount,
                            touchTracker.totalDuration, touchTracker.intervalTime, x, y);
                        // Resetting here starts the touch statistics over for the next ad click.
                        touchTracker.reset();
                        if (FeedRuntime.GLOBAL_DEBUG) Log.d(TAG, cn);
                        if (!TextUtils.isEmpty(url)) {
                            url = UrlUtils.addParam(url, "ck", cn);
                        }
                        intent.putExtra("url", url);
                        if (FeedRuntime.GLOBAL_DEBUG) Log.d(TAG, "addCkToUrlIfNeeded: newurl" + url);

                        json.put(cmdKey, intent.toUri(1));
                        cmd = json.toString();
                    }
                } catch (URISyntaxException | JSONException e) {
                    e.printStackTrace();
                }
                return cmd;
            }
        }
        return item.itemData.cmd;
    }

    private void onItemShown(FeedItem item) {
        if (item == null || item.itemData == null) {
            return;
        }
        // pinned marks the first show: the item is deleted from the database, and ads or floor
        // type "2" send a SHOW ad log. The ad SHOW event below fires on every bind.
        if (!item.pinned) {
            item.pinned = true;
            dataManager.deleteFeedFromDb(item, true);

            if (FeedItemValidator.isAdItem(item) || "2".equals(item.itemData.feedFloorType)) {
                ADRequester.sendAdLog(dataManager.getTabId(), ADRequester.ActionType.SHOW, null, item.itemData.extraInfo);
            }

        }
        reportAdShow(item);
    }

    private void reportAdShow(FeedItem item) {
        if (FeedItemValidator.isAdItem(item)) {
            ADRequester.reportAdEvents(item.itemData, ADRequester.ADActionType.SHOW);
        }
    }

    void showPopup(FeedItem item, View view, int position) {
        // Popups are blocked while flowing. When a menu is showing, this call only drops the
        // reference, so taps toggle between open and dismissed.
        if (isFlowing()) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow = null;
        } else {
            UnlikeCallback callback = new UnlikeCallback(this, item, position);
            popupWindow = FeedbackMenu.createForDislike(mContext, item,
                position, view, callback).show();
        }
    }

    /**
     * Merges a refresh result: logs a non-"0" extInfo, applies config, clears stale data, removes
     * duplicates, inserts the batch above the TimeLine, persists, scrolls to the top, then reports
     * the new count and shows hints.
     */
    void onRefreshResult(FeedListPage result, int source) {
        long refreshTime = System.currentTimeMillis();
        ArrayList<FeedItem> feedList;
        if (result != null) {
            if (!TextUtils.equals(result.extInfo, "0")) {
                JSONObject json = new JSONObject();
                try {
                    json.put("code", result.extInfo);
                } catch (JSONException e) {
                }
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.type = 6;
                errorInfo.description = "FeedFlowModel Code Error";
                errorInfo.message = json.toString();
                ReliabilityStats.getChain(mChannelId).addException(errorInfo).setFrom("feedflow").submitLastException("333");
            }
            feedList = result.items;
            // The refresh time comes from the result's cardId rather than the clock once a result
            // exists.
            refreshTime = dataManager.parseTimestamp(result.cardId);
            if (result.config != null) {
                dataManager.applyConfig(result.config);
                adapter.notifyDataSetChanged();
            }
        } else {
            feedList = null;
        }
        int size;
        if (feedList != null) {
            size = feedList.size();
        } else {
            size = 0;
        }
        int newCount;
        if (feedList != null && feedList.size() > 0) {
            boolean needCleanCache = FeedRuntime.getFeedContext().getFeedLogger().checkFlag("need_clean_cache", false);
            // && binds tighter than ||, so an expired refresh clears everything by itself, while
            // the cache flag clears only when a refresh is also needed.
            if (dataManager.isRefreshExpired() || needCleanCache && dataManager.isRefreshNeeded()) {
                dataManager.clearFeeds();
                dataManager.clearDbFeeds();
                headerPosition = -1;
            }
            ArrayList<FeedItem> duplicates = dataManager.removeDuplicates(feedList);
            if (dataManager.isRemoveDuplicateEnable()) {
                dataManager.removeDuplicateFeeds(feedList);
            }
            for (int i = 0; i < feedList.size(); i++) {
                if (feedList.get(i) != null && feedList.get(i).itemData != null) {
                    // relativePos records each item's index within this batch.
                    feedList.get(i).itemData.relativePos = i;
                }
            }
            List items = adapter.getDataItems();
            int oldCount = items != null ? items.size() : 0;
            lastRefreshTime = refreshTime;
            dataManager.addFeeds(new ArrayList<>(feedList), true);
            // Example: 20 old items and 28 after the add gives headerPosition 8, so rows 0 to 7
            // are new and row 8 is the TimeLine.
            if (oldCount > 0 && size > 0) {
                // The TimeLine goes right below the new batch, but only when older items exist.
                // The batch size is the number of items actually added to the list.
                headerPosition = items.size() - oldCount;
            }
            int removed = dataManager.attachAsyncFeeds(result.config, result.items);
            dataManager.saveFeeds(feedList);
            dataManager.trimFeeds();
            dataManager.saveLastRefresh(lastRefreshTime, headerPosition);
            PerformanceStatsManager.getStats(mChannelId).findSampleData(feedList);
            ViewTreeObserver observer = recyclerView.getViewTreeObserver();
            if (observer != null) {
                observer.addOnPreDrawListener(new FirstFrameDrawListener(this));
            }
            PerformanceStatsManager.getStats(mChannelId).addEvent("P3");
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
            int total = feedList != null ? feedList.size() : 0;
            prefetch(0);
            // Example: 12 returned, 3 duplicates and 1 removed by attachAsyncFeeds gives 8 new
            // items.
            newCount = total - duplicates.size() - removed;
            notifyRefreshState(newCount);
            // Example: 10 returned with newCount 0 is reported as all duplicates.
            if (size != newCount && (newCount <= 0 || feedList.size() == 0)) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.type = 4;
                errorInfo.description = "AllDataDuplicate";
                ReliabilityStats.getChain(mChannelId).addException(errorInfo).setFrom("feedflow").submitLastException("333");
            }
            RefreshCounter.onRefreshFinished();
        } else {
            // A null or empty result passes -1 to the hint and finishes with a count of 0.
            notifyRefreshState(-1);
            newCount = size;
        }
        // A null list means the request failed; an empty batch or no new items means there was
        // nothing new.
        if (feedList == null) {
            FeedToast.show(FeedResources.StringRes.feed_update_toast_bad_net, Toast.LENGTH_SHORT);
        } else if (feedList.size() == 0 || newCount <= 0) {
            FeedToast.show(FeedResources.StringRes.feed_no_more_data, Toast.LENGTH_SHORT);
        }
        refreshView.finishRefresh(newCount);
        showRefreshHint();
        if (listener != null) {
            listener.onStateSynced(feedFlowState);
        }
    }

    void onLoadMoreResult(FeedConfig config, ArrayList<FeedItem> items, int status) {
        // Cleared first, so maybePreload and scene 2 can schedule again whatever the outcome.
        loadingMore = false;
        if (items != null && items.size() > 0) {
            hasMore = true;
            if (dataManager.isRemoveDuplicateEnable()) {
                dataManager.removeDuplicateFeeds(items);
            }
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).itemData != null) {
                    items.get(i).itemData.relativePos = i;
                }
            }
            dataManager.appendFeeds(config, items);
            dataManager.saveFeedList(items);
            PerformanceStatsManager.getStats(mChannelId).findSampleData(items);
            ViewTreeObserver observer = recyclerView.getViewTreeObserver();
            if (observer != null) {
                observer.addOnPreDrawListener(new FirstDrawListener(this, items));
            }
            PerformanceStatsManager.getStats(mChannelId).addEvent("P3");
            // Non-empty results reset the footer state to -1.
            if (items != null && items.size() > 0) {
                footerState = -1;
            } else {
                footerState = 3;
            }
            adapter.notifyDataSetChanged();
        } else {
            hasMore = false;
            if (status == 1 && DEBUG) {
                Log.e("FeedLoad", "\u52a0\u8f7d\u5931\u8d25\uff0c\u6ca1\u6709\u5185\u5bb9\u4e86");
            }
            // An empty result puts the footer into state 3 at once, and footerState keeps that
            // state for later binds.
            if (footerView != null) {
                footerView.setState(3, imageEnabled);
            }
            footerState = 3;
        }
        if (listener != null) {
            listener.onLoadResult(feedFlowState, status, items);
        }
    }

    void flushStatsIfNotVisible(FeedItem item) {
        if (layoutManager == null) {
            PerformanceStatsManager.getStats(mChannelId).reset(true);
        } else {
            // The stats are kept only while the last visible row is a template that still shows
            // this item.
            int last = layoutManager.findLastVisibleItemPosition();
            View view = layoutManager.findViewByPosition(last);
            // Stats are flushed unless the last visible view still shows this item.
            if (!(view instanceof FeedItemView) || !TextUtils.equals(((FeedItemView) view).getFeedModel().id, item.id)) {
                PerformanceStatsManager.getStats(mChannelId).reset(true);
            }
        }
    }

    void removeItem(FeedItem item, int position, boolean animate) {
        // position is an adapter position; a row removed above the TimeLine moves the header up by
        // one. Example: header 5 and removal at 2 gives 4.
        dataManager.removeFeed(item);
        adapter.notifyItemRemoved(position);
        if (headerPosition != -1) {
            if (position < headerPosition) {
                headerPosition = headerPosition - 1;
            }
        }
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
        // Re-checks the hint, which shows the empty view when the last item was removed.
        showRefreshHint();
    }

    private boolean isHeaderShown() {
        List items = adapter.getDataItems();
        int size = items != null ? items.size() : 0;
        // Example: with 8 items, headerPosition 8 puts the TimeLine after every item, while 9
        // hides it.
        return headerPosition != -1 && headerPosition <= size;
    }

    void onDislike(int position, FeedItem item) {
        if (isFlowing()) {
            return;
        }
        if (item != null && item.itemData != null) {
            // Only news items are removed and reported with their feed id and type.
            if (item.itemData instanceof FeedItemDataNews) {
                removeItem(item, position, true);
                if (feedContext != null) {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("feedId", item.id);
                    extra.put("from", ((FeedItemDataNews) item.itemData).type);
                    feedContext.onEvent2("257", extra);
                }
            }
        }
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new FeedScrollListener(this));
    }

    void notifyGifRect(RecyclerView recyclerView) {
        // Passes the list's current screen rectangle to every visible GIF template.
        Rect rect = getRectOnScreen(recyclerView);
        ArrayList<View> allViews = getVisibleViews();
        for (View view : allViews) {
            if (view != null && view instanceof FeedTabGifView) {
                ((FeedTabGifView) view).onVisibleRectChanged(rect);
            }
        }
    }

    private Rect getRectOnScreen(RecyclerView recyclerView) {
        // Example: a 1080x1600 list located at (0, 200) gives the rectangle (0, 200, 1080, 1800).
        Rect rect = new Rect();
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + recyclerView.getWidth(), location[1] + recyclerView.getHeight());
        return rect;
    }

    private void startGif() {
        if (DEBUG) {
            Log.d(TAG, "reStartGif");
        }
        // Resumes each visible GIF template when the page is shown again.
        ArrayList<View> allViews = getVisibleViews();
        for (View view : allViews) {
            if (view != null && view instanceof FeedTabGifView) {
                ((FeedTabGifView) view).resumeGifIfVisible();
            }
        }
    }

    private void pauseGifs() {
        if (DEBUG) {
            Log.d(TAG, "stopGif");
        }
        // Pauses each visible GIF template when the page hides.
        ArrayList<View> allViews = getVisibleViews();
        for (View view : allViews) {
            if (view != null && view instanceof FeedTabGifView) {
                ((FeedTabGifView) view).pauseGifIfVisible();
            }
        }
    }

    /**
     * start is inclusive and end exclusive, and end must be below the list size or nothing is
     * returned. Example: 2 to 5 covers items 2, 3 and 4. Cover URLs get type 1, and source names
     * get type 2 only on wifi.
     */
    final List<ItemPosition> buildPrefetchList(int start, int end, List<FeedItem> items, boolean isWifi) {
        List<ItemPosition> positions = new ArrayList<>();
        if (items == null || items.size() == 0) {
            return positions;
        }
        if (start < 0 || end >= items.size()) {
            return positions;
        }
        for (int i = start; i < end; i++) {
            if (items.get(i) != null) {
                FeedItem feed = items.get(i);
                if (!TextUtils.isEmpty(feed.getCoverUrl()) && !TextUtils.isEmpty(feed.id)) {
                    positions.add(new ItemPosition(feed.id, feed.getCoverUrl(), 1));
                }
                if (isWifi && !TextUtils.isEmpty(feed.getSourceName()) && !TextUtils.isEmpty(feed.id)) {
                    positions.add(new ItemPosition(feed.id, feed.getSourceName(), 2));
                }
            }
        }
        return positions;
    }

    /**
     * 列表落地页预拉取开关
     * @return true/false
     */
    public static boolean isLandingPrefetchEnabled() {
        // Switch read from the logger flags, defaulting to true.
        boolean on = FeedRuntime.getFeedContext().getFeedLogger().checkFlag("landing_page_prefetch", true);
        if (DEBUG) {
            Log.e(TAG, "Landing Prefetch AB Switch = " + on);
        }
        return on;

    }

    public void prefetch(int fromScene) {
        // Uses the visible positions as the range.
        dispatchPrefetch(fromScene, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
    }

    public void dispatchPrefetch(int fromScene, int start, int end) {
        // Nothing happens unless the data manager's switch, the landing switch and connectivity
        // all allow it.
        if (!dataManager.isPrefetchSwitchEnable() || !isLandingPrefetchEnabled() || !NetworkUtils.isConnected()) {
            return;
        }
        switch (fromScene) {
            case 0:
                // Scene 0 reaches two items past the visible end, and includes source names only
                // on wifi.
                List<ItemPosition> videos2G = buildPrefetchList(start, end + 2,
                    adapter.getDataItems(), NetworkUtils.isWifiNetworkConnected(mContext));
                if (videos2G.size() > 0) {
                    RxBus.postAsync(new PrefetchEvent(videos2G, 0));
                }
                break;
            case 1:
                // Scene 1 cancels the pending preload and posts an empty event.
                handler.removeCallbacks(preloadRunnable);
                RxBus.postAsync(new PrefetchEvent(null, 1));
                break;
            case 2:
                // Scene 2 defers a page load by one second, unless a load-more is already running.
                if (loadingMore) {
                    return;
                }
                preloadRunnable = new PageLoadRunnable(this, start, end);
                handler.postDelayed(preloadRunnable, 1000);
                break;
            case 3:
                // Scene 3 cancels the pending preload and always includes source names.
                handler.removeCallbacks(preloadRunnable);
                List<ItemPosition> videos = buildPrefetchList(start, end,
                    adapter.getDataItems(), true);
                if (videos.size() > 0) {
                    RxBus.postAsync(new PrefetchEvent(videos, 3));
                }
                break;
            default:
                break;
        }
    }

    final void maybePreload(int position, int rangeStart) {
        if (PRELOAD_DEBUG) Log.d(TAG, "preload feed list position is : " +
            dataManager.getRefreshPosition());
        // Example: refresh position 5, no header and position 20 gives 15. Once rangeStart equals
        // 15, and no load is running while more remain, it loads after item 19; a header adds one.
        if (dataManager.getRefreshPosition() > 0) {
            int base = dataManager.getRefreshPosition();
            int preloadPosition = isHeaderShown() ? position + 1 - base : position - base;
            if (rangeStart == preloadPosition) {
                if (!loadingMore && hasMore) {
                    reportPreload();
                    loadMore((FeedItem) adapter.getDataItems().get(position - 1), true);
                }
            }
        }
    }

    final void reportPreload() {
        // Opens a stats session tagged with refresh source "7", matching the source that loadMore
        // uses.
        PerformanceStatsManager.getStats(mChannelId)
            .begin()
            .addEvent("P0")
            .addStatInfo("refreshSrc", "7")
            .addStatInfo("net", NetworkUtils.getNetworkType());
    }

    void loadMore(FeedItem item, boolean preload) {
        if (footerView != null) {
            // Footer state 1 shows the loading footer until onLoadMoreResult resets it.
            footerView.setState(1, imageEnabled);
            footerView.setVisibility(View.VISIBLE);
        }
        hasMore = true;
        loadingMore = true;
        // Loads the page after the given item with source "7"; preloads also record event "58".
        dataManager.loadHistoryFeedsAsync(item, "7");
        if (preload && feedContext != null) {
            feedContext.recordEvent("58", "");
        }
    }

    private void showRefreshHint() {
        List items = adapter.getDataItems();
        // An empty list shows the empty view, which is inflated on first use, hides the list and
        // drops the header. A non-empty list shows the list and hides the empty view.
        if (items != null && items.size() == 0) {
            if (!emptyViewInflated) {
                if (emptyView == null) {
                    emptyView = createEmptyView();
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                        headerPosition = -1;
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // In half screen, the empty view is lifted by its margin.
            if (feedSource == 1) {
                animateEmptyView(-emptyViewMarginTop);
            }

            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.type = 3;
            errorInfo.description = "WifiViewShown";
            ReliabilityStats.getChain(mChannelId)
                .addException(errorInfo)
                .setFrom("feedflow").submitLastException("334");
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
                emptyViewInflated = false;
            }
        }
        // Closes the reliability chain whichever branch ran.
        ReliabilityStats.getChain(mChannelId).end();
    }

    private View createEmptyView() {
        // ViewStub.inflate replaces the stub in its parent.
        View view = ((ViewStub) refreshView.findViewById(FeedResources.IdRes.feed_full_screen_no_data_view)).inflate();
        emptyViewInflated = true;
        ImageView icon = (ImageView) view.findViewById(FeedResources.IdRes.empty_icon);
        TextView desc = (TextView) view.findViewById(FeedResources.IdRes.detail_title);
        TextView refresh = (TextView) view.findViewById(FeedResources.IdRes.empty_btn_reload);
        Resources res = refreshView.getResources();
        desc.setTextColor(Color.parseColor("#666666"));
        refresh.setTextColor(res.getColor(FeedResources.Color2.feed_time_line_text_color_classic));
        refresh.setBackgroundResource(FeedResources.DrawableIds.common_empty_btn_bg_selector);
        refresh.setText(FeedResources.StringRes.feed_refresh_now);
        // Offline shows the no-network icon and text; online with no items shows the no-data icon
        // and text. The button retries through RetryClickListener.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            icon.setBackgroundResource(FeedResources.DrawableIds.common_icon_no_wifi);
            desc.setText(FeedResources.StringRes.feed_update_toast_bad_net);
        } else if (adapter.getDataItems().size() == 0) {
            icon.setBackgroundResource(FeedResources.DrawableIds.feed_no_data_icon);
            desc.setText(FeedResources.StringRes.feed_full_screen_no_data_text);
        }
        refresh.setOnClickListener(new RetryClickListener(this));
        return view;
    }

    final void refreshIfVisible() {
        // Half screen asks the host to refresh with a cached, not expired flag, or shows a network
        // toast when offline; full screen refreshes at once with source "6".
        if (1 == feedSource) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                FlagHolder flag = new FlagHolder();
                flag.isCached = true;
                flag.isExpired = false;
                RxBus.release(flag);
            } else {
                FeedToast.show(FeedResources.StringRes.pull_to_refresh_network_error,
                    Toast.LENGTH_LONG);
            }
        } else {
            refreshWithSource("6", true);
        }
    }

    private void notifyRefreshState(int state) {
        // Only half screen posts the holder; the item count travels in retryCount, with -1 for an
        // empty refresh.
        if (1 == feedSource) {
            StateHolder holder = new StateHolder();
            holder.state = 1;
            holder.retryCount = state;
            RxBus.release(holder);
        }
    }

    void showLoadHint() {
        // Half screen posts a cached and expired flag so that the host can offer a refresh.
        if (1 == feedSource) {
            FlagHolder flag = new FlagHolder();
            flag.isCached = true;
            flag.isExpired = true;
            RxBus.release(flag);
        }
    }

    final void markPaused() {
        // Half screen posts a pending flag.
        if (1 == feedSource) {
            FlagHolder flag = new FlagHolder();
            flag.isPending = true;
            RxBus.release(flag);
        }
    }

    /**
     * Starts a gesture; lastPosition goes back to -1 so that the ck code falls back to the DOWN
     * point.
     */
    private void recordTouchDown(TouchTracker tracker, MotionEvent event) {
        tracker.downTime = System.currentTimeMillis();
        tracker.lastTime = tracker.downTime;
        tracker.downPosition = new int[]{(int) event.getRawX(), (int) event.getRawY()};
        tracker.lastPosition = new int[]{-1, -1};
        tracker.moved = false;
    }

    private void recordTouchMove(TouchTracker tracker, MotionEvent event) {
        tracker.lastPosition = new int[]{(int) event.getRawX(), (int) event.getRawY()};
        tracker.lastTime = System.currentTimeMillis();
        // intervalTime is the gesture length in milliseconds, and totalDuration adds it up until
        // reset.
        tracker.intervalTime = (int) (tracker.lastTime - tracker.downTime);
        if (tracker.intervalTime > 0) {
            tracker.totalDuration = tracker.totalDuration + tracker.intervalTime;
        }
        if (!tracker.moved) {
            int deltaX = tracker.lastPosition[0] - tracker.downPosition[0];
            int deltaY = tracker.lastPosition[1] - tracker.downPosition[1];
            // Example: DOWN (100, 200) and UP (106, 208) gives sqrt(36 + 64) = 10, which counts as
            // a move.
            int moveDistance = (int) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
            if (moveDistance >= 10) {
                tracker.moved = true;
                tracker.moveCount++;
            }
        }
    }

    @Override
    public void onLoadRequested(int source, String from) {
        // Opens a stats session for this source, then records the page mode and starts the data
        // refresh.
        PerformanceStatsManager.getStats(mChannelId)
            .begin()
            .addEvent("P0")
            .addStatInfo("refreshSrc", from)
            .addStatInfo("net", NetworkUtils.getNetworkType());
        if (dataListener != null && dataManager != null) {
            feedSource = source;
            dataManager.refreshFeeds(dataListener, from);
        }
    }

    public void refreshWithSource(String source, boolean immediate) {
        // A non-immediate refresh goes straight to the data manager as full screen (2); an
        // immediate one scrolls to the top and hands the source to refreshView.
        if (!immediate) {
            onLoadRequested(2, source);
        } else if (refreshView != null) {
            recyclerView.scrollToPosition(0);
            refreshView.setRefreshSource(source);
            refreshView.resetAfterRefresh(true, 500);
        }
    }

    public boolean hasData() {
        // Needs createView to have set the adapter; false otherwise.
        return adapter != null && adapter.getDataItems().size() > 0;
    }

    @Override
    public void setTransparentMode(boolean isTranslucent) {
        if (DEBUG) Log.d(TAG, "onUserVisibleHint:CHAN=" + mChannelId + ":" + isTranslucent);
        // Hiding the page through this call clears the performance stats.
        if (!isTranslucent) {
            PerformanceStatsManager.getStats(mChannelId).reset(true);
        }
    }

    @Override
    public void setBottomOffset(int offset) {
        // The first change from half (1) to full (2) stamps enterTime and reports the stay time;
        // the new offset then becomes feedSource.
        if (feedSource == 1 && offset == 2) {
            if (!enterRecorded) {
                enterRecorded = true;
                enterTime = System.currentTimeMillis();
            }
            reportStayTime();
        }
        feedSource = offset;
    }

    private void saveCache() {
        if (adapter != null) {
            List items = adapter.getDataItems();
            if (items != null) {
                final int size = items.size();
                final int cacheSize = dataManager.getCacheSize();
                // Keeps the first cacheSize items when a positive limit is exceeded. Example: 50
                // items with cacheSize 30 saves 30.
                ArrayList<FeedItem> feedList = (cacheSize > 0 && size > cacheSize)
                    ? new ArrayList<>(items.subList(0, cacheSize))
                    : new ArrayList<>(items);
                if (dataManager != null) {
                    dataManager.saveFeedList(feedList);
                }
            }
        }
    }

    private void removeFromParent(View view) {
        if (view != null) {
            // Detaches the view from its parent, if it has one that is a ViewGroup.
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Host callbacks: the flow state after a refresh, the load-more outcome, and a hook that can
     * take over item clicks.
     */
    public interface PageListener {
        void onStateSynced(int flowState);

        void onLoadResult(int tabIndex, int code, ArrayList<FeedItem> content);

        boolean onInterceptClick(int feedFlowState, FeedItem model);
    }

    /**
     * dataListener receives refresh results through refreshFeeds, and loadListener is registered
     * through addListener.
     */
    FeedDataManager.FeedRefreshCallback dataListener = new RefreshCallback(this);

    private FeedDataManager.FeedResultListener loadListener = new ItemUpdateListener(this);

    private void markPausedFlag() {
        // Reports the adapter's displayed items when the page is paused.
        DisplayReporterManager.getReporter(mChannelId).reportFromAdapter(2, true);
    }

    void onTemplateClickImpl(FeedItemView template, FeedItem item, int position) {
        // Ignored while in feed flow. The template is cast to PlaybackControl and started only
        // when it is not pausable, after the other visible videos are stopped.
        if (isInFeedFlow()) {
            return;
        }
        final PlaybackControl video = (PlaybackControl) template;
        if (!video.isPausable()) {
            pauseGifsProtected();
            video.startPlayback();
            FeedReportUtils.reportFeedAction(item, null, "clk", position, null);
        }
    }

    protected void pauseGifsProtected() {
        // Stops every visible view that is a PlaybackControl and currently playing.
        ArrayList<View> allViews = getVisibleViews();
        for (View view : allViews) {
            if (view != null && view instanceof PlaybackControl
                && ((PlaybackControl) view).isPlaying()) {
                ((PlaybackControl) view).stopPlayback();
            }
        }
    }

    /**
     * The range of visible positions includes both ends. Entries can be null, and callers skip them.
     */
    private ArrayList<View> getVisibleViews() {
        final ArrayList<View> viewList = new ArrayList<>();
        if (layoutManager != null) {
            // With no visible rows both positions are -1, so the loop runs once and adds a null
            // entry.
            int tab1 = layoutManager.findFirstVisibleItemPosition();
            int dataItemCount = layoutManager.findLastVisibleItemPosition();

            for (int i = tab1; i <= dataItemCount; i++) {
                View item = layoutManager.findViewByPosition(i);
                viewList.add(item);
            }
        }
        return viewList;
    }

    @Override
    public void setHintText(String prevMsg) {
        // Only stops visible playing videos; prevMsg is not read.
        pauseGifsProtected();
    }


    /**
     * Waits for webkit before refreshing. scheduleRetry sends counter 1 after 100 ms, and each
     * not-ready message doubles the delay: 100, 200, 400, 800, 1600. The message with counter 5
     * refreshes anyway, about 3100 ms after scheduling.
     */
    class RetryHandler extends Handler {

        RetryHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (FeedRuntime.getFeedContext().isWebkitReady()) {
                    if (DEBUG) {
                        // 100 * (2^n - 1) is the time waited when message n arrives; for example,
                        // n = 3 gives 700 ms.
                        Log.d(TAG, "Webkit init success: retry count: " + msg.arg1 + ", retry interval: " + msg.arg2 + ", total time: " + (int) (100 * (Math.pow(2, msg.arg1) - 1)));
                    }
                    if (dataManager.isRefreshNeeded()) {
                        dataManager.refreshFeeds(dataListener, "4");
                    }
                    // Drops any other queued retry messages, so the refresh check runs once.
                    removeMessages(1);
                } else {
                    // increase counter && calculate next time interval
                    int nextCounter = msg.arg1 + 1;
                    final int MAX_COUNTER = 5;
                    if (nextCounter > MAX_COUNTER) {
                        if (dataManager.isRefreshNeeded()) {
                            dataManager.refreshFeeds(dataListener, "4");
                        }
                        removeMessages(1);
                    } else {
                        int CALIBRATION = 2;
                        int nextRetryDelayTime = msg.arg2 * CALIBRATION;
                        if (DEBUG) {
                            Log.d(TAG, "Wait until webkit init: nextCounter: " + nextCounter + ", nextRetryDelayTime: " + nextRetryDelayTime);
                        }

                        Message retryMsg = Message.obtain();
                        retryMsg.what = 1;
                        retryMsg.arg1 = nextCounter;
                        retryMsg.arg2 = nextRetryDelayTime;
                        sendMessageDelayed(retryMsg, nextRetryDelayTime);
                    }
                }
            }
        }

        void scheduleRetry() {
            Message retryMsg = Message.obtain();
            retryMsg.what = 1;
            retryMsg.arg1 = 1;
            retryMsg.arg2 = 100;
            sendMessageDelayed(retryMsg, 100);
        }
    }

    /**
     * Per-page touch statistics used for the ck parameter. moveCount and totalDuration add up
     * across gestures until reset. Positions are raw screen pixels, with -1 meaning unset.
     */
    private class TouchTracker {
        int moveCount = 0;
        int totalDuration = 0;
        long downTime = -1;
        long lastTime = -1;
        int intervalTime = -1;
        int[] downPosition = new int[]{-1, -1};
        int[] lastPosition = new int[]{-1, -1};
        boolean moved;

        /**
         * Called after a ck parameter is built, so the next ad click measures fresh gestures.
         */
        public void reset() {
            moveCount = 0;
            totalDuration = 0;
            downTime = -1;
            lastTime = -1;
            downPosition = new int[]{-1, -1};
            lastPosition = new int[]{-1, -1};
            intervalTime = -1;
            moved = false;
        }
    }
}
