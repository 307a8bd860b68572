/*
 * Builds the neighbourhood page. onSetup inflates the layout and shows cached sections at once. It
 * then runs two tasks in order: a list load on a worker thread, then an update on the UI thread.
 * showSections turns each section into a NeighborGridView appended to the container. The location
 * label is driven by SearchBoxLocationManager: showing the page displays the known address and
 * requests a new fix when it is empty or older than five minutes, and a tap forces a request
 * guarded by mIsLocating. Results come back through NeighborLocationListener, which is why several
 * fields and methods are package-private.
 */
package com.baidu.searchbox.frame.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.LoadingView;
import com.baidu.loc.str.BDLocManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.frame.data.NeighborDataLoader;
import com.baidu.searchbox.frame.data.NeighborResManager;
import com.baidu.searchbox.frame.data.NeighborResManager.UIType;
import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborIconMessage;
import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborItemMessage;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边页面
 */
public class NeighborPageView extends AbsPageView implements View.OnClickListener {
    static final boolean DEBUG = SearchBoxApp.DEBUG;

    private TextView locationView = null;
    private LinearLayout containerView = null; // 自定义Grid View的容器
    /**
     * Rebuilt by showSections, holding one message per grid added, with only the icons that grid
     * shows.
     */
    List<NeighborItemMessage> sections = new ArrayList<NeighborItemMessage>();
    private View mLoadingView = null;
    private View mEmptyView = null;

    /**
     * Set from NeighborDataLoader.getDataVersion() in loadCachedData, and opened when the more
     * area is tapped.
     */
    String moreUrl = null;

    /**
     * Set only by startLocating and cleared by the listener on a result or an error. Requests
     * started from onVisibilityChanged do not set it.
     */
    boolean mIsLocating = false;

    // 缓存当前的位置信息
    String locationText = "";

    private BDLocManager locationManager = null;

    private SearchBoxLocationManager.LocationListener locationListener = new NeighborLocationListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new NeighborItemClickListener(this);

    public NeighborPageView(Context context) {
        super(context);
    }

    public NeighborPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeighborPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so location callbacks reach this page
        // only while it is attached.
        SearchBoxLocationManager.getInstance(getContext()).addLocationListener(locationListener);
        if (DEBUG) {
            Log.d("NeighborPageView", "onAttachedToWindow  addLocationListener");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        SearchBoxLocationManager.getInstance(getContext()).delLocationListener(locationListener);
        if (DEBUG) {
            Log.d("NeighborPageView", "onDetachedFromWindow  delLocationListener");
        }
    }

