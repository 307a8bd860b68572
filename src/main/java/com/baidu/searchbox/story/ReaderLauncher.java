/*
 * Opens a downloaded novel file in the reader SDK. openInReader logs two open events, then checks
 * that the item has a path and a file name, that external storage is mounted, and that the path is
 * a readable regular file. On success it copies the download record's fields into a NovelBookInfo
 * and starts the reader with no transition animation. If storage is not mounted, or the file is
 * missing or unreadable, a toast appears instead.
 */
package com.baidu.searchbox.story;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.downloads.ui.DownloadItemInfo;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.io.File;

public final class ReaderLauncher {
    public static void openInReader(Activity activity, DownloadItemInfo downloadItemInfo) {
        StatisticsHelper.onEvent(activity.getApplicationContext(), "014602");
        StatisticsHelper.onEvent(activity.getApplicationContext(), "015301");
        // Items with an empty path or file name return silently, after the two events above have
        // already been counted.
        if (!TextUtils.isEmpty(downloadItemInfo.url) && !TextUtils.isEmpty(downloadItemInfo.mFileName)) {
            // The url field is used here as a local file path, not a web address.
            File file = new File(downloadItemInfo.url);
            String state = Environment.getExternalStorageState();
            // Any storage state other than "mounted" shows the no-sdcard toast, even if the file
            // itself exists.
            if (!state.equals("mounted")) {
                Toast.makeText(activity.getApplicationContext(), R.string.download_no_sdcard_dlg_title, 0).show();
            } else if (file.exists() && file.isFile() && file.canRead()) {
                String downloadId = String.valueOf(downloadItemInfo.downloadId);
                int bookType = downloadItemInfo.type;
                String filename = DownloadFileUtils.getFileNameExcludeExtension(downloadItemInfo.mFileName);
                String readPositionInfo = downloadItemInfo.subtitle;
                long downloadTime = downloadItemInfo.createTime;
                long downloadSbId = downloadItemInfo.mId;
                // Building a file Uri and reading its path back gives the file's absolute path.
                String filePath = Uri.fromFile(file).getPath();
                String directoryId = downloadItemInfo.category;
                String brsId = downloadItemInfo.packageName;
                String isFree = downloadItemInfo.mFree;
                NovelBookInfo bookInfo = new NovelBookInfo();
                bookInfo.setId(downloadId);
                bookInfo.setDisplayName(filename);
                bookInfo.setBookType(bookType);
                bookInfo.parseReadPosition(readPositionInfo);
                bookInfo.setFilePath(filePath);
                bookInfo.setDownloadTime(downloadTime);
                bookInfo.setDownloadId(downloadSbId);
                bookInfo.setDirectoryId(directoryId);
                bookInfo.setDownloadInfo(brsId);
                bookInfo.setFree(isFree);
                // This must come after all the setters, because the JSON is built from the fields
                // set so far.
                bookInfo.setExtraInfo(bookInfo.encodeToJson());
                ReaderManager.getInstance(activity.getApplicationContext()).startReader(bookInfo);
                // Passing 0 and 0 turns off the enter and exit animations for the switch to the
                // reader.
                activity.overridePendingTransition(0, 0);
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.novel_init_fail, 0).show();
                // The failure is also counted with its own event id, next to the toast.
                StatisticsHelper.onEvent(activity.getApplicationContext(), "015302");
            }
        }
    }
}
