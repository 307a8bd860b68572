/*
 * Process-wide singleton that compresses a portrait bitmap to JPEG and uploads it. uploadPortrait
 * reads the session first, then chains a work-thread compress task and a UI-thread upload task in
 * one task manager. The bytes pass between the two tasks through the shared task result.
 * Compression recycles the input bitmap, so callers must not draw it afterwards.
 */
package com.baidu.android.app.account;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

import java.io.ByteArrayOutputStream;

public final class PortraitUploader {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static PortraitUploader instance;
    private Bitmap bitmap;
    private Context mContext;
    private BoxAccountManager mBoxAccountManager;
    private boolean uploading = false;

    public interface PortraitUploadCallback {
        void onResult(int i);
    }

    private PortraitUploader(Context context) {
        this.mContext = context.getApplicationContext();
        this.mBoxAccountManager = AccountManager2.getBoxAccountManager(this.mContext);
    }

    /**
     * Double-checked creation under the class lock. Once an instance exists, the context passed on
     * later calls is ignored.
     */
    public static PortraitUploader getInstance(Context context) {
        if (instance == null) {
            synchronized (PortraitUploader.class) {
                if (instance == null) {
                    instance = new PortraitUploader(context);
                }
            }
        }
        return instance;
    }

    public void reset() {
        this.uploading = false;
        this.bitmap = null;
    }

    /**
     * Drops the singleton, so the next getInstance builds a new one from the context it is given.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.bitmap = null;
            instance = null;
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void uploadPortrait(PortraitUploadCallback callback, Bitmap bitmap) {
        String session = this.mBoxAccountManager.getSession("BoxAccount_bduss");
        new TaskManager("Upload_Portrait_Task_Manager").addTask(new BitmapCompressTask(this, Task.RunningStatus.WORK_THREAD, bitmap)).addTask(new PortraitUploadTask(this, Task.RunningStatus.UI_THREAD, callback, session)).execute();
    }

    final byte[] compressBitmap(Bitmap originalBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int quality = 100;
        // Lower the JPEG quality until the data fits into 1 MB
        while (true) {
            // Each pass scales quality by the overshoot. For example, a 3,000,000-byte first pass
            // at quality 100 gives 100*1048576/3000000 = 34 by integer division, and the bitmap is
            // re-encoded at 34. The loop stops once the data is at most 1,048,576 bytes or quality
            // has reached 0.
            if (stream.toByteArray().length <= 1048576 || quality <= 0) {
                break;
            }
            int quality2 = (quality * 1048576) / stream.toByteArray().length;
            stream.reset();
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality2, stream);
            quality = quality2;
        }
        // The caller's bitmap is recycled only after its final encoding is in the stream.
        recycleBitmap(originalBitmap);
        try {
            return stream.toByteArray();
        } finally {
            Utility.closeSafely(stream);
        }
    }

    private void recycleBitmap(Bitmap modifiedBitmap) {
        if (modifiedBitmap != null && !modifiedBitmap.isRecycled()) {
            modifiedBitmap.recycle();
        }
    }
}
