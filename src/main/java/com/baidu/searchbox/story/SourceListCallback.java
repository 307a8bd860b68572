/*
 * Sends the chapter source list for loadToken to the reader. Each kept item becomes a
 * ChapterSourceInfo whose extra info is JSON holding the url and an empty cid. Its main and sub
 * text are then set from the shared loader's trimming helpers. The list is reported with the
 * complex link from sourceSettings. Network failures and missing replies report code 1 through
 * notifyLoadSourcesFinished.
 */
package com.baidu.searchbox.story;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.readersdk.ChapterSourceInfo;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.story.data.NovelChapterSourceInfo;
import com.baidu.searchbox.story.task.SourceListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a server source list for the reader. A null list or no list at all fails with code 1.
 * A non-null list, even one that filters down to empty, succeeds with code 0.
 */
class SourceListCallback extends ResponseCallback.ResponseHandler2 {
    final DataServiceCallbackImpl storyLoader;
    final long loadToken;
    /**
     * Only its complex link is read, when success is reported.
     */
    final SourceListTask sourceSettings;

    SourceListCallback(DataServiceCallbackImpl loader, long token, SourceListTask settings) {
        this.storyLoader = loader;
        this.loadToken = token;
        this.sourceSettings = settings;
    }

    @Override
    public void handleResponse(int status, List list, Object obj) {
        handleSourceList(status, list, (List) obj);
    }

    @Override
    public void handleNetException(int status) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onResourceListLoading: handleNetException status -> " + status);
        }
        ReaderManager.getInstance(storyLoader.mContext).notifyLoadSourcesFinished(loadToken, 1);
    }

    @Override
    public void handleNoResponse(int status, List list) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onResourceListLoading: handleNoResponse status -> " + status);
        }
        ReaderManager.getInstance(storyLoader.mContext).notifyLoadSourcesFinished(loadToken, 1);
    }

    public void handleSourceList(int status, List<RequestParam<String>> extra, List<NovelChapterSourceInfo> data) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onResourceListLoading: handleResponse");
        }
        if (data != null) {
            List<ChapterSourceInfo> sourceList = new ArrayList<>();
            for (NovelChapterSourceInfo item : data) {
                // Null items and items with an empty source are dropped.
                if (item != null && !TextUtils.isEmpty(item.getSource())) {
                    // Key order here is url then cid, with cid always empty.
                    String extra2 = NovelUtility.toJsonString(new String[]{"url", "cid"}, new String[]{item.getSource(), ""});
                    ChapterSourceInfo info = new ChapterSourceInfo(item.getSource(), item.getChapterTitle(), extra2);
                    // Main and sub text are derived from the info object itself, so it is built
                    // first and updated afterwards.
                    info.setMainText(storyLoader.getTrimmedChapterId(info));
                    info.setSubText(storyLoader.getTrimmedChapterTitle(info));
                    sourceList.add(info);
                }
            }
            if (DataServiceCallbackImpl.DEBUG) {
                Log.d("DataServiceCallbackImpl", "onResourceListLoading: handleResponse success size -> " + sourceList.size());
            }
            ReaderManager.getInstance(storyLoader.mContext).notifyLoadSourcesFinished(loadToken, 0, sourceList, sourceSettings.getComplexLink());
            return;
        }
        ReaderManager.getInstance(storyLoader.mContext).notifyLoadSourcesFinished(loadToken, 1);
    }
}
