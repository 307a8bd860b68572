/*
 * Runs download work on the looper it is given and posts the results to the activity's uiHandler.
 * Message 1 queries one category's downloads and replies with what 5 after 150 ms. Message 2 turns
 * a download list into video durations and replies with what 6. Message 3 deletes the listed
 * downloads and sends no reply.
 */
package com.baidu.searchbox.downloads.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.story.NovelUtility;

import java.util.ArrayList;

class CategoryMessageHandler extends Handler {

    final DownloadedCategorySecActivity activity;

    CategoryMessageHandler(DownloadedCategorySecActivity dcTitle, Looper looper) {
        super(looper);
        activity = dcTitle;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1:
                // load the downloads of one category and hand them to the UI handler
                removeMessages(2);
                int category = msg.arg1;
                ArrayList<DownloadItemInfo> result = activity.queryDownloadsByCategory(category);
                Message uiMessage = activity.uiHandler.obtainMessage();
                uiMessage.what = 5;
                uiMessage.arg1 = category;
                uiMessage.obj = result;
                activity.uiHandler.sendMessageDelayed(uiMessage, 150L);
                break;
            case 2:
                // load the video durations for the given downloads
                ArrayList<DownloadItemInfo> list = (ArrayList<DownloadItemInfo>)msg.obj;
                ArrayList<DownloadedCategorySecActivity.VideoInfo> videoTimeList = activity.loadVideoDurations(list);
                Message message = activity.uiHandler.obtainMessage();
                message.what = 6;
                message.obj = videoTimeList;
                activity.uiHandler.sendMessage(message);
                break;
            case 3:
                // delete the given downloads
                ArrayList<DownloadItemInfo> downloadInfoList = (ArrayList<DownloadItemInfo>)msg.obj;
                final int cnt = downloadInfoList.size();
                long[] ids = new long[cnt];
                for(int i=0;i<cnt;i++){
                    DownloadItemInfo info = downloadInfoList.get(i);
                    // The adapters use currentSize as the category key, and 6 is the story
                    // category. For those items, the records grouped under downloadId and the
                    // directory named by that id are also removed.
                    if (info.currentSize == 6L) {
                        SearchBoxDownloadManager.getInstance(activity)
                        .delAllDownloadInfoByGid(true, info.downloadId);
                        NovelUtility.deleteDirectoryFile(String.valueOf(info.downloadId));
                    }
                    // Ids are collected first so that every item is removed by one batch
                    // deleteDownload call after the loop.
                    ids[i]=info.mId;
                }
                SearchBoxDownloadManager.getInstance(activity).deleteDownload(true, ids);
                break;
            default:
                break;
        }
    }
}
