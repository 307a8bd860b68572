/*
 * Saves pictures to a downloads folder under the storage root, on a background looper thread.
 * downloadPicture queues a URL as message 1 and starts the thread on first use. The handler calls
 * savePicture, which copies the image from a local file or the picture cache or else downloads it,
 * asks the media scanner to index the folder, and posts a result toast to the main thread. quit
 * drops pending saves, while quitSafely lets queued ones finish; either way the next
 * downloadPicture starts a new thread.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.MediaScannerHelper;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.UpdateStatistics;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.LooperThread;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;

public class PictureDownloader {
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    /**
     * Null when the storage root is empty; savePicture then returns 0 at once, without a toast.
     */
    private String mPictureDir;
    private LooperThread mDownloadThread = null;
    private DownloadHandler mHandler = null;

    Context mAppContext = null;
    /**
     * Upper-case extensions that count as image files; needsExtension upper-cases a name's suffix
     * before comparing it with them.
     */
    private HashSet<String> mImageExtensions = new HashSet<String>();

    public PictureDownloader(Context context) {
        mAppContext = context.getApplicationContext();
        String sdcard = UpdateStatistics.getStorageRoot(context);
        if (!TextUtils.isEmpty(sdcard)) {
            mPictureDir = new File(sdcard, "baidu/searchbox/downloads").getAbsolutePath();
            ensurePictureDir();
        }
        if (DEBUG) {
            Log.d("PictureDownloader", "Download image directory = " + mPictureDir);
        }
        mImageExtensions.add("JPG");
        mImageExtensions.add("JPEG");
        mImageExtensions.add("GIF");
        mImageExtensions.add("PNG");
        mImageExtensions.add("BMP");
        mImageExtensions.add("WBMP");
    }

    public void quit() {
        if (mDownloadThread != null) {
            mDownloadThread.quit();
            mDownloadThread = null;
        }
        mHandler = null;
    }

    /** Like quit, but the saves already queued are done first. */
    public void quitSafely() {
        if (mDownloadThread != null) {
            mDownloadThread.quitSafely();
            mDownloadThread = null;
        }
        mHandler = null;
    }

    @SuppressLint("HandlerLeak")
    class DownloadHandler extends Handler {
        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                String url = (String) msg.obj;
                savePicture(url);
            }
        }
    }

    public void downloadPicture(String picUrl) {
        if (!TextUtils.isEmpty(picUrl)) {
            // The thread and handler are created together and cleared together by quit and
            // quitSafely, so a null thread means the handler must be rebuilt as well.
            if (mDownloadThread == null) {
                mDownloadThread = new LooperThread(Utility.getStandardThreadName("Download_Picture_Thread"));
                mHandler = new DownloadHandler(mDownloadThread.getLooper());
            }
            Message msg = mHandler.obtainMessage(1, picUrl);
            msg.sendToTarget();
        }
    }

    private synchronized long savePicture(String url) {
        long savedBytes = 0;
        if (mPictureDir == null) {
            if (DEBUG) {
                Log.d("PictureDownloader", "downloadPicture  mPictureDir is empty!");
            }
            return savedBytes;
        }
        if (TextUtils.isEmpty(url)) {
            if (DEBUG) {
                Log.d("PictureDownloader", "downloadPicture  url is empty!");
            }
            return savedBytes;
        }
        String picDir = mPictureDir;
        ensurePictureDir();
        // A name with no known image extension gets ".jpg" appended; an empty hash falls back to
        // the current time in milliseconds.
        String name = Utility.getHashedString(url);
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis()) + ".jpg";
        } else if (needsExtension(name)) {
            name = name + ".jpg";
        }
        if (DEBUG) {
            Log.d("PictureDownloader", "downloadPicture  url = " + url + "    name = " + name);
        }
        Context context = mAppContext;
        String picCacheDir = UpdateStatistics.getPictureCacheDir(context);
        String hash = Utility.getHashedString(url);
        File sourceFile;
        boolean isLocalFile = url.regionMatches(true, 0, "file", 0, 4);
        boolean localFileRejected = false;
        if (isLocalFile) {
            try {
                sourceFile = new File(new URI(url));
                // A local file that fails the check is dropped, and this also bars the network
                // fallback below.
                if (!isCopyableLocalFile(sourceFile, picCacheDir)) {
                    sourceFile = null;
                    localFileRejected = true;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
                sourceFile = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                sourceFile = null;
            }
        } else {
            // Network URLs are looked up in the picture cache under the URL hash.
            sourceFile = new File(picCacheDir, hash);
        }

        File destFile = new File(picDir, name);
        // If no usable source exists, the other cache name is tried: the hash computed with the
        // second argument false, plus ".0".
        if (sourceFile == null || !sourceFile.exists()) {
            String tempHash = Utility.getHashedString(url, false);
            String temp = tempHash + ".0";
            sourceFile = new File(picCacheDir, temp);
        }

        if (sourceFile.exists()) {
            savedBytes = FileUtils.copyFile(sourceFile, destFile);
        }
        // A copy that wrote nothing falls back to fetching the URL, but only when the device is
        // online and the source was not a rejected local file.
        if (0 == savedBytes && !localFileRejected) {
            if (Utility.isNetworkConnected(context)) {
                savedBytes = FileUtils.saveUrlToFile(destFile, url);
            }
        }

        if (savedBytes > 0) {
            // notify when save image to sdcard successfully
            MediaScannerHelper.notifyFileSaved(mAppContext, picDir, null, null);
        }

        int msgId = 0;
        if (savedBytes > 0) {
            msgId = R.string.picture_save_succeed;
        } else {
            msgId = R.string.picture_save_fail;
        }
        String message = mAppContext.getResources().getString(msgId);
        // The toast is posted to the main handler because this method runs on the download thread.
        SearchBoxApp.getMainHandler().post(new SaveResultToast(this, message));
        return savedBytes;
    }

    private void ensurePictureDir() {
        File dir = new File(mPictureDir);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A file inside the picture cache may be copied, one inside the app's data directory may not,
     * and any other file may. Paths are compared in canonical form, so ".." segments and symbolic
     * links are resolved before the comparison. If resolving a path fails, the file is refused.
     */
    private boolean isCopyableLocalFile(File file, String picCacheDir) {
        try {
            String path = file.getCanonicalPath();
            if (!TextUtils.isEmpty(picCacheDir) && isInsideDir(path, new File(picCacheDir).getCanonicalPath())) {
                return true;
            }
            String dataDir = mAppContext.getApplicationInfo().dataDir;
            if (!TextUtils.isEmpty(dataDir) && isInsideDir(path, new File(dataDir).getCanonicalPath())) {
                return false;
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The separator is appended before the prefix test so that a sibling with a longer name does
     * not match. E.g. "/data/cache2/a" is not inside "/data/cache", while "/data/cache/a" is.
     */
    private static boolean isInsideDir(String path, String dir) {
        return path.equals(dir) || path.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
    }

    /**
     * Returns true when the name has no dot, or when its suffix after the last dot is not a listed
     * image extension. E.g. "ab12.png" keeps its name, while "ab12" becomes "ab12.jpg". An empty
     * name returns false.
     */
    private boolean needsExtension(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            int begin = fileName.lastIndexOf(".");
            if (begin < 0) {
                return true;
            }
            String ext = fileName.substring(begin + 1).toUpperCase();
            if (!mImageExtensions.contains(ext)) {
                return true;
            }
        }
        return false;
    }
}
