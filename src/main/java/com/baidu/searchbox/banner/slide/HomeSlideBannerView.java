/*
 * Shows up to maxBannerCount banner items as swipeable image pages with a page indicator, a close
 * button and timed auto-advance. updateBanners copies the first items into the shared banners
 * list, which the page adapter, the page listener and getBanner all read, and then rebuilds the
 * indicator and restarts the timer. The timer is a delayed message 1 on mHandler, and its delay
 * comes from the current item. The paused flag makes onPause and onResume stop and restart that
 * timer only once per change. A click checks the item's time window, runs its command or falls
 * back to an intent URI, and records statistics.
 */
package com.baidu.searchbox.banner.slide;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.banner.BannerUtils;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.lifeplus.home.na.banner.RecycledBannerPagerAdapter;
import com.baidu.searchbox.lifeplus.home.na.banner.RecycledImageView;
import com.baidu.searchbox.lifeplus.home.na.banner.SlideBannerViewPager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.DrawerContainer;
import com.baidu.searchbox.ui.PageIndicatorDrawable;
import com.baidu.searchbox.util.Utility;
import com.google.protobuf.ByteString;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeSlideBannerView extends FrameLayout {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    static final String TAG = HomeSlideBannerView.class.getSimpleName();
    boolean isFromFeed;

    /**
     * Cap applied by updateBanners. The initial capacity of banners below also reads this default
     * of 8, because field initializers run in order.
     */
    private int maxBannerCount = 8;
    private boolean autoPlay = true;
    /**
     * True after onPause or exit. onResume restarts auto play only from this state, so repeated
     * onPause or onResume calls do not stack timer messages.
     */
    boolean paused = false;

    private View closeButton;
    SlideBannerViewPager viewPager;
    private ImageView indicatorView;
    private PageIndicatorDrawable indicatorDrawable;
    private BannerPagerAdapter adapter;
    /**
     * Shared by the adapter, the page listener, getBanner and the auto-play timer. updateBanners
     * replaces it as a whole and exit empties it.
     */
    ArrayList<SlideBannerProto.BannerItem> banners = new ArrayList<>(maxBannerCount);
    /**
     * Holds the pending message 1 that startAutoPlay posts and stopAutoPlay removes.
     */
    Handler mHandler = new AutoPlayHandler(this);
    /**
     * Set on every page image the adapter creates.
     */
    View.OnTouchListener touchListener = new TouchPauseListener(this);

    public HomeSlideBannerView(Context context) {
        super(context, null);
        init(false);
    }

    public HomeSlideBannerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(false);
    }

    public HomeSlideBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(false);
    }

    public HomeSlideBannerView(Context context, boolean isFromFeed) {
        super(context);
        init(isFromFeed);
    }

    /**
     * The inflated layout must provide the pager, indicator and close views by these ids. A
     * missing close view throws a NullPointerException at setOnClickListener.
     */
    private void init(boolean isFromFeed) {
        this.isFromFeed = isFromFeed;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (isFromFeed) {
            inflater.inflate(R.layout.home_slide_banner_feed_view, this, true);
        } else {
            inflater.inflate(R.layout.home_slide_banner_view, this, true);
        }
        viewPager = (SlideBannerViewPager) findViewById(R.id.slide_banner_viewpager);
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);

        indicatorView = (ImageView) findViewById(R.id.banner_indicator);
        closeButton = findViewById(R.id.slide_banner_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Only width and height are copied into the pager's existing params, so its container-specific
     * fields stay. The full params, margins included, go on this view. A null argument or a
     * missing pager changes nothing.
     */
    public void setBannerViewLayoutParams(ViewGroup.LayoutParams bannerLayoutParams) {
        if (bannerLayoutParams == null || viewPager == null) {
            return;
        }
        ViewGroup.LayoutParams pagerlayoutParams = viewPager.getLayoutParams();
        if (pagerlayoutParams == null) {
            pagerlayoutParams = bannerLayoutParams;
        } else {
            pagerlayoutParams.width = bannerLayoutParams.width;
            pagerlayoutParams.height = bannerLayoutParams.height;
        }
        viewPager.setLayoutParams(pagerlayoutParams);
        setLayoutParams(bannerLayoutParams);
        if (DEBUG) {
            Log.d(TAG, "ViewPager width=" + bannerLayoutParams.width + ", height=" + bannerLayoutParams.height);
        }
    }

    /**
     * Read only by the next updateBanners call; the list already shown is not trimmed.
     */
    public void setMaxBannerCount(int maxBannerCount) {
        this.maxBannerCount = maxBannerCount;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no layout space.
     */
    public void setCloseable(boolean closeable) {
        if (closeButton != null) {
            closeButton.setVisibility(closeable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新轮播图数据
     * 如果列表数量0,或者为Null，则退出整个操作
     * 如果列表数量不为0，则最多取前maxBannerCount条
     */
    public void updateBanners(List<SlideBannerProto.BannerItem> bannerList) {

        // Null and empty lists both go through exit, which stops the timer, clears the list and
        // hides the view.
        if (bannerList == null) {
            exit();
            return;
        }

        int count = bannerList.size();

        if (count <= 0) {
            exit();
            return;
        }

        // Keeps the smaller of the two counts: 12 items with the default cap give 8, and 3 items
        // give 3.
        count = (maxBannerCount < count) ? maxBannerCount : count;
        List<SlideBannerProto.BannerItem> list = bannerList.subList(0, count);
        if (list != null && list.size() > 0) {
            // The new set replaces the old one rather than being appended. Because getItemPosition
            // returns POSITION_NONE, the notify forces every page to be rebound.
            banners.clear();
            banners.addAll(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The indicator uses the trimmed count, so it matches the number of pages.
        updateIndicator(count);

        // A fresh listener is made on each call, and the pager keeps only the latest one set this
        // way.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.scrollToItem(0, true);
        setVisibility(VISIBLE);

        // Stopping first leaves at most one pending message 1 when several updates arrive in a
        // row.
        if (autoPlay) {
            stopAutoPlay();
            startAutoPlay();
        }
    }

    /**
     * Acts only after a pause with auto play on, and clears paused before it restarts the timer.
     */
    public void onResume() {
        if (autoPlay && paused) {
            paused = false;
            stopAutoPlay();
            startAutoPlay();
            if (banners.size() == 1) {
                // 只有一张banner时，不会触发滚动，需在此处进行统计
                reportBannerShow(banners.get(0));
                if (DEBUG) {
                    Log.d(TAG, "do statistic for only one banner!");
                }
            }
        }
        if (DEBUG) {
            Log.i(TAG, TAG + " onResume!");
        }
    }

    /**
     * With auto play on, a second call while already paused returns early. With it off, only the
     * debug log runs.
     */
    public void onPause() {
        if (autoPlay) {
            if (paused) {
                return;
            }
            paused = true;
            stopAutoPlay();
        }
        if (DEBUG) {
            Log.i(TAG, TAG + " onPause!");
        }
    }

    /**
     * Hides this view first, then has the manager close all banners, then records the close event.
     */
    public void close() {
        exit();
        HomeSlideBannerManager.getInstance().closeAllBanners();
        StatisticsHelper.addEvent(getContext(), "010132");
    }

    private void exit() {
        if (DEBUG) {
            Log.v(TAG, TAG + " banner close!");
        }
        // Marking paused lets a later onResume pass its check. startAutoPlay then finds an empty
        // list and posts nothing until updateBanners refills it.
        paused = true;
        stopAutoPlay();
        if (banners != null) {
            banners.clear();
        }

        if (viewPager != null) {
            // Drops the pager's page views along with the data.
            viewPager.removeAllViews();
        }
        setVisibility(GONE);
    }

    /**
     * The delay is the current item's duration in seconds times 1000, or 5000 ms when the duration
     * is zero or negative. For example, duration 3 gives 3000 ms and duration 0 gives 5000 ms.
     * Nothing is posted when auto play is off or the list is empty.
     */
    public void startAutoPlay() {
        if (autoPlay && banners.size() > 0) {
            int mCurrent = viewPager.getCurrentItem();
            SlideBannerProto.BannerItem banner = banners.get(mCurrent);
            long duration = 5 * 1000L;
            if (banner.getDuration() > 0) {
                duration = banner.getDuration() * 1000L;
            }
            mHandler.sendEmptyMessageDelayed(1, duration);
        }
    }

    public void stopAutoPlay() {
        if (autoPlay) {
            mHandler.removeMessages(1);
        }
    }

    /**
     * Runs the show statistic through TaskScheduler under the name "BannerStatistic". A null item,
     * which getBanner returns for an empty list, is skipped.
     */
    private void reportBannerShow(SlideBannerProto.BannerItem banner) {
        if (banner != null) {
            TaskScheduler.execute(new BannerShowStatTask(this, banner), "BannerStatistic");
        }
    }

    /**
     * Keeps the indicator in step with the selected page, reports each shown item, and pauses auto
     * play during a drag.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        boolean dragging = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // indicatorDrawable stays null until updateIndicator sees two or more items.
            if (indicatorDrawable != null) {
                indicatorDrawable.setSelectedIndex(position);
            }
            // getBanner maps an out-of-range position to the first item.
            SlideBannerProto.BannerItem banner = getBanner(position);
            reportBannerShow(banner);

            if (DEBUG) {
                Log.d(TAG, "onPageSelected, do banner show statistic, curPos=" + position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // With one banner, state changes are ignored, so a drag neither pauses the timer nor
            // blocks a parent drawer.
            if (banners != null && banners.size() == 1) {
                return;
            }

            switch (state) {
                // Touching down pauses the timer. The nearest DrawerContainer ancestor is then
                // told not to intercept, so the horizontal swipe stays with the pager.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    dragging = false;
                    onPause();
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Walks up one parent at a time and stops at the first DrawerContainer or
                        // at the root.
                        do {
                            if (parent instanceof DrawerContainer) {
                                ((DrawerContainer) parent).setDisallowIntercept(true);
                                break;
                            } else {
                                parent = parent.getParent();
                            }
                        } while (parent != null);
                    }
                    break;
                // Once the finger lifts and the page settles, onResume restarts the timer that the
                // drag paused.
                case ViewPager.SCROLL_STATE_SETTLING:
                    dragging = true;
                    onResume();
                    break;
            }
        }
    }

    /**
     * 返回POS位置处的BannerItem
     * 如果pos小于0，或者大于等于SIZE返回banners.get(0)
     */
    final SlideBannerProto.BannerItem getBanner(int pos) {

        // Stays null when the list is empty or null, and reportBannerShow then skips it.
        SlideBannerProto.BannerItem banner = null;

        if (banners != null && banners.size() > 0) {
            pos = (pos < 0 || pos >= banners.size()) ? 0 : pos;
            banner = banners.get(pos);
        }

        return banner;
    }

    /**
     * Pages are RecycledImageView instances. Creating one attaches the shared touch listener, and
     * binding fills in the image and click handling from banners at the given position.
     */
    class BannerPagerAdapter extends RecycledBannerPagerAdapter {

        @Override
        protected View createItemView(ViewGroup container, int position) {
            RecycledImageView imageView = new RecycledImageView(getContext());
            imageView.setOnTouchListener(touchListener);
            return imageView;
        }

        @Override
        protected void bindItemView(View view, int position) {

            RecycledImageView imageView = (RecycledImageView) view;
            // Made clickable so the page takes the click listener set below.
            imageView.setClickable(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            SlideBannerProto.BannerItem banner = null;

            if (banners != null) {
                banner = banners.get(position);
            }

            // setVisibility here belongs to the outer banner view, since the adapter has no such
            // method. Binding an item with a picture shows the whole banner, and a null item hides
            // it.
            if (banner != null) {
                ByteString bits = banner.getPic();
                if (bits != null) {
                    imageView.setRecycledImageBytes(bits.toByteArray());
                    // A new listener on each bind captures the item currently at this position.
                    imageView.setOnClickListener(new BannerClickListener(banner));
                    setVisibility(VISIBLE);
                }
            } else {
                setVisibility(GONE);
            }
        }

        @Override
        public int getRealCount() {
            return banners.size();
        }

        /**
         * POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged, so
         * a replaced list never shows stale images.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Zero or one item hides the indicator. Otherwise a new drawable sized to count replaces the
     * old one, and onPageSelected moves its selected index.
     */
    private void updateIndicator(int count) {
        if (count == 0 || count == 1) {
            indicatorView.setVisibility(GONE);
        } else {
            indicatorDrawable = new PageIndicatorDrawable(getResources(), R.drawable.navigation_slide_indicator_current,
                    R.drawable.navigation_slide_indicator_normal, 8,
                    (int) getResources().getDimension(R.dimen.navigation_indicator_margin));
            indicatorDrawable.setCount(count);
            indicatorView.setImageDrawable(indicatorDrawable);
            indicatorView.setVisibility(VISIBLE);
        }
    }

    /**
     * Captures one item and handles a tap on its page.
     */
    class BannerClickListener implements OnClickListener {

        SlideBannerProto.BannerItem banner;

        BannerClickListener(SlideBannerProto.BannerItem banner) {
            this.banner = banner;
        }

        @Override
        public void onClick(View v) {

            if (banner == null) {
                return;
            }

            // check start/end time validity first
            if (!HomeSlideBannerManager.isInValidTime(banner.getStartTime(), banner.getEndTime())) {
                // An expired item shows a toast and reloads the manager's valid list through
                // updateBanners, which hides the view if none remain. The command is not run and
                // no click statistic is recorded.
                Toast.makeText(getContext(), getResources().getString(R.string.home_banner_outdate_error_tip), Toast.LENGTH_SHORT).show();
                stopAutoPlay(); // 停止自动轮播
                List<SlideBannerProto.BannerItem> bannerItems = HomeSlideBannerManager.getInstance().getValidBanners();
                updateBanners(bannerItems); // 更新banner
                return;
            }

            // When Utility reports the command as not usable, it is parsed as an intent URI
            // instead. A parse failure only prints the stack trace, and the statistics below still
            // run.
            if (Utility.isCommandAvaliable(v.getContext(), banner.getCommand())) {
                Utility.invokeCommand(v.getContext(), banner.getCommand());
            } else {
                try {
                    // 命令不可用时按旧格式的intent uri启动，失败则不处理
                    Intent intent = Intent.parseUri(banner.getCommand(), Intent.URI_INTENT_SCHEME);
                    Utility.startActivitySafely(HomeSlideBannerView.this.getContext(), intent);
                    if (DEBUG) Log.d(TAG, "BannerView.showPopularizeContent() old banner=" + SlideBannerDataParser
                            .toJson(banner));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            // Items flagged realtj also send an event whose ext value is "feed" or "card",
            // following the constructor flag.
            if (banner.getRealtj()) {
                String ext = isFromFeed ? "feed" : "card";
                JSONObject params = BannerUtils.buildParams(ext, "click", banner.getKey());
                StatisticsManager.getInstance().onEvent("0020100270o", params);
            }

            StatisticsHelper.addEvent(getContext(), "010131");
        }
    }

}
