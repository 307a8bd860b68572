/*
 * Shows the novel bookshelf as a pull-to-refresh list. Shelf rows are loaded from the download
 * database, online entries and offline downloads are merged by gid, and the result is sorted with
 * mBookComparator and bound through BookShelfAdapter. A pull-down refresh runs a SyncShelfTask;
 * onRefreshResult then floats rows whose updates are newly seen and redraws the sign-in area,
 * either the list header or the part of the empty-shelf layout. While offline downloads are
 * active, an UpdateOfflineThread polls their status every 500 ms and posts messages to mHandler.
 * onCreateView must run first, because the tab callbacks do nothing until it sets mViewCreated,
 * and several flags and the per-gid speed samples are static and shared by every instance.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.NewTipAlertDBControl;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.discovery.novel.NovelBookShelfItemInfo;
import com.baidu.searchbox.discovery.novel.NovelBookShelfItemView;
import com.baidu.searchbox.discovery.novel.NovelBookShelfManager;
import com.baidu.searchbox.discovery.novel.NovelBookshelfPrefs;
import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.downloads.DownloadManager;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.net.NetData.NetResponse.NetRequestResult;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.ChapterFileUtils;
import com.baidu.searchbox.story.NovelBookInfo;
import com.baidu.searchbox.story.NovelUtility;
import com.baidu.searchbox.story.ReaderLoginActivity;
import com.baidu.searchbox.story.data.BookListResult;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import com.baidu.searchbox.story.data.StoryItem;
import com.baidu.searchbox.story.task.RedirectTask;
import com.baidu.searchbox.story.task.SyncShelfTask;
import com.baidu.searchbox.ui.pullrefresh.FooterLoadingLayout;
import com.baidu.searchbox.ui.pullrefresh.LoadingLayout;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.searchbox.util.ByteUnitConverter;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelBookShelfFragment extends NovelTab {
    /**
     * Every log call and stack trace below is guarded by this constant, so nothing is printed
     * unless the global debug flag is set.
     */
    static final boolean DEBUG = (SearchBoxApp.GLOBAL_DEBUG & true);
    private static final String TAG = "NovelBookShelfFragment";
    /**
     * Set by CommandClickListener when the sign entry is clicked. The next autoRefresh then runs a
     * pull refresh even though isRefreshed is already true, and clears this flag. It is static
     * because the static listener class has no fragment to reach.
     */
    private static boolean mSkipNextRefresh = false;
    /**
     * Reset to false by updateRefreshedTime once the stored refresh time is more than 10 minutes
     * old, and by getOfflineBooksFromDb when any offline book has update time 0. autoRefresh and
     * onTabSelected set it to true when they start an automatic pull.
     */
    public static boolean isRefreshed = false;
    /**
     * Written by the tab callbacks and lifecycle methods and read by the static
     * CommandClickListener and by updateSignInView. It is volatile so every reader sees the latest
     * value.
     */
    private static volatile boolean mTabSelected = false;
    /**
     * Per-gid samples used by calcSpeedText: the time of the last sample, the byte count at that
     * sample, and the last speed text that did not read as zero. Entries are only added or
     * overwritten in this class and never removed. Because the maps are static, samples carry over
     * to a recreated fragment.
     */
    private static HashMap<Long, Long> mLastSampleTimes = new HashMap<>();
    private static HashMap<Long, Long> mLastSampleBytes = new HashMap<>();
    private static HashMap<Long, String> mLastSpeedText = new HashMap<>();
    /**
     * Holds the application context, assigned in onCreateView; methods that use it before the view
     * exists would see null.
     */
    Context mContext;
    protected PullToRefreshListView mPullRefreshListView;
    /**
     * Created together with the fragment, so getItems never returns null, even before any view
     * exists.
     */
    BookShelfAdapter mAdapter = new BookShelfAdapter();
    /**
     * Replaced with a fresh list on every loadBooks call; it is the same list that initData sorts.
     */
    ArrayList<NovelBookShelfItemInfo> mAllBooks;
    private ListView mListView;
    private LinearLayout mNoBookLayout;
    private BdPagerTabHost mTabHost;
    private boolean mReceiverRegistered;
    private boolean mRefreshing;
    private LinearLayout mSignInView;
    private View mSignInRootContainer = null;
    private UpdateOfflineThread mOfflineUpdateThread;
    /**
     * Keyed by gid. Created in initListView and left null until then, so setSelectAll, isChecked
     * and deleteCheckedNovels need the view to have been created.
     */
    HashMap<Long, CheckedBookInfo> mCheckedItems;
    /**
     * Filled by refresh with every gid it sends and that gid's stored update time. onRefreshResult
     * looks only at returned books whose gid is a key here.
     */
    private HashMap<Long, Long> mRefreshUpdateTimes = new HashMap<>();
    private long mRefreshStartTime = 0;
    /**
     * Snapshots of the last offline and online queries, taken while the shelf is loaded.
     */
    ArrayList<StoryItem> mOfflineBooks;
    /**
     * Created lazily and maps gid to the buildUpdateKey hash of that book's latest known update
     * time.
     */
    HashMap<Long, String> mUpdateTimeTexts;
    private ArrayList<OnlineBookInfo> mOnlineBooks;
    private boolean mShowCheckBox = false;
    /**
     * While true, getView shows every row as checked, whatever mCheckedItems holds.
     */
    boolean mSelectAll = false;
    private boolean mViewCreated = false;
    /**
     * Set to true by getOfflineBooksFromDb for every offline book that is not a finished or
     * settled status-200 book. Nothing here sets it back to false, so once it is set, each
     * autoRefresh and tab selection restarts the poll thread.
     */
    private boolean mHasDownloading = false;
    /**
     * Written only by the poll thread. It holds the number of status 190, 192 and 193 downloads
     * counted in the previous pass.
     */
    private int mLastDownloadingCount = 0;
    NovelHomeActivity.NovelStateListener mHomeListener;
    private Flow mFlow;
    /**
     * The comparator and both handlers hold a reference to this fragment. mHandler receives the
     * poll thread's progress messages.
     */
    Comparator<NovelBookShelfItemInfo> mBookComparator = new NovelSortComparator(this);
    Handler mShelfHandler = new ShelfDataHandler(this);
    Handler mHandler = new ShelfToastHandler(this);

    /**
     * Pairs a checked gid with the download id its row had when checked. deleteCheckedNovels uses
     * that id when it is positive and otherwise looks one up by gid.
     */
    public class CheckedBookInfo {
        long gid;
        long downloadId;

        public CheckedBookInfo(long gid, long downloadId) {
            this.gid = gid;
            this.downloadId = downloadId;
        }
    }

    /**
     * The same listener instance is handed to every row view in getView.
     */
    private NovelBookShelfItemView.SelectListener mSelectListener = new NovelBookShelfItemListener(this);
    /**
     * Created in initListView. The pause and resume calls in toggleOfflineDownload and
     * updateWaitingData depend on it.
     */
    private DownloadManager mDownloadManager;

    public NovelBookShelfFragment(Context context) {
        super(context);
    }

    /**
     * Runs a RedirectTask for the gid. What happens with its result is left to
     * NovelRedirectCallback, which is bound to this fragment.
     */
    final void openThirdPartyNovel(long gid) {
        if (DEBUG) Log.d(TAG, "openThirdNovel gid " + gid);
        RedirectTask task = new RedirectTask(gid);
        task.setCallback(new NovelRedirectCallback(this));
        task.execute();
    }

    /**
     * Builds the JSON parameter string with the gid and a fixed fromaction label. For gid 42 the
     * result holds "gid":42 and that label. If put throws, the object built so far is still
     * returned as a string.
     */
    final String buildNovelParams(long gid) {

        JSONObject data = new JSONObject();

        try {
            data.put("gid", gid);
            data.put("fromaction", "小说书架");

        } catch (JSONException e) {
            if (DEBUG) e.printStackTrace();
        }

        if (DEBUG) Log.d(TAG, "gid: " + gid + "  ," + "get data: " + data.toString());

        return data.toString();
    }

    /**
     * Registers the download receiver at attach time, so begin and complete broadcasts arrive even
     * before a view exists. It is unregistered in onDestroy, not in onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerDownloadReceiver();
    }

    private void registerDownloadReceiver() {

        // Only the novel download begin action and the download complete action reach
        // mDownloadReceiver.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.baidu.searchbox.download.novel.BEGIN");
        iFilter.addAction("com.baidu.searchbox.download.COMPLETE");
        getContext().registerReceiver(mDownloadReceiver, iFilter);
        // Records the registration so that unregisterDownloadReceiver can skip the call when
        // nothing is registered.
        mReceiverRegistered = true;
    }

    /**
     * A DownloadReceiver bound to this fragment. It must be the same instance for registerReceiver
     * and unregisterReceiver to match.
     */
    private BroadcastReceiver mDownloadReceiver = new DownloadReceiver(this);

    @Override
    public void onDetach() {

        if (DEBUG) Log.d(TAG, "onDetach");
        // Clearing the flag stops CommandClickListener from reporting clicks once the fragment is
        // detached.
        mTabSelected = false;
        super.onDetach();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (DEBUG) Log.d(TAG, "try to unregisterNovelStartDownload");
        unregisterDownloadReceiver();
        // Dropping the empty-shelf layout makes the next initNoBookLayout inflate a new one
        // instead of reusing views from the destroyed hierarchy.
        mNoBookLayout = null;
        mTabSelected = false;
    }

    private void unregisterDownloadReceiver() {

        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag guards against a second call.
        if (mReceiverRegistered) {
            getContext().unregisterReceiver(mDownloadReceiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChapterFileUtils.logDiff("", "", "onCreateView");
        // The application context is stored first, because initListView, initNoBookLayout and
        // updateRefreshedTime all use mContext.
        mContext = this.getContext().getApplicationContext();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPullRefreshListView = new PullToRefreshListView(getContext());
        mPullRefreshListView.setLayoutParams(lp);
        // Only pull-down refresh is used; pulling up to load more is switched off. autoRefresh
        // switches pull-down off again while the shelf is empty.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setHeaderBackgroundResource(R.color.white);
        mPullRefreshListView.setOnRefreshListener(new PullRefreshListener(this));
        // The order matters: the footer is set up, setupListAfterLayout posts RefreshTimeRunnable
        // for after layout, initListView builds the list and loads the data, and only then does
        // updateRefreshedTime decide whether an automatic refresh is due.
        enableFooterLoading();
        setupListAfterLayout();
        initListView();
        updateRefreshedTime();

        // onTabSelected and onTabUnselected return early until this is true.
        mViewCreated = true;

        // Runs after initData, so the choice between enabling and disabling pull refresh is based
        // on the rows just loaded.
        autoRefresh();

        startFlow();
        return mPullRefreshListView;
    }

    /**
     * Resets isRefreshed when no refresh time is stored or the stored one is older than 600000 ms,
     * and stores the current time. For example, with a stored 1,000,000 and now 1,700,001 the gap
     * is 700,001, which is more than 600,000, so an automatic refresh becomes due.
     */
    private void updateRefreshedTime() {

        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        long mLastRefreshTime = mSharedPrefs.getLong("key_bookshelf_refreshed_time", 0);
        if (mLastRefreshTime == 0 || (System.currentTimeMillis() - mLastRefreshTime) > 600000L) {
            long currentTime = System.currentTimeMillis();
            isRefreshed = false;
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putLong("key_bookshelf_refreshed_time", currentTime);
            editor.commit();
        }
    }

    /**
     * Reloads the rows and reruns autoRefresh. If onCreateView already ran autoRefresh in the same
     * cycle, isRefreshed is true by now, so this call only redraws the sign-in view, unless
     * mSkipNextRefresh is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DEBUG) Log.i(TAG, "onResume");

        initData();

        autoRefresh();
    }

    /**
     * Restarts polling when downloads were seen. It then allows pull refresh only when rows exist,
     * and either starts an automatic refresh or just redraws the sign-in view from the values
     * stored in NovelUtility.
     */
    private void autoRefresh() {

        restartOfflineUpdateIfNeeded();

        if (mAdapter.getItems().isEmpty()) {
            mPullRefreshListView.setPullRefreshEnabled(false);
        } else {
            mPullRefreshListView.setPullRefreshEnabled(true);
        }

        if (!isRefreshed || mSkipNextRefresh) {
            mPullRefreshListView.doPullRefreshing(true, 0L);
            // Posts RefreshRunnable 1000 ms later on a handler of the calling thread. isRefreshed
            // is set at once, so another autoRefresh within that second does not start a second
            // one.
            new Handler().postDelayed(new RefreshRunnable(this), 1000L);
            isRefreshed = true;
            if (DEBUG) Log.d(TAG, "isRefreshed = " + isRefreshed);
            mSkipNextRefresh = false;
        } else {
            updateSignInView(null, -1);
        }
    }

    @Override
    public void onStop() {

        // cancel only sets a flag, so the thread stops after its current pass and sleep, which is
        // at most about 500 ms later.
        if (mOfflineUpdateThread != null) {
            mOfflineUpdateThread.cancel();
        }

        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the flow started by onCreateView or onTabSelected; endFlow does nothing when no
        // flow is open.
        endFlow();
    }

    /**
     * Inflates the empty-shelf layout once and reuses it while it is not null. Its sign-in
     * container stays hidden until updateSignInView finds both commands present, and each of the
     * four entry views gets its own listener bound to this fragment.
     */
    private void initNoBookLayout() {

        if (DEBUG) Log.i(TAG, "initNoBookLayout");
        if (mNoBookLayout == null) {
            mNoBookLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.novel_bookshelf_no_book, null);
        }

        mSignInRootContainer = mNoBookLayout.findViewById(R.id.novel_sign_in_root_container);
        mSignInRootContainer.setVisibility(View.GONE);

        LinearLayout mMale = (LinearLayout) mNoBookLayout.findViewById(R.id.novel_male);
        mMale.setOnClickListener(new MaleTabClickListener(this));

        LinearLayout mFemale = (LinearLayout) mNoBookLayout.findViewById(R.id.novel_female);
        mFemale.setOnClickListener(new FemaleTabClickListener(this));

        LinearLayout mRank = (LinearLayout) mNoBookLayout.findViewById(R.id.novel_rank);
        mRank.setOnClickListener(new RankTabClickListener(this));

        LinearLayout mSort = (LinearLayout) mNoBookLayout.findViewById(R.id.novel_sort);
        mSort.setOnClickListener(new SortTabClickListener(this));
    }

    /**
     * Shows one offline download's progress. It changes nothing in checkbox mode or for a null
     * item, updates the row data so that later rebinds show the same values, and then writes the
     * visible row view directly, without notifyDataSetChanged.
     */
    void updateOfflineItemUI(StoryItem temp, int status) {
        if (isShowCheckBox()) {
            return;
        }
        if (temp == null) {
            return;
        }
        // With 300 of 1200 bytes downloaded the ratio is 0.25, formatPercent gives "25", and the
        // progress is 25. A total size of 0 keeps "0" and avoids dividing by zero.
        int speedProgress = 0;
        String precent = formatPercent(0);
        if (temp.getTotalSize() != 0) {
            precent = formatPercent((double) ((double) temp.getDownloadedSize() / (double) temp.getTotalSize()));
        }
        try {
            // The percent text is parsed back into an int for the progress bar. If parsing fails,
            // the method returns before touching any row.
            speedProgress = Integer.parseInt(precent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        precent += mContext.getResources().getString(R.string.novel_percent);
        // Called once per update, so each call also records a new speed sample for this gid.
        String speedText = calcSpeedText(temp.getGid(), temp.getDownloadedSize(), status);
        // Only the first row with a matching gid is changed.
        for (NovelBookShelfItemInfo item : mAdapter.getItems()) {
            if (item.getGid() != temp.getGid()) {
                continue;
            }
            // For status 200 the row data switches to the processing text at progress 100; for any
            // other status it shows the percent and the speed.
            if (status == 200) {
                if (temp.getSegmentStatus() != 4
                        || temp.getSegmentStatus() != -1) {
                    item.setDownloadStatus(0);
                    item.setLineThree(getResources().getString(R.string.novel_processing));
                    item.setLineFour(null);
                    item.setDownloadProgress(100);
                    item.setDownloadStatus(0);
                }
            } else {
                item.setLineThree(precent);
                item.setLineFour(speedText);
                item.setDownloadProgress(speedProgress);
            }
            break;
        }
        // getCount includes every adapter row plus the headers, but getChildAt returns only the
        // visible children. Indices past them return null, and the instanceof check skips null.
        int count = mListView.getCount();
        for (int i = 0; i < count; i++) {
            View view = mListView.getChildAt(i);
            if (view instanceof NovelBookShelfItemView) {
                NovelBookShelfItemView listView = (NovelBookShelfItemView) view;
                if (listView.getGid() == temp.getGid()) {
                    // For status 200 the visible view changes state only when the segment status
                    // is 1, 2 or 3; other statuses write percent, speed and progress.
                    if (status == 200) {
                        if (temp.getSegmentStatus() == 3 ||
                                temp.getSegmentStatus() == 1 ||
                                temp.getSegmentStatus() == 2) {
                            ChapterFileUtils.logDiff("NovelBookShelfTab", "updateData",
                                    "update Item UI State " + temp.getSegmentStatus());
                            listView.switchUIState(0, temp.getSegmentStatus());
                        }
                    } else {
                        listView.setLineThree(precent);
                        listView.setLineFour(speedText);
                        listView.setProgress(speedProgress);
                    }
                }
            }
        }
    }

    /**
     * Does nothing until the view has been created. It then reloads the rows, re-evaluates pull
     * refresh, restarts polling if needed, and pulls automatically only when there are rows and no
     * refresh has been done yet. Unlike autoRefresh, it posts no RefreshRunnable.
     */
    @Override
    public void onTabSelected() {
        super.onTabSelected();
        if (DEBUG) Log.d(TAG, "onTabSelected");
        if (!mViewCreated) {
            return;
        }
        mTabSelected = true;
        initData();

        updatePullRefreshEnabled();


        restartOfflineUpdateIfNeeded();

        if (mAdapter.getItems() != null && mAdapter.getItems().size() > 0) {
            if (!isRefreshed) {
                mPullRefreshListView.doPullRefreshing(true, 100L);
                isRefreshed = true;
                if (DEBUG) Log.d(TAG, "onPageSelected isRefreshed = " + isRefreshed);
            } else {
                if (DEBUG) Log.d(TAG, "isRefreshed not need aoto refresh");
            }
        }
        // Reported on every selection, so each time the tab is shown a visible sign-in area counts
        // as one show event per entry.
        reportSignInShow();

        startFlow();
    }

    /**
     * Stops polling and ends the flow. Like onTabSelected, it is ignored before the view exists.
     */
    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
        if (DEBUG) Log.d(TAG, "onTabUnSelected");
        if (!mViewCreated) {
            return;
        }
        mTabSelected = false;
        if (mOfflineUpdateThread != null) {
            mOfflineUpdateThread.cancel();
        }
        endFlow();
    }

    /**
     * Allows pull refresh only when the adapter holds at least one row. It does nothing when the
     * list view has not been built.
     */
    private void updatePullRefreshEnabled() {
        List<NovelBookShelfItemInfo> items = mAdapter.getItems();
        if (mPullRefreshListView != null) {
            if (items == null || items.size() <= 0) {
                mPullRefreshListView.setPullRefreshEnabled(false);
            } else {
                mPullRefreshListView.setPullRefreshEnabled(true);
            }
        }
    }

    /**
     * Rebuilds every row from the database through initData.
     */
    final void updateAllData() {
        if (DEBUG) Log.i(TAG, "updateAllData");
        ChapterFileUtils.logDiff("NovelBookShelfTab", "updateAllData", "updateAllData");
        initData();
    }

    /**
     * Ignores items without a positive download id and downloads whose row is not on the shelf.
     * Otherwise it marks the row with status 2, and pauses the download unless the reported status
     * is already 193.
     */
    final void updateWaitingData(StoryItem temp, int status) {
        if (DEBUG) Log.i(TAG, "updateWaitingData");
        long downloadId = temp.getDownloadId();
        if (downloadId <= 0) {
            return;
        }
        if (!markDownloadStatus(downloadId, 2)) {
            return;
        }
        if (status != 193) {
            mDownloadManager.pauseDownload(downloadId);
        }

    }

    /**
     * Shows the status on this download's shelf row at once, when the row is there. Returns
     * whether the row was found.
     */
    private boolean markDownloadStatus(long downloadId, int status) {
        int position = findPositionByDownloadId(downloadId);
        if (position >= 0) {
            mAdapter.getItems().get(position).setDownloadStatus(status);
            mAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Linear search that returns the index of the first row with the download id, or -1 when there
     * is none.
     */
    private int findPositionByDownloadId(long downloadId) {
        List<NovelBookShelfItemInfo> items = mAdapter.getItems();
        int length = items.size();
        for (int i = 0; i < length; i++) {
            NovelBookShelfItemInfo info = items.get(i);
            if (info.getDownloadId() == downloadId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Speed since the previous sample of the same gid. The first sample has no interval and yields
     * "0.00B/S". Example: 512000 bytes more after 500 ms gives 512000 * 1000 / 500 = 1024000 bytes
     * per second; multiplying first keeps rates under one byte per millisecond above 0.
     */
    private String calcSpeedText(long gid, long currentBytes, int status) {

        // On the first sample for a gid only the time is stored and the interval stays 0.
        long millisInterval = 0;
        Long lastTime = mLastSampleTimes.get(gid);
        if (lastTime != null) {
            long currentTime = System.currentTimeMillis();
            millisInterval = currentTime - lastTime;
            mLastSampleTimes.put(gid, currentTime);
        } else {
            mLastSampleTimes.put(gid, System.currentTimeMillis());
        }


        // On the first sample size is -1, but the zero interval means it is never used in a
        // division.
        Long bytes = mLastSampleBytes.get(gid);
        long size = -1;
        if (bytes != null) {
            size = currentBytes - bytes;
            mLastSampleBytes.put(gid, currentBytes);
        } else {
            mLastSampleBytes.put(gid, currentBytes);
        }
        bytes = size;

        // Both callers, updateOfflineItemUI and getOfflineBooksFromDb, share these samples, so the
        // interval is measured between any two calls for the gid, whichever method made them.
        String speedText = "0.00B/S";
        if (millisInterval != 0) {

            long speed = bytes * 1000 / millisInterval;
            speedText = new ByteUnitConverter(speed).toString();
            if (speedText == null) {
                speedText = "0.00B/S";
            } else {
                // A text containing "0.00", or any sample taken with status 193, reuses the gid's
                // last non-zero text if there is one, and otherwise shows "0.00B/S". Only texts
                // that pass this check get "/S" appended and are stored.
                if (speedText.contains("0.00") || status == 193) {
                    String lastSpeedText = mLastSpeedText.get(gid);
                    if (lastSpeedText != null && !lastSpeedText.contains("0.00")) {
                        speedText = mLastSpeedText.get(gid);
                    } else {
                        speedText = "0.00B/S";
                    }
                } else {
                    speedText += "/S";
                    mLastSpeedText.put(gid, speedText);
                }
            }
        }

        return speedText;
    }

    /**
     * The pattern "#" gives an integer with no grouping separators, rounded the DecimalFormat
     * default way, half-even. For example, a ratio of 0.257 becomes 25.7 and then "26".
     */
    private String formatPercent(double percent) {

        DecimalFormat format = new DecimalFormat("#");
        return format.format(percent * 100);
    }

    /**
     * Ignores a null tab, the bookshelf tab itself, and a missing tab host. Tabs are selected by
     * enum ordinal, so the order of NovelTabs must match the order of the tab host's pages.
     */
    void switchTab(NovelHomeActivity.NovelTabs tab) {

        if (tab != null && tab != NovelHomeActivity.NovelTabs.BOOKSHELF && mTabHost != null) {
            mTabHost.selectTab(tab.ordinal());
        }
    }

    /**
     * Enables the footer only when the list's footer is a FooterLoadingLayout; any other footer is
     * left as it is.
     */
    private void enableFooterLoading() {

        if (mPullRefreshListView != null) {
            LoadingLayout footer = mPullRefreshListView.getFooterLoadingLayout();
            if (footer instanceof FooterLoadingLayout) {
                ((FooterLoadingLayout) footer).setFooterEnabled(true);
            }
        }
    }

    /**
     * Looks the gid up among all offline downloads. The loop does not break, so the last matching
     * record wins. A missing record or a status of 0 or less does nothing.
     */
    public void toggleOfflineDownload(long gid) {
        ArrayList<StoryItem> oldOfflineList = SearchBoxDownloadManager.getInstance(mContext).queryAllOfflineNovel();

        StoryItem temp = null;
        for (StoryItem i : oldOfflineList) {
            if (gid == i.getGid()) {
                temp = i;
            }
        }
        if (temp == null || temp.getStatus() <= 0) {
            return;
        }

        int status = temp.getStatus();
        long downloadId = temp.getDownloadId();
        switch (status) {
            // Statuses 193 and 195 resume only while a network is connected. The row is marked 1
            // before the manager call so the UI changes at once, and polling restarts even when
            // there is no positive download id.
            case 193:
                if (!Utility.isNetworkConnected(mContext)) {
                    Toast.makeText(mContext, R.string.card_connect_failure, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (downloadId > 0) {
                    markDownloadStatus(downloadId, 1);
                    mDownloadManager.resumeDownload(downloadId);
                }
                startOfflineUpdateThread();
                break;
            case 195:
                if (!Utility.isNetworkConnected(mContext)) {
                    Toast.makeText(mContext, R.string.card_connect_failure, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (downloadId > 0) {
                    markDownloadStatus(downloadId, 1);
                    mDownloadManager.resumeDownload(downloadId);
                }
                startOfflineUpdateThread();
                break;
            // Status 192 pauses: the row is marked 2 and polling stops. Nothing happens without a
            // positive download id.
            case 192:
                if (downloadId > 0) {
                    markDownloadStatus(downloadId, 2);
                    mDownloadManager.pauseDownload(downloadId);
                    if (mOfflineUpdateThread != null) {
                        mOfflineUpdateThread.cancel();
                    }
                }

                break;
            // Any other positive status forces the download to restart, marks the row 1 and
            // restarts polling.
            default:
                if (downloadId > 0) {
                    markDownloadStatus(downloadId, 1);
                    mDownloadManager.restartDownloadsWithForce(mContext, new long[]{downloadId});
                }
                startOfflineUpdateThread();
                break;
        }
    }

    /**
     * Cancels any running poll thread and starts a new one. The old thread only stops after its
     * current pass, so for up to about 500 ms both threads can post messages.
     */
    private void startOfflineUpdateThread() {
        if (mOfflineUpdateThread != null) {
            mOfflineUpdateThread.cancel();
            mOfflineUpdateThread = new UpdateOfflineThread();
            mOfflineUpdateThread.start();
            if (DEBUG) Log.i(TAG, "UpdateOfflineDowningThread start");
        } else {
            mOfflineUpdateThread = new UpdateOfflineThread();
            mOfflineUpdateThread.start();
        }
    }


    /**
     * Returns the first offline record with the gid, or null.
     */
    private StoryItem findOfflineNovelByGid(long gid) {
        ArrayList<StoryItem> downloaded = SearchBoxDownloadManager.getInstance(mContext).queryAllOfflineNovel();
        for (StoryItem i : downloaded) {
            if (gid == i.getGid()) {
                return i;
            }
        }
        return null;
    }

    /**
     * Deletes the download when one is found, and passes -1 when none is. It then marks the gid's
     * books offline, trims the gid's directory after the last chapter id the database now holds,
     * reloads the rows and re-evaluates pull refresh.
     */
    public void deleteNovel(long gid) {
        if (DEBUG) Log.d(TAG, "on cancel gid = " + gid);

        StoryItem item = findOfflineNovelByGid(gid);
        long downloadId = -1;
        if (item != null) {
            downloadId = item.getDownloadId();
            item.getLastCid();
        }
        SearchBoxDownloadManager.getInstance(mContext).deleteDownload(true, downloadId);
        SearchBoxDownloadControl.getInstance(mContext).markBooksOffline(gid);
        StoryItem temp = SearchBoxDownloadManager.getInstance(mContext).queryOfflineNovelByGid(gid);
        NovelUtility.trimDirectoryAfter(String.valueOf(gid), temp.getLastCid());

        initData();
        updatePullRefreshEnabled();
    }

    /**
     * Opens a downloaded book in the reader. It returns early for a null book or path, shows a
     * toast when external storage is not mounted, and shows another toast and logs an event when
     * the file is missing, is not a regular file or cannot be read.
     */
    void openOfflineNovel(StoryItem book) {

        if (book == null || book.getBookPath() == null) {
            return;
        }
        File file = new File(book.getBookPath());

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, R.string.download_no_sdcard_dlg_title, Toast.LENGTH_SHORT).show();
        } else if (!(file.exists() && file.isFile() && file.canRead())) {
            Toast.makeText(mContext, R.string.novel_init_fail, Toast.LENGTH_SHORT).show();
            StatisticsHelper.onEvent(mContext, "015302");
        } else {
            String mGid = String.valueOf(book.getGid());
            String mIsbn = DownloadFileUtils.getFileNameExcludeExtension(book.getNovelName());
            int mChannel = book.getType();
            String mBookmark = book.getReadPosition();
            String mPath = Uri.fromFile(file).getPath();
            long mTimeStamp = book.getDownloadedTime();
            long mDownloadId = book.getDownloadId();
            String downloadInfo = book.getDownloadInfo();
            NovelBookInfo bookInfo = new NovelBookInfo(mGid, mIsbn, mChannel, mBookmark, null,
                    mPath, mTimeStamp, mDownloadId);
            bookInfo.setFree(book.getFree());
            bookInfo.setDownloadInfo(downloadInfo);
            // The extra info is the book info's own JSON encoding, set after the free flag and
            // download info so that the encoding includes them.
            bookInfo.setExtraInfo(bookInfo.encodeToJson());
            // The context must be an Activity for the cast that follows; the transition with zero
            // animations suppresses the activity animation.
            ReaderManager.getInstance(getContext()).startReader(bookInfo);
            ((Activity) getContext()).overridePendingTransition(0, 0);
        }
    }

    private void setupListAfterLayout() {

        if (mPullRefreshListView != null) {
            // Posting to the view queues RefreshTimeRunnable on the UI thread, where it runs after
            // the pending layout work.
            mPullRefreshListView.post(new RefreshTimeRunnable(this));
        }

    }

    /**
     * Stores the formatted current time under novel_last_refresh_time in the default preferences
     * and shows it as the list's last-updated label. commit writes synchronously.
     */
    private void setLastUpdateTime() {
        String text = Utility.formatDateTime(System.currentTimeMillis());

        String lastRefreshTime = "novel_last_refresh_time";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SearchBoxApp.getAppContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(lastRefreshTime, text);
        editor.commit();
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setLastUpdatedLabel(text);
        }
    }

    /**
     * A null tab host is ignored, so an earlier one stays in place.
     */
    public void setTabHost(BdPagerTabHost tabHost) {

        if (tabHost != null) {
            this.mTabHost = tabHost;
        }
    }

    /**
     * Builds the list. It gets the inner ListView, resets the checked map, uses the empty-shelf
     * layout as the empty view of both the pull view and the list, builds the sign-in header, sets
     * the adapter and download manager, and loads the data.
     */
    private void initListView() {

        if (DEBUG) Log.i(TAG, "initListView");
        mListView = mPullRefreshListView.getRefreshableView();
        mCheckedItems = new HashMap<>();

        mPullRefreshListView.prepareRefreshableView();

        mListView.setCacheColorHint(0);
        mListView.setSelector(R.color.white);

        initNoBookLayout();
        mPullRefreshListView.setEmptyView(mNoBookLayout);
        mListView.setEmptyView(mNoBookLayout);

        // The header is 41dp high, with 16dp side margins, a 13dp top margin and a 9dp bottom
        // margin, and is centered vertically.
        mSignInHeader = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dimens_41dp));
        int horizontalMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_16dp);
        int topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_13dp);
        int bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_9dp);
        mSignInView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.novel_sign_in, mSignInHeader, false);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(horizontalMargin, topMargin, horizontalMargin, bottomMargin);
        mSignInView.setLayoutParams(lp);
        mSignInHeader.addView(mSignInView);

        mListView.setHeaderDividersEnabled(false);
        // Before API level 19, ListView accepts header views only before setAdapter, so on those
        // versions the header is added here once and updateSignInView only toggles its visibility.
        // On later versions updateSignInView adds and removes it itself.
        if (Build.VERSION.SDK_INT <= 18) {
            mListView.addHeaderView(mSignInHeader);
        }

        mListView.setAdapter(mAdapter);

        mDownloadManager = new DownloadManager(mContext.getApplicationContext().getContentResolver(), mContext.getPackageName());

        initData();

    }

    private LinearLayout mSignInHeader;

    /**
     * Rebinding the rows makes each row view pick up the new checkbox visibility in getView.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        mShowCheckBox = showCheckBox;
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Selecting all rebuilds mCheckedItems with one entry per row; three rows give three entries.
     * Deselecting leaves the map as it is, and rows then show its state again.
     */
    public void setSelectAll(boolean selectAll) {
        mSelectAll = selectAll;
        if (selectAll) {
            mCheckedItems.clear();
            if (mAdapter.getItems() != null) {
                for (NovelBookShelfItemInfo info : mAdapter.getItems()) {
                    mCheckedItems.put(info.getGid(), new CheckedBookInfo(info.getGid(),
                            info.getDownloadId()));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private boolean isChecked(long gid) {
        return mCheckedItems.containsKey(gid);
    }

    public boolean isShowCheckBox() {
        return mShowCheckBox;
    }

    public void enablePullRefresh() {
        mPullRefreshListView.setPullRefreshEnabled(true);
    }

    /**
     * Every item id is 0, so the adapter reports no stable ids and rows are matched by position
     * only.
     */
    class BookShelfAdapter extends BaseAdapter {

        /** The shelf whose rows this adapter binds; its download listeners act on it. */
        final NovelBookShelfFragment fragment = NovelBookShelfFragment.this;

        /**
         * Owned by the adapter. getItems returns this list itself, so callers that change it must
         * call notifyDataSetChanged.
         */
        private ArrayList<NovelBookShelfItemInfo> mItems = new ArrayList<>();

        private BookShelfAdapter() {
        }

        /**
         * Appends rather than replaces, so callers clear first, as initData and
         * deleteCheckedNovels do. Passing null clears the list without notifying.
         */
        public void setItems(List<NovelBookShelfItemInfo> items) {
            if (items != null) {
                mItems.addAll(items);
                notifyDataSetChanged();
            } else {
                mItems.clear();
            }
        }

        public List<NovelBookShelfItemInfo> getItems() {
            return mItems;
        }

        public void clear() {
            mItems.clear();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < getCount()) {
                return mItems.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int postion) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NovelBookShelfItemView itemView = null;

            // Only NovelBookShelfItemView instances are reused and cleared. Any other recycled
            // view is returned unbound.
            if (convertView == null) {
                convertView = itemView = new NovelBookShelfItemView(parent.getContext());
            } else if (convertView instanceof NovelBookShelfItemView) {
                itemView = (NovelBookShelfItemView) convertView;
                itemView.clear();
            }

            final NovelBookShelfItemInfo info = mItems.get(position);

            // A new adapter listener is attached to the row data on every bind.
            info.setListener(new ShelfItemAdapterListener(this));

            if (itemView != null) {
                itemView.setData(info);
                if (DEBUG) Log.d(TAG, "setdata : " + info.toString());
                itemView.setShowCheckBox(mShowCheckBox);
                // In select-all mode every row shows as checked; otherwise the row's gid is looked
                // up in mCheckedItems.
                if (mSelectAll) {
                    itemView.setCheckBoxSelected(true);
                } else {
                    itemView.setCheckBoxSelected(isChecked(info.getGid()));
                }
                itemView.setSelectListener(mSelectListener);
            }
            return convertView;
        }

        /**
         * Whenever the list ends up empty, the sign-in view is redrawn from the stored values, so
         * the empty-shelf layout shows the current sign-in state.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (mItems == null || mItems.size() < 1) {
                updateSignInView(null, -1);
            }
        }
    }

    /**
     * Returns null when the fragment is not added. It keeps only the online books whose gid is not
     * also found among the offlined books, turns them into rows with download status 0 and
     * progress -1, and records an update key for each book with a non-zero update time.
     */
    private ArrayList<NovelBookShelfItemInfo> getOnlineBooksFromDb() {
        if (!isAdded()) {
            return null;
        }
        ArrayList<OnlineBookInfo> oldOnlineList = SearchBoxDownloadManager.getInstance(mContext).queryNormalOnlineNovel();
        mOnlineBooks = oldOnlineList;
        ArrayList<OnlineBookInfo> oldOfflineList = SearchBoxDownloadManager.getInstance(mContext).queryOfflinedNovel();
        ArrayList<OnlineBookInfo> purgeOnlineList = new ArrayList<>();

        // A nested scan over both lists, so for n online and m offline books it makes n times m
        // comparisons.
        for (int onlineIndex = 0; onlineIndex < oldOnlineList.size(); onlineIndex++) {
            long onlineGid = oldOnlineList.get(onlineIndex).getGid();
            boolean isContain = false;
            if (oldOfflineList != null) {
                for (int offlineIndex = 0; offlineIndex < oldOfflineList.size(); offlineIndex++) {
                    long offlineGid = oldOfflineList.get(offlineIndex).getGid();
                    if (onlineGid == offlineGid) {
                        isContain = true;
                    }
                }
            }
            if (!isContain) {
                purgeOnlineList.add(oldOnlineList.get(onlineIndex));
            }
        }

        ArrayList<NovelBookShelfItemInfo> items = new ArrayList<>();
        for (OnlineBookInfo book : purgeOnlineList) {
            String picUrl = book.getUrl();
            String title = DownloadFileUtils.getFileNameExcludeExtension(book.getNovelName());
            long gid = book.getGid();
            long downloadId = book.getDownloadId();
            long lastVisitTime = book.getReadTime();
            int hasUpdate = book.getNeedNew();
            int bookType = book.getType();
            int bookContentType = book.getContentType();
            if (book.getUpdateTime() != 0) {
                if (mUpdateTimeTexts == null) {
                    mUpdateTimeTexts = new HashMap<>();
                }
                mUpdateTimeTexts.put(gid, buildUpdateKey(gid, book.getUpdateTime()));
            }

            String lineTwo = book.getLatestChapter();
            String lineThree = null;
            // The update time line is shown only for content type 1; other online rows have no
            // third line.
            if (1 == bookContentType) {
                lineThree = formatUpdateTime(book.getUpdateTime());
            }

            // The second flag is true only when the book has a positive download id.
            NovelBookShelfItemInfo info = new NovelBookShelfItemInfo(picUrl, title, lineTwo,
                    lineThree, null, hasUpdate == 1, gid, downloadId, lastVisitTime,
                    0,
                    downloadId > 0, -1, bookType);
            info.setContentType(bookContentType);
            if (DEBUG) Log.d(TAG, "getOnlineDatasFromDb info  " + info);
            if (info != null) {
                items.add(info);
            }
        }
        return items;
    }

    /**
     * Returns null when the fragment is not added. It builds one row per offline download,
     * choosing the text, speed and row status by download status, and sets mHasDownloading for
     * every download that is not settled.
     */
    private ArrayList<NovelBookShelfItemInfo> getOfflineBooksFromDb() {
        ChapterFileUtils.logDiff("NovelBookShelfTab", "getOfflineDatasFromDb", "input offlineBookInfo into NovelBookShelfItemInfo");

        if (!isAdded()) {
            return null;
        }
        ArrayList<StoryItem> oldOfflineList = SearchBoxDownloadManager.getInstance(mContext).queryAllOfflineNovel();
        mOfflineBooks = oldOfflineList;

        if (oldOfflineList != null && oldOfflineList.size() > 0) {
            if (DEBUG) Log.d(TAG, "oldOfflineList info count = " + oldOfflineList.size());
            for (StoryItem item : oldOfflineList) {
                if (DEBUG) Log.d(TAG, "oldOfflineList info = " + item.toString());
            }
        }

        ArrayList<NovelBookShelfItemInfo> items = new ArrayList<>();
        for (StoryItem book : oldOfflineList) {

            String picUrl = book.getUrl();
            String title = DownloadFileUtils.getFileNameExcludeExtension(book.getNovelName());
            long gid = book.getGid();
            long downloadId = book.getDownloadId();
            long lastVisitTime = book.getReadTime();
            int hasUpdate = book.getNeedNew();
            int bookType = book.getType();
            long updateTime = book.getUpdateTime();

            // The same percent rule as in updateOfflineItemUI: 300 of 1200 bytes gives 25, and a
            // total size of 0 gives 0. A parse failure leaves the progress at 0.
            String precent = formatPercent(0);
            if (book.getTotalSize() != 0) {
                precent = formatPercent((double) ((double) book.getDownloadedSize() / (double) book.getTotalSize()));
            }
            int speedProgress = 0;
            try {
                speedProgress = Integer.parseInt(precent);
            } catch (NumberFormatException e) {
                if (DEBUG) e.printStackTrace();
            }

            if (book.getUpdateTime() != 0) {
                if (mUpdateTimeTexts == null) {
                    mUpdateTimeTexts = new HashMap<>();
                }
                mUpdateTimeTexts.put(gid, buildUpdateKey(gid, book.getUpdateTime()));
            } else {
                // A book with no update time makes the next autoRefresh pull again.
                isRefreshed = false;
            }

            ChapterFileUtils.logDiff("NovelBookShelfTab", "getOfflineDatasFromDb",
                    "book " + book.getNovelName() + " status " + book.getStatus() + "seg status " + book.getSegmentStatus() + " mHasDowning " + mHasDownloading);
            NovelBookShelfItemInfo item = null;
            // The row status passed to the constructor is 1 for statuses 190 and 192, 2 for 193 to
            // 196, 0 for 200, and 3 for anything else.
            switch (book.getStatus()) {
                // Status 190 shows the update time instead of a percent and takes its speed sample
                // as if it were 192.
                case 190:
                    mHasDownloading = true;
                    String lineThreePausing = formatUpdateTime(updateTime);
                    String speedTextPausing = calcSpeedText(book.getGid(), book.getDownloadedSize(), 192);
                    item = new NovelBookShelfItemInfo(picUrl, title, null, lineThreePausing,
                            speedTextPausing, false, gid, downloadId, lastVisitTime,
                            1,
                            false, speedProgress, bookType);
                    item.setDowning(true);
                    break;
                // Only status 192 shows the percent, such as "25" followed by the percent sign
                // text.
                case 192:
                    mHasDownloading = true;
                    String lineThree = speedProgress + getResources().getString(R.string.novel_percent);
                    String speedText = calcSpeedText(book.getGid(), book.getDownloadedSize(),
                            192);
                    item = new NovelBookShelfItemInfo(picUrl, title, null, lineThree, speedText,
                            false, gid, downloadId, lastVisitTime,
                            1,
                            false, speedProgress, bookType);
                    item.setDowning(true);
                    break;
                // Status 193 samples with status 193, so calcSpeedText shows the last non-zero
                // speed or zero.
                case 193:
                    mHasDownloading = true;
                    String lineThreeFails = formatUpdateTime(updateTime);
                    String speedTextFails = calcSpeedText(book.getGid(), book.getDownloadedSize(),
                            193);
                    item = new NovelBookShelfItemInfo(picUrl, title, null, lineThreeFails, speedTextFails,
                            false, gid, downloadId, lastVisitTime,
                            2,
                            false, speedProgress, bookType);
                    item.setDowning(true);
                    break;
                // A finished download with segment status 1, 2 or 3 is still being processed only
                // if its segment time is less than 15000 ms old. In that case it shows the
                // processing text and keeps polling; for example, a segment time 9000 ms old stays
                // in processing.
                case 200:
                    boolean segmentInterrupt = false;
                    if (book.getSegmentStatus() == 3
                            || book.getSegmentStatus() == 1
                            || book.getSegmentStatus() == 2) {
                        if (System.currentTimeMillis() - book.getSegmentTime() < 15000L) {
                            mHasDownloading = true;
                            String lineTwo = getResources().getString(R.string.novel_processing);
                            item = new NovelBookShelfItemInfo(picUrl, title, null, lineTwo,
                                    null, false, gid, downloadId, lastVisitTime,
                                    0,
                                    false, speedProgress, bookType);
                            item.setDowning(false);
                            item.setLocalState(book.getSegmentStatus());
                            break;
                        }
                        // When the segment time is older than 15 seconds, the row is treated as
                        // interrupted and built like a normal finished book.
                        segmentInterrupt = true;
                        ChapterFileUtils.logDiff("NovelBookShelfTab", "", "segmentInterrupt " + segmentInterrupt);
                    }
                    String secondLine = book.getLatestChapter();
                    if (secondLine == null) {
                        secondLine = getString(R.string.novel_have_no_data);
                    }

                    String lineThreeNormal = formatUpdateTime(updateTime);
                    item = new NovelBookShelfItemInfo(picUrl, title, secondLine, lineThreeNormal,
                            null, hasUpdate == 1, gid, downloadId, lastVisitTime,
                            0,
                            downloadId >= 0, -1, bookType);
                    // An interrupted segment is set to state 4 both on the row and in the download
                    // database, so the next load does not wait again.
                    if (segmentInterrupt) {
                        item.setLocalState(4);
                        SearchBoxDownloadManager.getInstance(getContext())
                                .setSegmentStatus(item.getDownloadId(), 4);
                    } else {
                        item.setLocalState(book.getSegmentStatus());
                    }
                    break;
                // Statuses 194, 195 and 196 share one row form, and their speed is sampled as
                // status 193.
                case 194:
                case 195:
                case 196:
                    mHasDownloading = true;
                    String lineThreeyWaiting = formatUpdateTime(updateTime);
                    String speedTextWaiting = calcSpeedText(book.getGid(), book.getDownloadedSize(),
                            193);
                    item = new NovelBookShelfItemInfo(picUrl, title, null, lineThreeyWaiting,
                            speedTextWaiting, false, gid, downloadId, lastVisitTime,
                            2,
                            false, speedProgress, bookType);
                    item.setDowning(true);
                    break;
                // Unknown statuses show row status 3 and progress -1.
                default:
                    mHasDownloading = true;
                    String lineThreeUnknown = formatUpdateTime(updateTime);
                    String speedTextUnknown = calcSpeedText(book.getGid(), book.getDownloadedSize(),
                            193);
                    item = new NovelBookShelfItemInfo(picUrl, title, null, lineThreeUnknown,
                            speedTextUnknown, false, gid, downloadId, lastVisitTime,
                            3,
                            false, -1, bookType);
                    item.setDowning(true);
            }

            // Rows with no positive gid are dropped.
            if (item != null && item.getGid() > 0) {
                items.add(item);
            }
        }
        return items;
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    private Resources getResources() {
        return getContext().getResources();
    }


    /**
     * Adds the rows to the map it is given and returns that same map. Rows with a gid of 0 or less
     * are skipped. When a gid is already present, the two read types are compared, ties are broken
     * by download id, the winner stays in the map, and the loser's download id is queued for
     * deletion.
     */
    private HashMap<Long, NovelBookShelfItemInfo> mergeBooksByGid(HashMap<Long,
            NovelBookShelfItemInfo> mergeList, ArrayList<NovelBookShelfItemInfo> addList) {
        HashMap<Long, NovelBookShelfItemInfo> result = mergeList;
        HashMap<Long, Long> deleteDownloadIdMap = null;
        for (NovelBookShelfItemInfo item : addList) {
            long gid = item.getGid();
            long need_delete_id = -1;
            if (gid > 0) {
                if (!result.containsKey(gid)) {
                    result.put(gid, item);
                } else {
                    if (DEBUG) Log.d(TAG, "has same gid item need del");
                    if (null == deleteDownloadIdMap) {
                        deleteDownloadIdMap = new HashMap<Long, Long>();
                    }
                    need_delete_id = item.getDownloadId();
                    // If either read type is -1, compareStatus returns -2 and the existing row
                    // stays. With existing 0 and new 1 the result is -1, so the new row replaces
                    // it and the existing row's download id is deleted.
                    int compareResult = compareStatus(result.get(gid).getReadType(), item.getReadType());
                    // On a tie, the new row wins only when the existing row has a negative
                    // download id and the new one a positive id. In every other case the new row's
                    // id is the one deleted.
                    if (compareResult == 0) {
                        int tempResult = compareDownloadId(result.get(gid).getDownloadId(), item.getDownloadId());
                        if (tempResult == -1) {
                            need_delete_id = result.get(gid).getDownloadId();
                            result.remove(gid);
                            result.put(gid, item);
                        }
                    } else if (compareResult == -1) {
                        need_delete_id = result.get(gid).getDownloadId();
                        result.remove(gid);
                        result.put(gid, item);
                    }
                    // Only one id per gid is kept, so a later duplicate of the same gid overwrites
                    // the id queued before.
                    deleteDownloadIdMap.put(gid, need_delete_id);
                }
            }
        }
        if (deleteDownloadIdMap != null && !deleteDownloadIdMap.isEmpty() && deleteDownloadIdMap.keySet().iterator().hasNext()) {
            // The deletions run on a background task, so the rows returned here can appear before
            // those downloads are gone.
            TaskScheduler.execute(new DeleteDownloadsRunnable(this, deleteDownloadIdMap), "delSameGidNovelItems");
        }
        return result;
    }

    /**
     * Returns -2 when either value is -1, otherwise 1, -1 or 0 as the first value is greater than,
     * less than or equal to the second.
     */
    private int compareStatus(int status_first, int status_second) {
        if (status_first == -1 || status_second == -1) {
            return -2;
        }
        if (status_first > status_second) {
            return 1;
        }
        if (status_first < status_second) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns 1 or -1 only when exactly one id is positive and the other negative. An id of 0, or
     * two ids with the same sign, gives 0.
     */
    private int compareDownloadId(long downloadId_first, long downloadId_second) {
        if (downloadId_first > 0 && downloadId_second < 0) {
            return 1;
        } else if (downloadId_first < 0 && downloadId_second > 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Online rows are merged first and offline rows second, so in a conflict the offline row is
     * the newcomer that mergeBooksByGid judges. The result follows HashMap iteration order, which
     * is why initData sorts it.
     */
    private ArrayList<NovelBookShelfItemInfo> loadBooks() {
        ArrayList<NovelBookShelfItemInfo> onlineList = getOnlineBooksFromDb();
        ArrayList<NovelBookShelfItemInfo> offlineList = getOfflineBooksFromDb();
        HashMap<Long, NovelBookShelfItemInfo> mergeList = new HashMap<>();
        if (onlineList != null && onlineList.size() > 0) {
            mergeList = mergeBooksByGid(mergeList, onlineList);
        }
        if (offlineList != null && offlineList.size() > 0) {
            mergeList = mergeBooksByGid(mergeList, offlineList);
        }

        mAllBooks = new ArrayList<>();

        Iterator iter = mergeList.entrySet().iterator();
        while (iter.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry) iter.next();
            mAllBooks.add((NovelBookShelfItemInfo) entry.getValue());
        }
        return mAllBooks;

    }

    /**
     * One gid and the update time stored for it, as collected for a refresh request.
     */
    private static class BookUpdateInfo {
        long gid;
        long mUpdateTime;
    }

    /**
     * Lists the online books first, then the offline books whose gid is not already listed.
     * contains scans the list, so each offline check is linear.
     */
    private ArrayList<BookUpdateInfo> buildRefreshList() {
        ArrayList<OnlineBookInfo> oldOnlineList = SearchBoxDownloadManager.getInstance(mContext).queryOnlineNovel();
        ArrayList<StoryItem> oldOfflineList = SearchBoxDownloadManager.getInstance(mContext).queryOfflineNovel();
        ArrayList<BookUpdateInfo> result = new ArrayList<>();
        ArrayList<Long> mExistGids = new ArrayList<>();
        for (int i = 0; i < oldOnlineList.size(); i++) {
            OnlineBookInfo book = oldOnlineList.get(i);
            BookUpdateInfo bookInfo = new BookUpdateInfo();
            bookInfo.gid = book.getGid();
            bookInfo.mUpdateTime = book.getUpdateTime();
            result.add(bookInfo);
            mExistGids.add(book.getGid());
        }
        for (int i = 0; i < oldOfflineList.size(); i++) {
            StoryItem item = oldOfflineList.get(i);
            if (!mExistGids.contains(item.getGid())) {
                BookUpdateInfo bookInfo = new BookUpdateInfo();
                bookInfo.gid = item.getGid();
                bookInfo.mUpdateTime = item.getUpdateTime();
                result.add(bookInfo);
            }
        }
        return result;
    }


    /**
     * Clears the adapter, reloads and merges the rows, sorts them, and appends them to the now
     * empty adapter list, which rebinds the list.
     */
    final void initData() {
        ChapterFileUtils.logDiff("NovelBookShelfTab", "initData", "initData");
        if (!mAdapter.getItems().isEmpty()) {
            mAdapter.clear();
        }

        ArrayList<NovelBookShelfItemInfo> items = loadBooks();
        Collections.sort(items, mBookComparator);
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }

    public boolean isCheckBoxMode() {
        return isShowCheckBox();
    }

    /**
     * Treats the value as an age in milliseconds. 0 shows the no-update text, under a minute shows
     * the update-now text, and minutes, hours and days are counted by integer division, so
     * 5,400,000 ms gives 1 plus the hour suffix. Values of 30 days or more, and negative values,
     * show the month text.
     */
    private String formatUpdateTime(long updateTime) {
        String ret = "";
        DecimalFormat format = new DecimalFormat("#");
        if (updateTime == 0) {
            if (mContext != null) {
                ret = mContext.getString(R.string.novel_no_updatetime);
            }
        } else if (updateTime > 0 && updateTime < 60 * 1000) {
            ret = mContext.getString(R.string.novel_update_now);
        } else if (updateTime >= 60 * 1000 && updateTime < 60 * 60 * 1000) {
            ret = format.format(updateTime / (60 * 1000)) + mContext.getString(R.string.novel_update_minute);
        } else if (updateTime >= 60 * 60 * 1000 && updateTime < 60 * 60 * 24 * 1000) {
            ret = format.format(updateTime / (60 * 60 * 1000)) + mContext.getString(R.string.novel_update_hour);
        } else if (updateTime >= 60 * 60 * 24 * 1000 && updateTime < 60L * 60 * 24 * 1000 * 30) {
            ret = format.format(updateTime / (60 * 60 * 24 * 1000)) + mContext.getString(R.string.novel_update_day);
        } else {
            ret = mContext.getString(R.string.novel_update_month);

        }
        return ret;

    }

    public void setHomeListener(NovelHomeActivity.NovelStateListener listener) {

        if (listener != null) {
            this.mHomeListener = listener;
        }
    }

    /**
     * Restarts polling only after getOfflineBooksFromDb has seen an unsettled download.
     */
    final void restartOfflineUpdateIfNeeded() {
        if (mHasDownloading) {
            startOfflineUpdateThread();
        }
    }

    /**
     * Opens an online book. The channel is fixed at 1, the download id at -1, and the book's
     * latest chapter is passed as the read address. The context must be an Activity for the cast
     * after startReader.
     */
    final void openOnlineNovel(OnlineBookInfo book) {
        if (book == null) {
            return;
        }
        String mGid = String.valueOf(book.getGid());
        String mIsbn = DownloadFileUtils.getFileNameExcludeExtension(book.getNovelName());
        int mChannel = 1;
        String mBookmark = book.getReadPosition();
        String mPath = book.getBookPath();
        String mBookName = book.getNovelName();
        String mBookUrl = book.getUrl();
        String mReadUrl = book.getLatestChapter();
        NovelBookInfo info = new NovelBookInfo(mGid, mIsbn, mChannel, mBookmark, null, mPath,
                null, null, mBookName, mBookUrl, mReadUrl, -1L);
        info.setDownloadInfo(book.getDownloadInfo());
        info.setFree(book.getFree());
        info.setExtraInfo(info.encodeToJson());
        ReaderManager.getInstance(mContext).startReader(info);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }

    /**
     * Returns the first row with the gid, or -1.
     */
    final int findPositionByGid(long gid) {
        List<NovelBookShelfItemInfo> items = mAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            NovelBookShelfItemInfo info = items.get(i);
            if (info.getGid() == gid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live map, not a copy, or null before initListView has run.
     */
    public HashMap<Long, CheckedBookInfo> getCheckedItems() {
        if (mCheckedItems != null) {
            return mCheckedItems;
        }
        return null;
    }

    /**
     * Without a network it shows a toast and ends the pull animation. Otherwise it records each
     * known gid's update time, starts the shelf sync, stores the refresh label, and ends the
     * animation at once only when the task did not start.
     */
    final void refresh() {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, R.string.card_connect_failure, Toast.LENGTH_SHORT).show();
            onRefreshComplete();
            return;
        }
        ArrayList<BookUpdateInfo> refreshBooks = buildRefreshList();
        long[] gids = new long[refreshBooks.size()];
        mRefreshUpdateTimes.clear();
        for (int i = 0; i < refreshBooks.size(); i++) {
            gids[i] = refreshBooks.get(i).gid;
            mRefreshUpdateTimes.put(refreshBooks.get(i).gid, refreshBooks.get(i).mUpdateTime);
        }
        SyncShelfTask task = new SyncShelfTask(NovelBookShelfManager.queryShelfItems(mContext));
        task.setCallback(new ShelfDataCallback(this));
        // execute reports whether the task started. When it did, the animation stays until
        // onRefreshComplete runs, which onRefreshResult calls first.
        mRefreshing = task.execute();
        mRefreshStartTime = System.currentTimeMillis();
        setLastUpdateTime();
        if (!mRefreshing) {
            mPullRefreshListView.onPullDownRefreshComplete();
        }
    }

    final void onRefreshComplete() {

        if (mPullRefreshListView != null) {
            mPullRefreshListView.onPullDownRefreshComplete();
        }
    }

    /**
     * Handles a sync result. Only returned gids that were part of the request are checked; a book
     * counts as updated when its new update time is positive and no tip exists yet for its key.
     * Every returned book is written back with updateBookType, and the sign-in view is redrawn
     * even for a null result.
     */
    synchronized void onRefreshResult(BookListResult result) {
        NovelBookshelfPrefs.getInstance(mContext).saveRefreshTime();
        onRefreshComplete();
        if (result != null && result.bookList != null && result.bookList.size() > 0) {
            int updateCount = 0;
            for (int i = 0; i < result.bookList.size(); i++) {
                if (DEBUG) Log.i(TAG, "refresh info = " + result.bookList.get(i).toString());

                long gid = result.bookList.get(i).getGid();
                if (mRefreshUpdateTimes.containsKey(gid)) {
                    String md5Key = buildUpdateKey(gid, result.bookList.get(i).getUpdateTime());
                    if (!NewTipAlertDBControl.getInstance(mContext).hasNewTipAlert(md5Key)
                            && result.bookList.get(i).getUpdateTime() > 0) {
                        if (mUpdateTimeTexts == null) {
                            mUpdateTimeTexts = new HashMap<Long, String>();
                        }
                        mUpdateTimeTexts.put(gid, md5Key);
                        // Rows whose download status is 1 still mark the book as new but are not
                        // floated or counted.
                        if (findPositionByGid(gid) >= 0 && findPositionByGid(gid) < mAdapter.getItems().size()) {
                            if (mAdapter.getItems().get(findPositionByGid(gid)).getDownloadStatus() != 1) {
                                mAdapter.getItems().get(findPositionByGid(gid)).setNeedFloat(true);
                                mAdapter.notifyDataSetChanged();
                                updateCount++;
                            }
                            result.bookList.get(i).setNeedNew(1);
                        }
                    }
                }
                SearchBoxDownloadControl.getInstance(mContext).updateBookType(result.bookList.get(i), -1);
            }

            String noToast = getContext().getString(R.string.novel_no_update);
            String originText = getContext().getString(R.string.novel_have_update);
            // The count replaces "%s" in the text. For example, two returned books, one new and on
            // a row with status 0, give an update count of 1; with no new books the no-update text
            // is used.
            String updateHit = originText.replace("%s", updateCount + "");

            // The toast appears only after NovelUtility reports the tab as introduced.
            if (NovelUtility.isTabIntroduced()) {
                Toast.makeText(mContext, updateCount <= 0 ? noToast : updateHit, Toast.LENGTH_SHORT).show();
            }

            mAdapter.notifyDataSetChanged();
        }
        updateSignInView(result != null ? result.netResult : null, result != null ? result.resultCode : -1);
    }

    /**
     * Chooses the views in the empty-shelf layout when it is visible, and the header's views
     * otherwise. A result with a sign-in link supplies fresh text, commands and status and stores
     * them in NovelUtility; without one, the stored values are used. Status 1 shows the signed-in
     * style, and any other status shows the unsigned style.
     */
    private void updateSignInView(NetRequestResult netResult, int resultCode) {
        int status = -1;

        TextView actTextView = null;
        TextView signInview = null;
        ImageView signImgView = null;
        if (mNoBookLayout != null && mNoBookLayout.getVisibility() == View.VISIBLE) {
            actTextView = (TextView) mNoBookLayout.findViewById(R.id.novel_sign_in_act_text);
            signInview = (TextView) mNoBookLayout.findViewById(R.id.novel_sign_in_text);
            signImgView = (ImageView) mNoBookLayout.findViewById(R.id.novel_sign_in_img);
        } else if (mSignInHeader != null) {
            actTextView = (TextView) mSignInHeader.findViewById(R.id.novel_sign_in_act_text);
            signInview = (TextView) mSignInHeader.findViewById(R.id.novel_sign_in_text);
            signImgView = (ImageView) mSignInHeader.findViewById(R.id.novel_sign_in_img);
        }

        String noticeCommand = null;
        String signCommand = null;
        if (netResult != null && netResult.signInLink != null) {
            if (null != actTextView) {
                actTextView.setText(netResult.signInLink.mText);
            }
            status = resultCode;
            NovelUtility.setSignInLink(netResult.signInLink.mText);
            noticeCommand = netResult.signInLink == null ? "" : netResult.signInLink.mCommand;
            signCommand = netResult.signInStatus == null ? "" : netResult.signInStatus.mCommand;

            NovelUtility.setSignInLinkCommand(noticeCommand);
            NovelUtility.setSignInStatusCommand(signCommand);
        } else {
            if (null != actTextView) {
                actTextView.setText(NovelUtility.getSignInLink());
            }
            status = NovelUtility.getSignInStatus();

            noticeCommand = NovelUtility.getSignInLinkCommand();
            signCommand = NovelUtility.getSignInStatusCommand();
        }

        if (status == 1) {
            if (null != signInview) {
                signInview.setText(R.string.novel_signed_in);
                signInview.setTextColor(Color.parseColor("#DCC0AF"));
                signInview.getPaint().setFakeBoldText(true);
            }
            if (null != signImgView) {
                signImgView.setImageResource(R.drawable.novel_coupon_succeed);
            }
        } else {
            if (null != signInview) {
                signInview.setText(R.string.novel_unsign_in);
                signInview.setTextColor(Color.parseColor("#EE6420"));
                signInview.getPaint().setFakeBoldText(true);
            }
            if (null != signImgView) {
                signImgView.setImageResource(R.drawable.novel_coupon_unreceived);
            }
        }

        // Stores the status used here, so the next call without a result shows the same state.
        NovelUtility.setSignInStatus(status);

        if (null != actTextView) {
            actTextView.setOnClickListener(new CommandClickListener("notice", noticeCommand));
        }
        if (null != signInview) {
            signInview.setOnClickListener(new CommandClickListener("sign", signCommand));
        }
        // The sign-in area is shown only when both the notice and the sign commands are non-empty.
        if (mNoBookLayout != null && mNoBookLayout.getVisibility() == View.VISIBLE) {
            if (mSignInRootContainer != null) {
                if (!TextUtils.isEmpty(noticeCommand) && !TextUtils.isEmpty(signCommand)) {
                    mSignInRootContainer.setVisibility(View.VISIBLE);
                } else {
                    mSignInRootContainer.setVisibility(View.GONE);
                }
            }
        } else if (mListView != null) {
            if (!TextUtils.isEmpty(noticeCommand) && !TextUtils.isEmpty(signCommand)) {
                // On API 19 and later the header is removed before it is added back, so repeated
                // calls never leave two copies in the list.
                if (Build.VERSION.SDK_INT > 18) {
                    mListView.removeHeaderView(mSignInHeader);
                    mListView.addHeaderView(mSignInHeader);
                }
                mSignInHeader.setVisibility(View.VISIBLE);
            } else {
                if (Build.VERSION.SDK_INT > 18) {
                    mListView.removeHeaderView(mSignInHeader);
                }
                mSignInHeader.setVisibility(View.GONE);
            }
        }

        // When the bookshelf page is current but onTabSelected has not yet marked it selected, the
        // show event is reported here instead.
        if (!mTabSelected && mTabHost.getCurrentItem() == NovelHomeActivity.NovelTabs.BOOKSHELF.ordinal()) {
            reportSignInShow();
        }
    }

    /**
     * Looks at the same container updateSignInView uses and reports one show event each for the
     * notice and the sign entries, but only while that container is visible.
     */
    public void reportSignInShow() {
        boolean isContainerShow = false;
        if (mNoBookLayout != null && mNoBookLayout.getVisibility() == View.VISIBLE) {
            isContainerShow = mSignInRootContainer != null
                    && mSignInRootContainer.getVisibility() == View.VISIBLE;
        } else {
            isContainerShow = mSignInHeader != null
                    && mSignInHeader.getVisibility() == View.VISIBLE;
        }
        if (isContainerShow) {
            reportEvent("show", "notice");
            reportEvent("show", "sign");
        }
    }

    /**
     * Every event carries the page shelf and the from value novel. If building the JSON fails, the
     * partly filled object is still sent.
     */
    private static void reportEvent(String action, String source) {
        JSONObject ubc = new JSONObject();
        try {
            ubc.put("type", action);
            ubc.put("page", "shelf");
            ubc.put("from", "novel");
            ubc.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent("420", ubc.toString());
    }

    /**
     * Static so that it holds no fragment reference. It reads and writes only the static
     * mTabSelected and mSkipNextRefresh.
     */
    public static class CommandClickListener implements View.OnClickListener {
        private String mSource;
        private String mCommand;

        public CommandClickListener(String source, String command) {
            mSource = source;
            mCommand = command;
        }

        @Override
        public void onClick(final View view) {
            // An empty command does nothing except show a toast in debug builds.
            if (TextUtils.isEmpty(mCommand)) {
                if (DEBUG) Utility.showToast(view.getContext(), "command is NULL");
            } else {
                // Clicks are reported only while the bookshelf tab is selected.
                if (mTabSelected) {
                    reportEvent("click", mSource);
                }
                // A sign click always sets mSkipNextRefresh, so the next autoRefresh pulls fresh
                // sign-in state. A user who is not logged in is sent to the login activity with
                // request code 1003 and the command, and the command is not run here.
                if (TextUtils.equals(mSource, "sign")) {
                    mSkipNextRefresh = true;
                    if(!AccountManager2.getInstance(view.getContext()).isLogin()) {
                        Intent intent = new Intent(view.getContext(), ReaderLoginActivity.class);
                        intent.putExtra("LOGIN_REQUEST_CODE", 1003);
                        intent.putExtra("LOGINED_COMMAND", mCommand);
                        // The view's context may not be an Activity, and starting an activity from
                        // a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);
                        return;
                    }
                }
                Utility.invokeCommand(view.getContext(), mCommand);
            }
        }
    }

    /**
     * Hashes the text novel_, the gid, an underscore and the update time with MD5, so gid 42 with
     * update time 1000 hashes novel_42_1000. The same pair always gives the same key, which is
     * what the new-tip lookup in onRefreshResult relies on.
     */
    public static String buildUpdateKey(long gid, long updateTime) {
        String result = "novel_" + gid + "_" + updateTime;
        return Utility.toMd5(result.getBytes(), false);
    }

    /**
     * Deletes every checked book. For each positive gid it clears the reader cache, download
     * records and files, and it collects download ids, using the stored id when it is positive and
     * otherwise looking one up by gid and skipping -1. It then removes the rows, deletes the
     * database entries by gid and reloads the shelf from the network.
     */
    public void deleteCheckedNovels() {
        long[] gids = new long[mCheckedItems.size()];
        Iterator iter = mCheckedItems.entrySet().iterator();
        ArrayList<Long> checkedDownloadIds = new ArrayList<>();
        int index = 0;
        while (iter.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry) iter.next();
            gids[index] = (Long) entry.getKey();
            if (gids[index] > 0) {
                ReaderManager.getInstance(mContext).postToCleanAllCache(String.valueOf(gids[index]), 1);
                SearchBoxDownloadManager.getInstance(mContext).delAllDownloadInfoByGid(true, gids[index]);
                NovelUtility.deleteDirectoryFile(String.valueOf(gids[index]));
                ChapterFileUtils.deleteGidDirAsync(gids[index]);
            }

            long mId = ((CheckedBookInfo) entry.getValue()).downloadId;
            if (mId > 0) {
                checkedDownloadIds.add(mId);
            } else {
                long downloadId = SearchBoxDownloadControl.getInstance(mContext).getDownloadIdByGid(gids[index]);
                if (downloadId != -1) {
                    checkedDownloadIds.add(downloadId);
                }
            }
            index = index + 1;
        }
        long[] deleteDownloadIdsArr = new long[checkedDownloadIds.size()];
        for (int i = 0; i < checkedDownloadIds.size(); i++) {
            deleteDownloadIdsArr[i] = checkedDownloadIds.get(i);
        }

        // Removing from a copy while looping over the original list avoids a
        // ConcurrentModificationException.
        List<NovelBookShelfItemInfo> tmp = new ArrayList<>();
        tmp.addAll(mAdapter.getItems());
        for (NovelBookShelfItemInfo item : mAdapter.getItems()) {
            if (mCheckedItems.containsKey(item.getGid())) {
                tmp.remove(item);
            }
        }

        mAdapter.clear();
        mAdapter.setItems(tmp);
        mAdapter.notifyDataSetChanged();

        // An empty shelf turns pull refresh off and tells the home listener to leave edit mode.
        if (mAdapter.getItems().isEmpty()) {
            mPullRefreshListView.setPullRefreshEnabled(false);
            if (mHomeListener != null) {
                mHomeListener.onEditModeChanged(false);
            }
        }

        SearchBoxDownloadControl.getInstance(mContext).deleteByGids(gids);
        NovelBookShelfManager.getInstance(mContext).loadShelfFromNetwork();
    }

    /**
     * Begins flow 16. Any earlier flow held in mFlow is replaced without being ended.
     */
    private void startFlow() {
        mFlow = UbcStatistics.beginFlow("16");
    }

    /**
     * mFlow is set to null after end, so a second call does nothing.
     */
    private void endFlow() {
        if (mFlow != null) {
            mFlow.setValue("");
            mFlow.end();
            mFlow = null;
        }
    }

    // Polls the offline downloads every 500 ms and posts their progress to mHandler
    // until none of them is active any more or the thread is cancelled.
    class UpdateOfflineThread extends Thread {
        /**
         * Volatile because cancel is called from the main thread while run reads the flag on this
         * thread.
         */
        volatile boolean mKeepRunning = true;
        /**
         * Used only by this thread. It starts true so the loop runs at least once.
         */
        boolean mHasActiveDownload = true;

        public UpdateOfflineThread() {
            setName(Utility.getStandardThreadName("updateOfflineDowningNovel"));
        }

        private void cancel() {
            mKeepRunning = false;
        }

        @Override
        public void run() {
            super.run();
            new ArrayList<>();
            // The loop ends when a pass finds nothing active, when it is cancelled, or when the
            // offline list is null or empty.
            while (mHasActiveDownload && mKeepRunning) {
                ArrayList<StoryItem> offlineList = SearchBoxDownloadManager.getInstance(mContext)
                        .queryAllOfflineNovel();
                // Reset on every pass. Only statuses 190 and 192, and status 200 with segment
                // status 1, 2 or 3, keep the loop going, so downloads with status 193 alone get
                // one more update before polling stops.
                mHasActiveDownload = false;
                if (offlineList == null || offlineList.size() <= 0) {
                    break;
                }
                int downloadingCount = 0;
                for (StoryItem item : offlineList) {
                    switch (item.getStatus()) {
                        case 190:
                            mHasActiveDownload = true;
                            // Message 1 carries the download status in arg1 and the StoryItem as
                            // obj.
                            mHandler.obtainMessage(1, 190, -1, item).sendToTarget();
                            downloadingCount++;
                            continue;
                        case 192:
                            mHasActiveDownload = true;
                            mHandler.obtainMessage(1, 192, -1, item).sendToTarget();
                            downloadingCount++;
                            continue;
                        case 193:
                            mHandler.obtainMessage(1, 193, -1, item).sendToTarget();
                            downloadingCount++;
                            continue;
                        case 194:
                        case 195:
                        case 196:
                            // Statuses 194 to 196 all post message 3 with arg1 195 and are not
                            // counted as downloading.
                            mHandler.obtainMessage(3, 195, -1, item).sendToTarget();
                            continue;
                        case 200:
                            // break leaves only the switch, so a settled finished download is
                            // skipped and the loop moves on to the next item.
                            if (item.getSegmentStatus() != 3 && item.getSegmentStatus() != 2
                                    && item.getSegmentStatus() != 1) {
                                break;
                            }
                            mHasActiveDownload = true;
                            mHandler.obtainMessage(1, 200, -1, item).sendToTarget();
                            continue;
                        default:
                            break;
                    }
                }
                // Message 2 is sent on the final pass, when nothing is active any more.
                if (!mHasActiveDownload) {
                    Message message = new Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
                // The count of status 190, 192 and 193 downloads is compared with the previous
                // pass. While the stored count is 0 it is only recorded. A change, for example
                // from 3 to 2, sends message 2 and stores the new count. The field lives on the
                // fragment, so the count carries over to the next poll thread.
                if (mLastDownloadingCount == 0) {
                    mLastDownloadingCount = downloadingCount;
                } else if (mLastDownloadingCount != downloadingCount) {
                    Message message = new Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                    mLastDownloadingCount = downloadingCount;
                }
                try {
                    // An interrupt is only logged, and the loop goes on with its next pass.
                    sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