    @Override
    public void onSetup(Context cxt) {
        // This must run before onVisibilityChanged, setLocationText or updateLocation is used,
        // since locationView is assigned only here.
        LayoutInflater.from(cxt).inflate(R.layout.search_neighbor_layout, this);

        NeighborScrollView scrollView = (NeighborScrollView) findViewById(R.id.neighbor_scrollview);
        scrollView.setOnScrollChangedListener(new NeighborScrollListener(this));

        locationView = (TextView) findViewById(R.id.neighbor_location);
        locationView.setOnClickListener(this);
        locationView.setBackgroundResource(NeighborResManager.getResId(
                cxt, UIType.ITEM_BG)
        );

        // 更多区域
        View moreView = findViewById(R.id.neighbor_more);
        moreView.setOnClickListener(this);

        containerView = (LinearLayout) findViewById(R.id.neighbor_container);
        locationManager = new BDLocManager(getContext().getApplicationContext());
        locationManager.startWifiScan();

        // 初始化View的主题色, init theme dependent view
        initThemeColors();

        // 加载数据
        loadData();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // Hide soft input
            Utility.hideInputMethod(getContext(), this);
            if (getSearchFrame() != null) {
                getSearchFrame().onPageVisible();
            }

            String locationStr = null;
            SearchBoxLocationManager.LocationInfo locationInfo =
                    SearchBoxLocationManager.getInstance(getContext()).getLocationInfo();
            if (locationInfo != null) {
                locationStr = locationInfo.addressStr;
            }

            setLocationText(locationStr);

            // With no address known, the label switches to the locating text and a request is
            // made. Otherwise a silent request is made, and only if the stored time is older than
            // five minutes.
            if (TextUtils.isEmpty(locationStr)) {
                updateLocation(true);
            } else {
                // 仅在定位信息过期时更新
                updateLocation(false);
            }
        }
    }

    /**
     * locationView must already be set by onSetup. A null text shows an empty label.
     */
    final void setLocationText(String text) {
        this.locationText = text;
        locationView.setText(text);
        locationView.setTextColor(getResources().getColor(R.color.search_location_color));
    }

    private void initThemeColors() {
        TextView moreText = (TextView) findViewById(R.id.neighbor_more);
        View topLine = findViewById(R.id.top_line);
        View bottomLine = findViewById(R.id.bottom_line);

        moreText.setBackgroundResource(NeighborResManager.getResId(getContext(), UIType.ITEM_BG));
        moreText.setTextColor(NeighborResManager.getResColor(getContext(), UIType.ITEM_TEXT_COLOR));

        topLine.setBackgroundColor((NeighborResManager.getResColor(getContext(), UIType.GRID_DIVIDER_COLOR)));
        bottomLine.setBackgroundColor((NeighborResManager.getResColor(getContext(), UIType.GRID_DIVIDER_COLOR)));
    }

    private void loadData() {
        // Cached sections are drawn synchronously first. The loading view appears only when the
        // cache had nothing, and hasCache is passed on to the list task.
        boolean hasCache = loadCachedData();

        if (!hasCache) {
            showLoading(true);
        }

        // 开启异步任务加载数据
        Context cxt = getContext();
        // Tasks run in the order added: the list task on a worker thread, then NeighborLoadTask on
        // the UI thread.
        TaskManager taskManager = new TaskManager("Fetch_neighbor_data");
        taskManager.addTask(new NeighborListLoadTask(this, Task.RunningStatus.WORK_THREAD, cxt, hasCache))
                   .addTask(new NeighborLoadTask(this, Task.RunningStatus.UI_THREAD))
                   .execute();
    }

    /**
     * 加载缓存数据
     */
    private boolean loadCachedData() {
        long s1 = System.currentTimeMillis();
        Context context = getContext();
        List<NeighborItemMessage> memCache = NeighborDataLoader.getInstance().getCachedNeighbors(context);
        boolean isCached = false;

        long s2 = System.currentTimeMillis();
        if (DEBUG) {
            Log.d("NeighborPageView", "load neighbor data from cache time = "
                    + (s2 - s1) + " ms");
        }

        // Read even when the cache is empty, so the more link can work before the network load
        // finishes.
        moreUrl = NeighborDataLoader.getInstance().getDataVersion();

        if (memCache != null && memCache.size() > 0) {
            isCached = true;

            // 缓存用于即时显示
            long startTime = System.currentTimeMillis();
            showSections(memCache);
            long endTime = System.currentTimeMillis();

            if (DEBUG) {
                Log.d("NeighborPageView", "update UI time = " +
                        (endTime - startTime) + " ms");
            }
        }

        return isCached;
    }

    /**
     * Only whole rows of three are kept. For example, 7 icons give 7 / 3 = 2 rows, so the first 6
     * are shown and the seventh is dropped. A section with 2 icons gives 0 rows and gets no grid
     * at all. The list is cleared here, but grid views already in the container are not removed.
     */
    final void showSections(List<NeighborItemMessage> neighborsMessage) {
        sections.clear();
        if (neighborsMessage == null || neighborsMessage.size() == 0) {
            return;
        }

        int size = neighborsMessage.size();

        for (int i = 0; i < size; i++) {
            NeighborItemMessage item = neighborsMessage.get(i);
            List<NeighborIconMessage> icons = item.getIconsList();

            // 只显示整行(每行3个)的图标
            int count = icons.size() / 3;
            if (count != 0) {
                List<NeighborIconMessage> iconMsgs = new ArrayList<NeighborIconMessage>();
                iconMsgs.addAll(icons.subList(0, count * 3));
                addGridView(iconMsgs);

                // The rebuilt message holds only the trimmed icons. Other fields of the original
                // section are not copied into it.
                item = NeighborItemMessage.newBuilder().addAllIcons(iconMsgs).build();
                sections.add(item);
            }
        }
    }

    private void addGridView(List<NeighborIconMessage> iconMsgs) {
        if (iconMsgs != null) {
            NeighborGridView gridView = new NeighborGridView(getContext());
            gridView.setOnItemClickListener(itemClickListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // Every grid gets the same bottom margin, which spaces consecutive sections apart.
            lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.search_neighbor_bottom_margin);
            containerView.addView(gridView, lp);
            gridView.setDatas(iconMsgs);
        }
    }

    /**
     * The loading view is added on top of the page once and then only toggled. The content
     * container always takes the opposite visibility, and INVISIBLE keeps the layout's size while
     * hidden.
     */
    final void showLoading(boolean isShow) {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
            FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lps.gravity = Gravity.CENTER;
            addView(mLoadingView, lps);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            View contentView = findViewById(R.id.neighbor_top_container);
            contentView.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Same pattern as showLoading: the empty-text view is created and added once, then shown in
     * place of the content container, or the other way round.
     */
    final void showEmptyView(boolean isShow) {
        if (mEmptyView == null) {
            Resources resources = getResources();
            int textSize = resources.getDimensionPixelSize(R.dimen.search_neighbor_empty_view_textsize);
            int bottomPadding = resources.getDimensionPixelSize(R.dimen.search_neighbor_empty_view_bottom_padding);

            TextView emptyView = new TextView(getContext());
            mEmptyView = emptyView;

            emptyView.setTextColor(NeighborResManager.getResColor(
                    getContext(), UIType.EMPTY_TEXT_COLOR));
            emptyView.setText(R.string.search_neighbor_empty_text);
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setEllipsize(TextUtils.TruncateAt.END);
            emptyView.setPadding(0, 0, 0, bottomPadding);

            FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lps.gravity = Gravity.CENTER;
            addView(emptyView, lps);
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            View contentView = findViewById(R.id.neighbor_top_container);
            contentView.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        }
    }

    final void setLocationLastUpdateTime(long time) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor e = sp.edit();
        e.putLong("key_neighbor_location_last_update_time", time);
        // commit writes synchronously, so isLocationExpired sees the new time immediately.
        e.commit();
    }

    private boolean isLocationExpired() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing key reads as 0, so the first check after installation always counts as
        // expired.
        long lastTime = sp.getLong("key_neighbor_location_last_update_time", 0);
        long nowTime = System.currentTimeMillis();
        boolean result = false;

        // 超过5分钟视为过期
        if ((nowTime - lastTime) > 5 * 60 * 1000) {
            result = true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.neighbor_location:
                startLocating();
                break;

            case R.id.neighbor_more:
                onMoreClick();
                break;
        }
    }

    private void startLocating() {
        // Taps made while a request is pending are ignored. The statistics event is recorded only
        // when a request actually starts.
        if (!mIsLocating) {
            if (DEBUG) {
                Log.d("NeighborPageView", "onLocationClick ========= ");
            }
            mIsLocating = true;
            updateLocation(true);
            StatisticsHelper.onEvent(getContext(), "010232");
        }
    }

    private void updateLocation(boolean locate) {
        // When true, the locating text is shown and a request is made that ignores the manager's
        // cache. When false, a request is made only once the five-minute limit has passed, and the
        // label is left as is.
        if (locate) {
            locationView.setText(R.string.search_neighbor_locating_text);
            locationView.setTextColor(getResources().getColor(R.color.search_locating_color));
            SearchBoxLocationManager.getInstance(getContext()).requestLocationNoCache();

        } else if (isLocationExpired()){
            SearchBoxLocationManager.getInstance(getContext()).requestLocationNoCache();
        }
    }

    private void onMoreClick() {
        openUrl(moreUrl);
    }

    /**
     * The URL is first processed and then formatted. The second emptiness check stops the browser
     * from opening if either step yields nothing. The debug log still runs in that case.
     */
    final void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Context cxt = getContext().getApplicationContext();
            url = UrlProcessor.getInstance(cxt).processUrl(url);
            url = UrlProcessor.getInstance(cxt).formatUrl(url,
                    true,
                    4
            );

            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("key_url", url);
                BrowserLauncher.openBrowser(getContext(), bundle);
            }

            if (DEBUG) {
                Log.d("NeighborPageView", "Launch browser, url = " + url);
            }
        }
    }

}
