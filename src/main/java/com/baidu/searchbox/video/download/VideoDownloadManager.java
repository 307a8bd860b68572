/*
 * Single shared entry point for video downloads. startDownload records the video and, for a new
 * episode, builds a download request from the token JSON (URL, headers, user agent, title). It
 * enqueues that request with SearchBoxDownloadManager and stores the episode with the returned
 * download id. retryDownload requests a fresh token and lets TokenResultHandler restart the
 * existing task. redirectDestination can move a request's target to the external volume with the
 * most free space. showCompleteNotification posts a completion notice that NotificationCancelTask
 * removes three seconds later.
 */
package com.baidu.searchbox.video.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.util.APIUtils;
import com.baidu.browser.BrowserType;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.DownloadManager;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.downloads.ui.DownloadActivity;
import com.baidu.searchbox.util.StorageUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoDownloadManager {
    private VideoDownloadManager() {
    }

    /**
     * Created lazily by the synchronized getInstance, so only one instance is ever built.
     */
    private static VideoDownloadManager sInstance = null;

    /**
     * 开始下载。 根据参数构造ContentValues，调用接口下载
     */
    public void startDownload(Context ctx, final String urlJsonString,
            VideoDownloadInfo vInfo, VideoEpisodeDownload eItem) {
        if (vInfo == null || eItem == null || TextUtils.isEmpty(urlJsonString)) {
            return;
        }
        // The video row is inserted only when no row with this vid exists, so episodes of one
        // video share it; an empty vid aborts the whole call.
        if (!TextUtils.isEmpty(vInfo.getVid())) {
            VideoDownloadInfo videoInfo = VideoDownloadDBControl.getInstance(ctx).getVideoByVid(
                    vInfo.getVid());
            if (videoInfo == null) {
                VideoDownloadDBControl.getInstance(ctx).insertVideo(vInfo);
            }
        } else {
            return;
        }
        // The episode must belong to the same video, and an episode already stored under its
        // episode id is not downloaded again, so a duplicate request does nothing.
        if (!TextUtils.isEmpty(eItem.getVid()) && TextUtils.equals(eItem.getVid(), vInfo.getVid())) {
            VideoEpisodeDownload epItem = VideoDownloadDBControl.getInstance(ctx)
                    .getEpisodeByEpisodeId(eItem.getEpisodeId());
            if (epItem == null) {
                ContentValues downloadInfoContent = eItem.toContentValues();
                String url = null;
                // mimeType is fixed and cookies are never set; only the url, user agent, referrer
                // and extra headers come from the JSON.
                String mimeType = "video/mp4";
                String cookies = null;
                String referrer = null;
                String userAgent = null;
                try {
                    // Example input:
                    // {"url":U,"header":[{"User-Agent":A},{"Referer":R},{"X-Foo":"1"}]}. Keys are
                    // compared in lower case, so A becomes userAgent and R becomes referrer, while
                    // X-Foo is stored as http_header_X-Foo = 1. Other keys with empty values are
                    // dropped.
                    JSONObject jObj = new JSONObject(urlJsonString);
                    url = jObj.optString("url");
                    JSONArray jArr = jObj.optJSONArray("header");
                    if (null != jArr) {
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jsonObj = jArr.getJSONObject(i);
                            Iterator<String> it = jsonObj.keys();
                            if (null != it) {
                                while (it.hasNext()) {
                                    String key = it.next();

                                    if (!TextUtils.isEmpty(key)) {

                                        if (TextUtils.equals("user-agent", key.toLowerCase())) {
                                            userAgent = jsonObj.optString(key);
                                        } else if (TextUtils.equals("referer", key.toLowerCase())) {
                                            referrer = jsonObj.optString(key);
                                        } else {
                                            String value = jsonObj.optString(key);
                                            if (!TextUtils.isEmpty(value)) {
                                                downloadInfoContent.put(
                                                        "http_header_"
                                                                + key, value);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Without a user-agent header, the browser's own user agent, processed for
                // BrowserType.MAIN, is sent instead.
                if (TextUtils.isEmpty(userAgent)) {
                    userAgent = UrlProcessor.getInstance(ctx).getUserAgent();
                    userAgent = UrlProcessor.getInstance(ctx).processUserAgent(userAgent, BrowserType.MAIN);
                }

                String title = VideoDownloadDBControl.getInstance(ctx).buildEpisodeTitle(ctx, eItem,
                        vInfo);
                if (!TextUtils.isEmpty(title)) {
                    downloadInfoContent.put("title", title);
                }

                downloadInfoContent.put("no_integrity", true);
                long downloadId = enqueueDownload(ctx, url, cookies, userAgent, referrer, mimeType,
                        downloadInfoContent);
                // A result of -1 means enqueueing failed; no episode row is written then, so the
                // episode lookup above finds nothing on a later call and the download is attempted
                // again.
                if (downloadId != -1) {
                    // A fresh ContentValues is built from eItem, because downloadInfoContent also
                    // carries request-only fields (headers, title, no_integrity).
                    ContentValues episodeValues = eItem.toContentValues();
                    episodeValues.put(VideoDownloadDBControl.VideoEpisodeDownloadTable.download_id.name(), downloadId);
                    VideoDownloadDBControl.getInstance(ctx).insertEpisode(episodeValues);
                }
                return;
            }
        } else {
            return;
        }
    }

    /**
     * 重定向到剩余空间最大的外部存储下的 /baidu/searchbox/downloads/video 目录
     * @param values
     */
    public void redirectDestination(ContentValues values) {
        if (values == null) {
            return;
        }
        Integer destination = values.getAsInteger("destination");
        String target = values.getAsString("hint");
        // Only requests with no destination or destination 0, and a non-empty hint, are
        // redirected; all other values are left as they are.
        if ((destination != null && destination != 0) || TextUtils.isEmpty(target)) {
            return;
        }
        final List<StorageUtils.MountInfo> extMounts = StorageUtils.getExternalVolumes();
        long maxFreeSpace = 0;
        StorageUtils.MountInfo bestBets = null;
        if (extMounts != null) {
            // The primary external storage path is skipped, so only the other external volumes are
            // candidates.
            final String extMountPath = Environment
                    .getExternalStorageDirectory().getPath();
            for (int i = 0; i < extMounts.size(); i++) {
                final StorageUtils.MountInfo mInfo = extMounts.get(i);
                if (TextUtils.equals(mInfo.mPath, extMountPath)) {
                    continue;
                }
                final long freeSpace = StorageUtils
                        .getAvailableBytes(mInfo.mPath);
                // The comparison is strict: of volumes with equal free space the first listed
                // wins, and a volume with 0 bytes free is never chosen.
                if (freeSpace > maxFreeSpace) {
                    maxFreeSpace = freeSpace;
                    bestBets = mInfo;
                }
            }
            // The request is redirected only when the best volume has more than 104857600 bytes
            // (100 MiB) free; for example, 80 MiB free leaves values unchanged.
            if (maxFreeSpace > 104857600L) {
                final File dstDirectory = new File(bestBets.mPath
                        + File.separator
                        + "/baidu/searchbox/downloads/video");
                dstDirectory.mkdirs();

                // If the directory cannot be written, the request keeps its original destination
                // and hint.
                if (dstDirectory.canWrite()) {
                    final File target2 = new File(dstDirectory, target);

                    if (target2.exists()) {
                        target2.delete();
                    }
                    values.put("destination",
                            4);
                    values.put("hint",
                            "file://" + dstDirectory.getAbsolutePath()
                                    + File.separator + target);
                    values.put("is_visible_in_downloads_ui",
                            true);
                }
            }
        }
    }

    /**
     * 将内容放入下载队列. Returns the download's id, or -1.
     */
    private long enqueueDownload(Context context, String url, String cookies,
            String userAgent, String referer, String mimeType,
            ContentValues contentValues) {
        // doDownload takes url, referer, userAgent, cookies, mimeType and then 0, an order that
        // differs from this method's own parameters.
        return SearchBoxDownloadManager
                .getInstance(context.getApplicationContext()).doDownload(contentValues, url, referer, userAgent, cookies, mimeType, 0);
    }

    /**
     * Returns false only when no episode row exists for dId. True means a token request was
     * started; the actual restart happens later in TokenResultHandler.
     */
    public boolean retryDownload(Context ctx, long dId, DownloadManager dm) {
        VideoEpisodeDownload epItem = VideoDownloadDBControl.getInstance(ctx).getEpisodeByDownloadId(dId);
        if (null == epItem) {
            return false;
        }
        DownloadTokenHolder dtHolder = new DownloadTokenHolder();
        dtHolder.setEpisodeId(epItem.getEpisodeId());
        dtHolder.setFormat(epItem.getFormat());
        DownloadResultListener listener = new TokenResultHandler(this, dm, ctx, dId, epItem);
        dtHolder.setListener(listener);
        DownloadTokenManager.getInstance().requestToken(dtHolder);
        return true;
    }

    /**
     * 获取VideoDownloadManager单例
     * @return
     */
    public synchronized static VideoDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoDownloadManager();
        }
        return sInstance;
    }

    /**
     * 下载完成提醒
     * @param context
     * @param downloadId
     */
    public void showCompleteNotification(Context context, long downloadId) {
        // The notification opens DownloadActivity on its completed tab; FLAG_ACTIVITY_NEW_TASK is
        // needed because context need not be an activity.
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("EXTRA_ENTER_COMPLETED_TAB", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        String title = VideoDownloadDBControl.getInstance(context).getEpisodeTitle(context, downloadId);

        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d("VideoDownloadDBManager", "showDownloadCompleteNoti title = " + title);
        }

        // Without a stored episode title, no notification is shown and nothing is scheduled for
        // cancelling.
        if (!TextUtils.isEmpty(title)) {
            String msg = context.getString(R.string.downloaded_video_notify_complete_msg, title);
            Notification notification = null;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setAutoCancel(true).setContentIntent(pendingIntent).setTicker(msg)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);
            if (APIUtils.hasLollipop()) {
                builder.setSmallIcon(R.drawable.notification_icon_m);
            } else {
                builder.setSmallIcon(R.drawable.icon_statusbar);
            }

            notification = builder.build();

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (AppRuntime.GLOBAL_DEBUG) {
                Log.d("VideoDownloadDBManager", "show notification " + notification);
            }
            // The tag is the title followed by the download id, with id 1. For example, title "Ep
            // 3" and id 42 give the tag "Ep 342". NotificationCancelTask rebuilds exactly this
            // pair.
            notificationManager.notify(title + downloadId, 1, notification);

            // 3秒后自动取消通知
            Runnable cancelTask = new NotificationCancelTask(this, context,
                    title, downloadId);
            Utility.runOnUiThread(cancelTask, 3000);
        }
    }

}
