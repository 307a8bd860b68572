/*
 * Lets the user crop a picture given by URL and set it as the wallpaper. launch packs the URL,
 * referer type, source type and a clear-cache flag into the intent. onCreate finishes at once when
 * the URL is empty; otherwise it defaults the source to "1" and uploads a statistic. init then
 * wires both buttons to one WallpaperClickListener and starts loading through a runnable posted to
 * the crop view. The pick button stays disabled until updateConfirmEnabled finds a bitmap.
 * setWallpaper runs a loading task on the UI thread, the wallpaper work on a worker thread, then a
 * final UI-thread task, in that order.
 */
package com.baidu.searchbox.discovery.picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.LoadingView;
import com.baidu.browser.BrowserType;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.discovery.picture.widget.PictureCropView;
import com.baidu.searchbox.statistic.DiscoveryStatisticsHelper;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

/**
 * Picture wallpaper activity.
 */
public class PictureWallpaperActivity extends BaseActivity {
    /**
     * "& true" leaves the value of SearchBoxApp.DEBUG unchanged.
     */
    static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    String pictureUrl = null;
    String refererType = null;

    private PictureCropView cropView = null;
    View mLoadingView = null;
    private String sourceType = "1";
    private static final String TAG = "PictureWallpaperActivity";
    /**
     * When set, going back evicts the picture from Fresco's image cache.
     */
    private boolean clearCache = false;

    public static void start(Context context, String pictureUrl, String sourceType, boolean clearCache) {
        // start passes a null referer type.
        launch(context, pictureUrl, null, sourceType, clearCache);
    }

    public static void launch(Context context, String url, String refererType, String sourceType, boolean clearCache) {
        Intent intent = new Intent(context, PictureWallpaperActivity.class);
        intent.putExtra("extra_picture_url", url);
        intent.putExtra("extra_referer_type", refererType);
        intent.putExtra("extra_src_type", sourceType);
        intent.putExtra("extra_clear_cache", clearCache);
        context.startActivity(intent);

        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.picture_wallpaper_layout);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = this.getIntent();
        if (intent != null) {
            pictureUrl = intent.getStringExtra("extra_picture_url");
            refererType = intent.getStringExtra("extra_referer_type");
            clearCache = intent.getBooleanExtra("extra_clear_cache", false);
            // An empty URL finishes the activity before init, so no views are wired or loaded.
            if (TextUtils.isEmpty(pictureUrl)) {
                if (DEBUG) {
                    Toast.makeText(this, "The image url is empty", Toast.LENGTH_SHORT).show();
                }
                finish();
                return;
            }
            String srcType = intent.getStringExtra("extra_src_type");
            if (TextUtils.isEmpty(srcType)) {
                srcType = "1";
            }
            sourceType = srcType;
            if (DEBUG) {
                Log.d(TAG, "PictureWallpaperActivity#onCreate, image url = " + pictureUrl + "  source = " + srcType);
            }
            // Uploaded once per creation with the resolved source type; setWallpaper uploads a
            // second code with the same value.
            DiscoveryStatisticsHelper.uploadExclusionStatistics(getApplicationContext(), "015521", srcType);
        }
        init();
    }

    private void init() {

        WallpaperClickListener listener = new WallpaperClickListener(this);
        findViewById(R.id.picture_wallpaper_cancel).setOnClickListener(listener);

        findViewById(R.id.picture_wallpaper_pick).setOnClickListener(listener);

        // Enabled later by updateConfirmEnabled once the crop view holds a bitmap.
        findViewById(R.id.picture_wallpaper_pick).setEnabled(false);

        PictureCropView cropView = (PictureCropView) findViewById(R.id.picture_wallpaper_browseview);
        String oldUa = UrlProcessor.getInstance(this).getUserAgent();
        // The user agent is adapted for the main browser type before it is handed to the crop
        // view.
        String ua = UrlProcessor.getInstance(this).processUserAgent(oldUa, BrowserType.MAIN);
        cropView.setUA(ua);
        this.cropView = cropView;
        // post defers the load to the UI thread until after onCreate returns.
        cropView.post(new WallpaperCropRunnable(this, cropView));

        mLoadingView = findViewById(R.id.picture_set_wallpaper_loading_view_container);

        ((LoadingView) findViewById(R.id.picture_set_wallpaper_loading_view)).setMsg(R.string.picture_set_wallpaper_doing);
    }

    /**
     * The enabled state comes from cropView.hasBitmap(), not from the argument; with no crop view
     * nothing changes.
     */
    public void updateConfirmEnabled(boolean enable) {
        if (cropView != null) {
            boolean hasBitmap = cropView.hasBitmap();
            findViewById(R.id.picture_wallpaper_pick).setEnabled(hasBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        // Eviction uses the URI that ImageUtils.toUri produces for the same URL, and runs only
        // when a URL is present.
        if (clearCache && !TextUtils.isEmpty(pictureUrl)) {
            Uri origUri = ImageUtils.toUri(pictureUrl);
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(origUri);
        }
        super.onBackPressed();
    }

    final void setWallpaper() {
        PictureCropView cropView = this.cropView;
        // Without a crop view holding a bitmap nothing is started; only a debug log is written.
        if (cropView != null && cropView.hasBitmap()) {
            DiscoveryStatisticsHelper.uploadExclusionStatistics(getApplicationContext(), "015522", sourceType);
            // start thread to process apply wallpaper
            final TaskManager wallpaper = new TaskManager("Picture_Set_Wallpaper_Thread");
            // The three tasks run in this order on one TaskManager, and the crop view is handed to
            // the worker-thread task.
            wallpaper.then(new WallpaperLoadingTask(this, Task.RunningStatus.UI_THREAD))
                    .then(new WallpaperSetTask(this, Task.RunningStatus.WORK_THREAD, cropView))
                    .then(new WallpaperApplyTask(this, Task.RunningStatus.UI_THREAD))
                    .execute();
        } else {
            if (DEBUG) {
                Log.e(TAG, "PictureWallpaperActivity#onSetWallpaper  the cropview is NULL or has NOT bitmap");
            }
        }
    }
}
