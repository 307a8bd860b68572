/*
 * Decides when to show the introduction mask and starts it. scheduleShow hands showIfNeeded to
 * TaskScheduler, and showIfNeeded loads the cached group and filters "index" pages by their
 * displayed flag and time window. For each match it calls tryShow, which checks that the main host
 * is on its home page and in front, downloads a dialog image if it isn't cached, then posts
 * ShowMaskRunnable to the main looper. Pages that were shown are marked displayed, and the group
 * is saved back through IntroductionDataCache.
 */
package com.baidu.searchbox.introduction.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.home.fragment.MainContextHolder;
import com.baidu.searchbox.http.ProxyHttpManager;
import com.baidu.searchbox.introduction.template.IntroductionDialogData;
import com.baidu.searchbox.introduction.template.IntroductionGroupData;
import com.baidu.searchbox.introduction.template.IntroductionPageData;
import com.baidu.searchbox.introduction.template.IntroductionTemplateData;
import com.baidu.searchbox.main.StateController;
import com.baidu.searchbox.net.ContextHttpClient;

import java.io.InputStream;

public class IntroductionMaskManager {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static IntroductionMaskManager instance;

    private IntroductionMaskManager() {
    }

    public static IntroductionMaskManager getInstance() {
        if (instance == null) {
            synchronized (IntroductionMaskManager.class) {
                if (instance == null) {
                    instance = new IntroductionMaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only once the mask start has been posted. The blocking image download means
     * this must run off the main thread, so the start itself is posted back to the activity's main
     * looper.
     */
    private boolean tryShow(IntroductionPageData introductionPageData) {
        if (introductionPageData == null) {
            return false;
        }
        IntroductionTemplateData introductionTemplateData = introductionPageData.template;
        if (introductionTemplateData == null) {
            return false;
        }
        MainPageHost mainContext;
        // Prefers the host of the top activity and falls back to StateController only when the top
        // activity isn't a MainContextHolder.
        if (BaseActivity.getTopActivity() instanceof MainContextHolder) {
            mainContext = ((MainContextHolder) BaseActivity.getTopActivity()).getMainContext();
        } else {
 StateController stateController = StateController.getInstance();
            if (stateController == null) {
                return false;
            }
            mainContext = stateController.getMainContext();
        }
        if (mainContext == null) {
            return false;
        }
        if (!mainContext.isHome()) {
            return false;
        }
 Activity androidActivity = mainContext.getAndroidActivity();
        // Gives up unless the host's activity is the one currently on top.
        if (androidActivity == null || androidActivity != BaseActivity.getTopActivity()) {
            return false;
        }
        if (introductionTemplateData instanceof IntroductionDialogData) {
 IntroductionDialogData introductionDialogData = (IntroductionDialogData) introductionTemplateData;
            // Only dialog templates need an image. It is cached under its URL so a later attempt
            // skips the download; prize templates go straight to the post.
            if (IntroductionDataCache.getInstance().getBitmap(introductionDialogData.imgUrl) == null) {
                if (!ContextHttpClient.isNetworkConnected(SearchBoxApp.getAppContext())) {
                    if (DEBUG) {
                        Log.d("IntroductionManager", "download introduction bitmap fail: network unavailable");
                    }
                    return false;
                }
 InputStream inputStream = null;
                try {
                    inputStream = ProxyHttpManager.getInstance(SearchBoxApp.getAppContext()).newGetBuilder().url(introductionDialogData.imgUrl).build().executeSync().body().byteStream();
 Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
                    // decodeStream returns null for data it can't decode; this counts as a failure
                    // and nothing is cached.
                    if (decodeStream == null) {
                        if (DEBUG) {
                            Log.d("IntroductionManager", "download introduction bitmap fail: bitmap null");
                        }
                        return false;
                    }
                    IntroductionDataCache.getInstance().putBitmap(introductionDialogData.imgUrl, decodeStream);
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.d("IntroductionManager", "download introduction bitmap fail: excetpion:" + e.getMessage());
                    }
                    return false;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            if (DEBUG) {
                                Log.d("IntroductionManager", "close fail:" + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        new Handler(androidActivity.getMainLooper()).post(new ShowMaskRunnable(this, androidActivity, introductionTemplateData));
        return true;
    }

    public void scheduleShow() {
        TaskScheduler.execute(new ShowIfNeededRunnable(this), "introduction");
    }

    /**
     * Every matching page is tried, and the loop doesn't stop after a success, so more than one
     * mask start may be posted in one pass.
     */
    public void showIfNeeded() {
        if (DEBUG) {
            Log.d("IntroductionManager", "Show introduction if needed");
        }
 // Returns the cache's own object, so setting displayed below updates the in-memory copy at once.
 IntroductionGroupData load = IntroductionDataCache.getInstance().load();
        if (load == null) {
            if (DEBUG) {
                Log.d("IntroductionManager", "introduction data null");
            }
            return;
        }
        boolean shown = false;
        for (IntroductionPageData introductionPageData : load.items) {
            if (TextUtils.equals(introductionPageData.page, "index")) {
                if (introductionPageData.displayed) {
                    if (DEBUG) {
                        Log.d("IntroductionManager", "Guide data already displayed once");
                    }
                } else {
 // Times are compared in seconds and both bounds are inclusive. With startTime 100 and endTime
 // 200, a current time of 200 passes and 201 is skipped.
 long currentTimeMillis = System.currentTimeMillis() / 1000;
                    if (currentTimeMillis < introductionPageData.startTime || currentTimeMillis > introductionPageData.endTime) {
                        if (DEBUG) {
                            Log.d("IntroductionManager", "Guide data time invalid. currentTime:" + currentTimeMillis + ",startTime:" + introductionPageData.startTime + ",endTime:" + introductionPageData.endTime);
                        }
                    } else if (tryShow(introductionPageData)) {
                        introductionPageData.displayed = true;
                        if (DEBUG) {
                            Log.d("IntroductionManager", "Show introduction succeed");
                            shown = true;
                        } else {
                            shown = true;
                        }
                    } else if (DEBUG) {
                        Log.d("IntroductionManager", "Show introduction fail");
                    }
                }
            }
        }
        // Persist the updated "displayed" flags
        if (shown) {
            IntroductionDataCache.getInstance().save(load);
        }
    }
}
