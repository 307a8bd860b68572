/*
 * Reacts to refresh callbacks by handing a WebViewGeterHolder built from this controller to
 * Utility.runOnUiThread.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

public class VideoDownloadWebController implements DataChangeListener {

    final static boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    Context mContext;
    /**
     * Set by the constructor and kept, with the context, in package-private fields.
     */
    DownloadTokenHolder listener;

    public VideoDownloadWebController(Context context, DownloadTokenHolder listener) {
        mContext = context;
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        initWebview();
    }

    private void initWebview() {
        Utility.runOnUiThread(new WebViewGeterHolder(this));
    }
}
