/*
 * Writes the QR bitmap as a PNG file and reports the outcome through UserQrcodeSaveResultRunnable
 * via Utility.runOnUiThread. On success it also asks MediaScannerHelper to scan the new file.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.graphics.Bitmap;
import android.os.Environment;

import com.baidu.searchbox.util.BitmapHelper;
import com.baidu.searchbox.util.MediaScannerHelper;
import com.baidu.searchbox.util.Utility;

import java.io.File;

class UserQrcodeSaveRunnable implements Runnable {
    final UserQrcodeActivity activity;
    final Bitmap bitmap;

    UserQrcodeSaveRunnable(UserQrcodeActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        String filename;
        // qrcodeType 1 gives the group_ prefix and any other value gives user_. The millisecond
        // timestamp keeps names distinct, giving names such as group_<millis>.png.
        if (activity.qrcodeType == 1) {
            filename = "group_" + System.currentTimeMillis() + ".png";
        } else {
            filename = "user_" + System.currentTimeMillis() + ".png";
        }
        String sdpath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        File savedFile = new File(sdpath, "baidu/searchbox/downloads/" + filename);
        boolean success = BitmapHelper.saveBitmap(bitmap,
                savedFile.getAbsolutePath(), 100, Bitmap.CompressFormat.PNG);
        Utility.runOnUiThread(new UserQrcodeSaveResultRunnable(UserQrcodeSaveRunnable.this, success));
        // The scan runs only after a successful write, so no path is reported for a file that was
        // not saved.
        if (success) {
            String[] paths = new String[] { savedFile.getAbsolutePath() };
            MediaScannerHelper.scanFiles(activity.getApplicationContext(),
                    paths, null, null);
        }
    }
}
