/*
 * onCreate reads the two extras, binds the views and starts the first load. VideoInfoFetcher
 * answers each load through onSuccess or onError, passing back the loadType it was given.
 * INITDATA, or any reply that arrives before the first success, rebuilds the adapter; LOADDATA
 * appends episodes to the info already held. After every successful load and on
 * onDownloadCompleted, episode marks are read again from VideoDownloadDBControl. Every listener
 * and receiver is built with this activity, and both receivers stay registered from onCreate to
 * onDestroy.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.Utility;

import java.util.List;

/**
 * Download page of one video (extras "video_id" and "site"): fetches its info and episodes from
 * the download list server, lets the user pick a format and tap episodes to download them. A
 * tapped episode gets a session token, the hidden download page turns it into the real url, and
 * VideoDownloadManager enqueues it.
 */
public class VDownloadDetailActivity extends ActionBarBaseActivity implements VideoInfoFetcher.LoadCallback {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "VDownloadDetailActivity";
    /** Episodes asked for in one page. */
    private static final int PAGE_SIZE = 50;

    Context mContext;
    /**
     * Read once in onCreate and not refreshed here.
     */
    boolean isWifi;
    boolean networkAvailable = true;
    /**
     * Copies hasMore of the held info after each successful load; the more footer is shown only
     * while it is true.
     */
    boolean mLoadMoreEnabled;
    boolean mIsLast;
    /**
     * The formatMap value for the first format name; it stays null when there are no formats or
     * the map has no entry for that name.
     */
    String selectedFormat;
    TextView formatView;
    VideoEpisodeAdapter videoAdapter;

    private String mVideoId;
    private String mSite;
    private VideoDetailInfo mVideoInfo;
    private TextView mTitleView;
    private TextView mMoreView;
    private TextView mErrorView;
    private ListView mEpisodeList;
    private DownloadCompletedReceiver mCompletedReceiver;
    private NetworkChangeReceiver mNetworkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mVideoId = getIntent().getStringExtra("video_id");
        mSite = getIntent().getStringExtra("site");
        setContentView(R.layout.video_download_detail);
        setActionBarTitle(R.string.video_download_title);
        // This is a snapshot of the network state at creation time.
        isWifi = Utility.isWifiNetworkConnected(this);
        initView();
        // The first page starts at 0 and, as INITDATA, replaces whatever the page shows.
        loadData(0, VideoDownloadConstant.LoadDataTYPE.INITDATA);

