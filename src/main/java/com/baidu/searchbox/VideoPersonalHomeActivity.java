/*
 * Video personal-center screen with short previews of play history (up to two rows), downloaded
 * videos and favorites (up to three grid cells each). Title rows open the full history, download,
 * favorite, local and live-favorite screens. Each onResume reloads all three previews. History and
 * favorites are read through TaskScheduler tasks, whose methods onHistoryLoaded and
 * onFavoriteLoaded post their results with Utility.runOnUiThread. Downloads arrive through loader
 * 0 in onDownloadsLoaded. The three inner adapters read the activity's list fields directly, so
 * every change to those lists must be followed by notifying the matching adapter.
 */
package com.baidu.searchbox;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.BdUserLoginView;
import com.baidu.searchbox.ui.NoScrollGridView;
import com.baidu.searchbox.ui.NoScrollListView;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.video.play.VideoPlayerStateHelper;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.download.DownloadVideoTabActivity;
import com.baidu.searchbox.video.download.DownloadedEpisodeActivity;
import com.baidu.searchbox.video.download.DownloadedVideoLoader;
import com.baidu.searchbox.video.download.EpisodeSourceHolder;
import com.baidu.searchbox.video.download.VideoDownloadDBControl;
import com.baidu.searchbox.video.download.VideoDownloadItem;
import com.baidu.searchbox.video.favorite.VideoFavoriteDBControl;
import com.baidu.searchbox.video.favorite.VideoLiveFavoriteActivity;
import com.baidu.searchbox.video.favorite.VideoFavoriteItem;
import com.baidu.searchbox.video.history.VideoPlayHistoryItem;
import com.baidu.searchbox.video.history.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.history.VideoPlayHistoryManager;
import com.baidu.searchbox.video.local.VideoLocalListActivity;
import com.baidu.searchbox.video.plugin.PluginInstallHelper;
import com.baidu.searchbox.video.widget.VideoPersonalCenterTitleView;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class VideoPersonalHomeActivity extends ActionBarBaseActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    /**
     * Download items grouped from the loader's episode sources; null until the first load
     * finishes, which DownloadAdapter counts as empty.
     */
    List<VideoDownloadItem> downloadedItems;
    private VideoPersonalCenterTitleView downloadTitleView;
    private VideoPersonalCenterTitleView favoriteTitleView;
    /**
     * History rows from the background read; HistoryAdapter shows at most the first two.
     */
    ArrayList<VideoPlayHistoryItemInfo> historyItems = new ArrayList<>();
    private VideoPersonalCenterTitleView historyTitleView;
    private NoScrollGridView downloadGridView;
    HistoryAdapter historyAdapter;
    private NoScrollListView historyListView;
    private NoScrollGridView favoriteGridView;
    private BdUserLoginView loginView;
    /**
     * UBC flow "4", begun on each resume and ended on pause.
     */
    private Flow mFlow;
    /**
     * Created on the first playDownloadedEpisode call; onDestroy dismisses its dialog if it
     * exists.
     */
    private PluginInstallHelper mVideoPluginInstallHelper;

	/**
	 * Only looked up and shown when the "video_live" preference is true (the default); otherwise
	 * it stays null.
	 */
	private VideoPersonalCenterTitleView liveFavoriteTitleView;
	private VideoPersonalCenterTitleView localVideoTitleView;

    
    /**
     * Cached cover and title views stored as a grid cell's tag, so findViewById runs only once per
     * inflated cell.
     */
    public static class ViewHolder {
        SimpleDraweeView coverView;
        TextView title;
    }

    /**
     * List adapter over historyItems; getItem and getItemId return null and 0, so a row's position
     * is its only link back to historyItems.
     */
    public class HistoryAdapter extends BaseAdapter {

        public int getCount() {
            if (VideoPersonalHomeActivity.this.historyItems != null) {
                // Caps the preview at two rows: 5 history entries show 2, 1 entry shows 1, and a
                // null list shows none.
                return VideoPersonalHomeActivity.this.historyItems.size() > 2 ? 2 : VideoPersonalHomeActivity.this.historyItems.size();
            } else {
                return 0;
            }
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new VideoPlayHistoryItem(VideoPersonalHomeActivity.this);
                // New rows are full width (-1 is MATCH_PARENT) with the fixed history row height
                // from dimens.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.video_play_history_item_height));
                convertView.setLayoutParams(layoutParams);
            }
            VideoPlayHistoryItem view = (VideoPlayHistoryItem) convertView;
            view.bindRecord(VideoPersonalHomeActivity.this.historyItems.get(position));
            // Preview rows are always drawn outside edit mode, even when a recycled row was in
            // edit mode.
            view.setEditMode(false);
            return convertView;
        }
    }

    /**
     * Grid adapter over downloadedItems, shown in downloadGridView.
     */
    public class DownloadAdapter extends BaseAdapter {

        public int getCount() {
            if (VideoPersonalHomeActivity.this.downloadedItems != null) {
                // At most three cells: 7 downloads show 3, 2 show 2.
                return VideoPersonalHomeActivity.this.downloadedItems.size() > 3 ? 3 : VideoPersonalHomeActivity.this.downloadedItems.size();
            } else {
                return 0;
            }
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @TargetApi(16)
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(VideoPersonalHomeActivity.this).inflate(R.layout.video_personal_center_grid_item, parent, false);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.item_video_cover);
                holder.title = (TextView) convertView.findViewById(R.id.item_video_name);
                convertView.setTag(holder);
            }
            // Cover height follows the column width at a 214:286 ratio
            int coverWidth = VideoPersonalHomeActivity.this.downloadGridView.getColumnWidth();
            // Example: a 214 px column gives a 286 px cover, and a 100 px column gives 28600 / 214
            // = 133 px after integer division.
            holder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(-1, (coverWidth * 286) / 214));
            VideoDownloadItem item = VideoPersonalHomeActivity.this.downloadedItems.get(position);
            // Uses the poster URL when present; otherwise it uses the local file of the record
            // keyed by getDownloadId(). If that has no local URI either, a recycled cell keeps its
            // previous image.
            if (!TextUtils.isEmpty(item.poster)) {
                holder.coverView.setImageURI(Uri.parse(item.poster));
            } else {
                VideoDownloadItem.DownloadRecord firstRecord = item.downloadRecords.get(item.getDownloadId());
                if (!TextUtils.isEmpty(firstRecord.localUri)) {
                    holder.coverView.setImageURI(VideoPlayerStateHelper.parseUri(firstRecord.localUri));
                }
            }
            holder.title.setText(item.title);
            return convertView;
        }
    }

    /**
     * Grid adapter over favoriteItems, which onFavoriteLoaded supplies in reversed stored order;
     * shows at most three cells.
     */
    public class FavoriteAdapter extends BaseAdapter {

        public int getCount() {
            if (VideoPersonalHomeActivity.this.favoriteItems != null) {
                // Same cap as the download grid: at most three favorites, none for a null list.
                return VideoPersonalHomeActivity.this.favoriteItems.size() > 3 ? 3 : VideoPersonalHomeActivity.this.favoriteItems.size();
            } else {
                return 0;
            }
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @TargetApi(16)
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(VideoPersonalHomeActivity.this).inflate(R.layout.video_personal_center_grid_item, parent, false);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.item_video_cover);
                holder.title = (TextView) convertView.findViewById(R.id.item_video_name);
                convertView.setTag(holder);
            }
            // Covers here are sized from the favorite grid's column width, with the same 214:286
            // ratio.
            int coverWidth = VideoPersonalHomeActivity.this.favoriteGridView.getColumnWidth();
            holder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(-1, (coverWidth * 286) / 214));
            VideoFavoriteItem item = VideoPersonalHomeActivity.this.favoriteItems.get(position);
            // A favorite with no icon URL leaves the cell's current image in place, including one
            // left by a recycled cell.
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                holder.coverView.setImageURI(Uri.parse(item.getIconUrl()));
            }
            holder.title.setText(item.getTitle());
            return convertView;
        }
    }

    /**
     * Starts empty, so the favorite grid has nothing to show until the background read delivers
     * data.
     */
    List<VideoFavoriteItem> favoriteItems = new ArrayList<>();
    FavoriteAdapter favoriteAdapter;
    private DownloadAdapter downloadAdapter;

    /**
     * Binds the title rows, inflates the three preview sections from their ViewStubs and attaches
     * adapters and click listeners. No data is loaded here; onResume does that.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_personal_center);
        setActionBarTitle(getResources().getString(R.string.video_persional_home));
        setActionBarBackgroundColor(getResources().getColor(R.color.button_text_color));
        getBdActionBar().setLeftZoneImageSrc(R.drawable.back_black);
        historyTitleView = (VideoPersonalCenterTitleView) findView(R.id.video_his_title);
        downloadTitleView = (VideoPersonalCenterTitleView) findView(R.id.video_download_title);
        favoriteTitleView = (VideoPersonalCenterTitleView) findView(R.id.video_favorite_title);

        loginView = (BdUserLoginView) findView(R.id.user_login_view);
        loginView.setLoginSrc("account_video");

        historyTitleView.setTitle(getResources().getString(R.string.video_his_title));
        historyTitleView.setDrawableLeft(R.drawable.video_his_icon);
        historyTitleView.setOnClickListener(this);
        downloadTitleView.setTitle(getResources().getString(R.string.video_download_title));
        downloadTitleView.setDrawableLeft(R.drawable.video_title_dl_icon);
        downloadTitleView.setOnClickListener(this);
        favoriteTitleView.setTitle(getResources().getString(R.string.video_favorite_title));
        favoriteTitleView.setDrawableLeft(R.drawable.video_fav_icon);
        favoriteTitleView.setOnClickListener(this);
        // The live-favorite row and its divider are made visible only when "video_live" is true;
        // otherwise they keep the layout's visibility.
        if (PreferenceUtils.getBoolean("video_live", true)) {
            liveFavoriteTitleView = (VideoPersonalCenterTitleView) findView(R.id.live_favorite_title);
            liveFavoriteTitleView.setVisibility(View.VISIBLE);
            liveFavoriteTitleView.setTitle(getString(R.string.live_favorite_title));
            liveFavoriteTitleView.setDrawableLeft(R.drawable.video_frame_live_favorite_icon);
            liveFavoriteTitleView.setOnClickListener(this);
            findView(R.id.live_favorite_divider).setVisibility(View.VISIBLE);
        }
        // The local-video row, its content stub and divider are always made visible.
        localVideoTitleView = (VideoPersonalCenterTitleView) findView(R.id.local_video_title);
        localVideoTitleView.setVisibility(View.VISIBLE);
        localVideoTitleView.setTitle(getString(R.string.video_local_title));
        localVideoTitleView.setDrawableLeft(R.drawable.video_local_icon);
        localVideoTitleView.setOnClickListener(this);
        ((ViewStub) findView(R.id.local_video_content)).setVisibility(View.VISIBLE);
        findView(R.id.local_video_divider).setVisibility(View.VISIBLE);
        ViewStub historyViewStub = (ViewStub) findView(R.id.video_his_content);
        ViewStub downloadViewStub = (ViewStub) findView(R.id.video_download_content);
        ViewStub favoriteViewStub = (ViewStub) findView(R.id.video_favorite_content);
        // A ViewStub can be inflated only once; inflate() replaces the stub with the list or grid,
        // and these fields are what the adapters read (for example getColumnWidth).
        historyListView = (NoScrollListView) historyViewStub.inflate();
        downloadGridView = (NoScrollGridView) downloadViewStub.inflate();
        favoriteGridView = (NoScrollGridView) favoriteViewStub.inflate();
        this.historyAdapter = new HistoryAdapter();
        this.downloadAdapter = new DownloadAdapter();
        this.favoriteAdapter = new FavoriteAdapter();
        this.historyListView.setAdapter(this.historyAdapter);
        this.downloadGridView.setAdapter(this.downloadAdapter);
        this.favoriteGridView.setAdapter(this.favoriteAdapter);
        // Each section gets its own item-click listener, built with this activity.
        this.historyListView.setOnItemClickListener(new VideoPersonalItemClickListener(this));
        this.downloadGridView.setOnItemClickListener(new PersonalHomeItemClickListener(this));
        this.favoriteGridView.setOnItemClickListener(new FavoriteItemClickListener(this));
    }

    /**
     * Refreshes all previews on every return to the screen. Loader 0 is created the first time and
     * restarted afterwards, so it reloads instead of handing back its earlier result. A UBC flow
     * "4" is then begun for onPause to end.
     */
    protected void onResume() {
        super.onResume();
        loginView.onResume();
        startHistoryLoad();
        emptyHook();
        startFavoriteLoad();
        LoaderManager loaderManager = getSupportLoaderManager();
        Loader loader = loaderManager.getLoader(0);
        if (loader == null) {
            loaderManager.initLoader(0, null, this);
        } else {
            loaderManager.restartLoader(0, null, this);
        }
        this.mFlow = UbcStatistics.beginFlow("4");
    }

    protected void onPause() {
        super.onPause();
        // Ends the flow begun in onResume with an empty value.
        if (this.mFlow != null) {
            this.mFlow.setValue("");
            this.mFlow.end();
        }
    }

    @Override
    protected void onDestroy() {
        loginView.onDestroy();
        // Dismisses any open plugin install dialog before the activity goes away.
        if (mVideoPluginInstallHelper != null) {
            mVideoPluginInstallHelper.dismissDialog();
        }
        super.onDestroy();
    }

    /**
     * Routes title-row taps to their full-list screens and logs one statistics event per row; any
     * other view id does nothing.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.video_his_title:
                intent = new Intent(this, VideoPlayHistoryActivity.class);
                startActivity(intent);
                StatisticsHelper.onEvent(getApplicationContext(), "017902");
                return;
            case R.id.video_download_title:
                intent = new Intent(this, DownloadVideoTabActivity.class);
                intent.putExtra("from", getClass().getName());
                startActivity(intent);
                StatisticsHelper.onEvent(getApplicationContext(), "017903");
                return;
            case R.id.video_favorite_title:
                intent = new Intent(this, VideoFavoriteListActivity.class);
                startActivity(intent);
                StatisticsHelper.onEvent(getApplicationContext(), "017904");
                return;
            case R.id.local_video_title:
            	intent = new Intent(this, VideoLocalListActivity.class);
            	startActivity(intent);
            	StatisticsHelper.onEvent(getApplicationContext(), "017910");
            	return;
            case R.id.live_favorite_title:
                intent = new Intent(VideoPersonalHomeActivity.this, VideoLiveFavoriteActivity.class);
                startActivity(intent);
                StatisticsHelper.onEvent(getApplicationContext(), "017906");
                return;
            default:
                return;
        }
    }

    /**
     * Loader 0 produces the episode source holders for downloaded videos.
     */
    public Loader<List<EpisodeSourceHolder>> onCreateLoader(int id, Bundle args) {
        return new DownloadedVideoLoader(this);
    }

    /**
     * Raw LoaderCallbacks entry; casts the data to a list and forwards it to the typed handler.
     */
    public void onLoadFinished(Loader listLoader, Object data) {
        onDownloadsLoaded(listLoader, (List) data);
    }

    /**
     * Groups episode sources into download items. The section is hidden only when the "vol"
     * preference is false and there are no downloads; otherwise the grid redraws. Example: vol
     * false with 0 items hides the title and grid, while vol false with 2 items redraws. Nothing
     * here makes a hidden section visible again.
     */
    public void onDownloadsLoaded(Loader<List<EpisodeSourceHolder>> loader, List<EpisodeSourceHolder> data) {
        this.downloadedItems = EpisodeSourceHolder.collectEpisodes(data);
        if (PreferenceUtils.getBoolean("vol", true) || (this.downloadedItems != null && this.downloadedItems.size() != 0)) {
            this.downloadAdapter.notifyDataSetChanged();
        } else {
            this.downloadTitleView.setVisibility(View.GONE);
            this.downloadGridView.setVisibility(View.GONE);
        }
    }

    public void onLoaderReset(Loader loader) {
    }

    /**
     * Opens the episode list for one downloaded video, identified by its video id.
     */
    final void openDownloadedEpisode(VideoDownloadItem downloadItem) {
        Intent intent = new Intent(this, DownloadedEpisodeActivity.class);
        intent.putExtra("vid", downloadItem.videoId);
        intent.putExtra("from", getClass().getName());
        startActivity(intent);
    }

    private void startHistoryLoad() {
        // Runs the history read as a background task named "initVideoHisData".
        TaskScheduler.execute(new PersonalHomeRefreshRunnable(this), "initVideoHisData");
    }

    /**
     * Reads history on the calling thread, then posts the list to the UI thread through
     * DownloadListUpdateRunnable, so it is suited to the background task started by
     * startHistoryLoad.
     */
    final void onHistoryLoaded() {
        ArrayList<VideoPlayHistoryItemInfo> data = VideoPlayHistoryManager.getInstance(VideoPersonalHomeActivity.this).getHistoryItems(false);
        Utility.runOnUiThread(new DownloadListUpdateRunnable(this, data));
    }

    private void emptyHook() {
    }

    private void startFavoriteLoad() {
        // Runs the favorite read as a background task named "initFavoriteData".
        TaskScheduler.execute(new PersonalHomeLoadRunnable(this), "initFavoriteData");
    }

    /**
     * Reads all favorites on the calling thread and reverses them, so the three grid cells show
     * the end of the stored list first, then posts the list to the UI thread.
     */
    final void onFavoriteLoaded() {
        List<VideoFavoriteItem> data = VideoFavoriteDBControl.getInstance(AppRuntime.getAppContext()).getAllFavorites();
        Collections.reverse(data);
        Utility.runOnUiThread(new FavoriteListUpdateRunnable(this, data));
    }

    /**
     * Makes sure the video plugin is usable before playback. When it is missing, the install
     * starts with a listener carrying the item; otherwise the plugin is loaded asynchronously and
     * the item goes to PluginReadyCallback.
     */
    final void playDownloadedEpisode(VideoDownloadItem videoDownloadItem) {
        if (mVideoPluginInstallHelper == null) {
            mVideoPluginInstallHelper = new PluginInstallHelper();
        }
        if (mVideoPluginInstallHelper.isPluginMissing(this)) {
            mVideoPluginInstallHelper.install(this, new PluginInstallListener(this, videoDownloadItem));
        } else {
            VideoPlayUtil.loadPluginAsync(this, new PluginReadyCallback(this, videoDownloadItem));
        }
    }

    /**
     * Looks only at the item's first download id. An empty id set, or a record with an empty local
     * URI, does nothing.
     */
    final void playOrPromptDownload(VideoDownloadItem downloadItem) {
        Iterator<Long> iterator = downloadItem.downloadIds.iterator();
        if (iterator.hasNext()) {
            long downloadId = iterator.next().longValue();
            VideoDownloadItem.DownloadRecord record = downloadItem.downloadRecords.get(downloadId);
            if (!TextUtils.isEmpty(record.localUri)) {
                String path = record.localPath();
                File videoFile = new File(path);
                // An existing file is played directly, marked played, and its download type is set
                // to 0. A missing file brings up a dialog whose OK button goes to
                // VideoPersonalDeleteListener with this item.
                if (videoFile.exists()) {
                    Utility.playLocalVideoDirectly(this, path, null, record.mimeType, downloadItem.title, null, false);
                    VideoDownloadDBControl.getInstance(VideoPersonalHomeActivity.this.getApplicationContext()).markPlayed(Long.valueOf(downloadId));
                    SearchBoxDownloadControl.getInstance(getApplicationContext()).updateTypeByIds(0, new long[]{downloadId});
                } else {
                    new AlertDialogView.AlertDialogBuilder(this).setTitle(R.string.video_download_file_non_exist_title).setMessage(R.string.video_download_file_non_exist_desc).setPositiveButton(R.string.ok, new VideoPersonalDeleteListener(this, downloadItem)).setNegativeButton(R.string.cancel, new VideoPersonalDialogListener(this)).show();
                }
            }
        }
    }

    /**
     * Generic wrapper whose return type is inferred from the assignment or cast at the call site;
     * a wrong type fails only at runtime.
     */
    private <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The video player gets the key first (for example back); only keys it does not handle
        // reach the default handling.
        boolean isHandled = VideoPlayUtil.handleKeyBack(keyCode);
        if (isHandled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