        mCompletedReceiver = new DownloadCompletedReceiver(this);
        // Both receivers are registered here and unregistered in onDestroy, so the two pairs must
        // stay together; unregistering a receiver that was never registered throws.
        registerReceiver(mCompletedReceiver, new IntentFilter("com.baidu.searchbox.download.COMPLETE"));
        mNetworkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mCompletedReceiver);
        unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }

    /** Binds the views; run again by the reload button before loading afresh. */
    final void initView() {
        mTitleView = (TextView) findViewById(R.id.video_download_detail_title);
        formatView = (TextView) findViewById(R.id.video_download_detail_format);
        formatView.setOnClickListener(new OptionsClickListener(this));
        mEpisodeList = (ListView) findViewById(R.id.video_download_detail_episodes);
        mEpisodeList.setOnItemClickListener(new FormatItemClickListener(this));
        mEpisodeList.setOnScrollListener(new DetailScrollListener(this));
        mMoreView = (TextView) findViewById(R.id.video_download_detail_more);
        // The footer loads with LOADDATA, so its page is appended rather than replacing the list.
        mMoreView.setOnClickListener(new FooterLoadClickListener(this, VideoDownloadConstant.LoadDataTYPE.LOADDATA));
        mErrorView = (TextView) findViewById(R.id.video_download_detail_error);
        mErrorView.setOnClickListener(new ReloadClickListener(this));
        // The error view stays hidden until an initial load fails; tapping it reloads.
        mErrorView.setVisibility(View.GONE);
        findViewById(R.id.video_download_detail_open_tab).setOnClickListener(new OpenDownloadTabListener(this));
        // The action bar can be absent, in which case only the back key closes the page.
        if (getBdActionBar() != null) {
            getBdActionBar().setLeftZoneOnClickListener(new ActionClickListener(this));
        }
    }

    /** Asks the server for episodes from start on; INITDATA replaces the page, LOADDATA appends. */
    final void loadData(int start, VideoDownloadConstant.LoadDataTYPE loadType) {
        // The base url is followed directly by video_id=, so the configured base must already end
        // ready for a query parameter; with start 50 the tail is "&start=50&count=50".
        String url = SearchBoxConfig.getVideoDownloadListUrl() + "video_id=" + Uri.encode(mVideoId)
                + "&site=" + Uri.encode(mSite) + "&start=" + start + "&count=" + PAGE_SIZE;
        if (DEBUG) {
            Log.d(TAG, "load " + url);
        }
        VideoInfoFetcher.getInstance(this).loadVideoInfo(url, this, loadType);
    }

    final void loadEpisode(int start, VideoDownloadConstant.LoadDataTYPE loadType) {
        loadData(start, loadType);
    }

    @Override
    public void onSuccess(VideoDetailInfo info, VideoDownloadConstant.LoadDataTYPE loadType) {
        if (info == null) {
            // A null reply counts as a failure of the same load type, so an initial load shows the
            // error view.
            onError(loadType, null);
            return;
        }
        // The null check makes a LOADDATA reply that arrives before any initial success serve as
        // the first page.
        if (loadType == VideoDownloadConstant.LoadDataTYPE.INITDATA || mVideoInfo == null) {
            mVideoInfo = info;
            if (TextUtils.isEmpty(mVideoInfo.getVid())) {
                // startDownloadWithUrl takes the vid from this info, so it falls back to the id
                // from the intent.
                mVideoInfo.setVid(mVideoId);
            }
            // A new adapter is made on every initial load; a null category becomes "".
            videoAdapter = new VideoEpisodeAdapter(this, null, info.getCategory() == null ? "" : info.getCategory());
            videoAdapter.setVideoInfo(info);
            mEpisodeList.setAdapter(videoAdapter);
            mTitleView.setText(info.getTitle());
            List<String> formats = info.getFormats();
            // The list is never null, because VideoDetailInfo creates it; the check only guards
            // against an empty one.
            if (!formats.isEmpty()) {
                formatView.setText(formats.get(0));
                selectedFormat = VideoDownloadConstant.formatMap.get(formats.get(0));
            }
        } else {
            // Example: a first page of 50 episodes with hasMore true, then a page of 20 with
            // hasMore false, gives 70 episodes and hides the footer.
            mVideoInfo.getEpisodes().addAll(info.getEpisodes());
            mVideoInfo.setHasMore(info.isHasMore());
        }
        mLoadMoreEnabled = mVideoInfo.isHasMore();
        mMoreView.setVisibility(mLoadMoreEnabled ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(View.GONE);
        // This runs after every load, so appended episodes are marked too.
        refreshEpisodeStatus();
    }

    @Override
    public void onError(VideoDownloadConstant.LoadDataTYPE loadType, VideoDownloadStats.ErrorReport errorReport) {
        // A failed initial load shows the tappable error view, while a failed later page only
        // toasts and keeps the episodes already shown.
        if (loadType == VideoDownloadConstant.LoadDataTYPE.INITDATA) {
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            showToast(R.string.video_download_detail_reload, Toast.LENGTH_SHORT);
        }
    }

    /** Marks the episodes that are already in the download table. */
    private void refreshEpisodeStatus() {
        // Nothing has loaded yet.
        if (videoAdapter == null || videoAdapter.getEpisodes() == null) {
            return;
        }
        VideoDownloadDBControl db = VideoDownloadDBControl.getInstance(this);
        for (VideoEpisodeItem episode : videoAdapter.getEpisodes()) {
            // Only status 0 is changed, to 2, and only when the table has a row for the episode
            // id; other statuses are left as they are. This costs one query per episode.
            if (episode.getStatus() == 0 && db.getEpisodeByEpisodeId(episode.getEpisodeId()) != null) {
                episode.setStatus(2);
            }
        }
        videoAdapter.notifyDataSetChanged();
    }

    final void setEpisodeStatus(VideoEpisodeItem episode, int status) {
        episode.setStatus(status);
        // videoAdapter must exist, so this needs a successful load first.
        videoAdapter.notifyDataSetChanged();
    }

    /** Asks for a download token for episode; DownloadResultCallback gets its real url. */
    final void saveEpisode(VideoEpisodeItem episode) {
        DownloadTokenHolder holder = new DownloadTokenHolder();
        holder.setEpisodeId(episode.getEpisodeId());
        holder.setFormat(episode.getFormat());
        holder.setListener(new DownloadResultCallback(this, episode));
        DownloadTokenManager.getInstance().requestToken(holder);
    }

    /** Enqueues the episode with the url JSON that the download page produced. */
    final void startDownloadWithUrl(String url, VideoEpisodeItem item) {
        VideoEpisodeDownload episode = new VideoEpisodeDownload();
        // mVideoInfo must be set, which only a successful load does.
        episode.setVid(mVideoInfo.getVid());
        episode.setEpisodeId(item.getEpisodeId());
        episode.setEpisodeNo(item.getEpisodeNo());
        episode.setEpisodeTitle(item.getEpisodeTitle());
        episode.setImgUrl(item.getImgUrl());
        episode.setFormat(item.getFormat());
        // The site is the adapter's site name, not the "site" extra.
        episode.setSite(videoAdapter.getSiteName());
        VideoDownloadManager.getInstance().startDownload(getApplicationContext(), url, mVideoInfo, episode);
    }

    /** A download finished: the episode marks are read again. */
    final void onDownloadCompleted() {
        refreshEpisodeStatus();
    }

    final void onActionClick(View v) {
        finish();
    }

    /** Shows the format names below anchor; FormatMenuItemListener takes the choice. */
    final void showOptionsMenu(View anchor) {
        // Before the first successful load there are no formats to show.
        if (videoAdapter == null) {
            return;
        }
        VideoDownloadMenu menu = new VideoDownloadMenu(anchor);
        List<String> names = videoAdapter.getFormatNames();
        for (int i = 0; i < names.size(); i++) {
            // Item ids are the indices into getFormatNames(), so a choice maps back to a name by
            // position.
            menu.addItem(i, names.get(i), 0);
        }
        menu.setOnItemClickListener(new FormatMenuItemListener(this));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The menu opens at the anchor's left edge, just below it: an anchor at (20, 300) that is
        // 48 high gives (20, 348).
        menu.setPosition(Gravity.TOP | Gravity.LEFT, location[0], location[1] + anchor.getHeight());
        menu.show();
    }

    final void showToast(int resId, int duration) {
        Toast.makeText(mContext, resId, duration).show();
    }
}
