/*
 * Saves the current browser page as an HTML folder on the first writable external volume and
 * reports the outcome by toast. It runs off the UI thread through TaskScheduler, and every toast
 * goes through the owner's showToast, which posts to the UI thread. Any exception is caught and
 * shown as a failure with its message appended, including one thrown anywhere in the long chain
 * that reaches the web view.
 */
package com.baidu.browser.menu;

import android.content.Context;

import com.baidu.searchbox.R;
import com.baidu.searchbox.main.StateController;
import com.baidu.searchbox.util.StorageUtils;
import com.baidu.webkit.sdk.BWebView;

import java.text.SimpleDateFormat;
import java.util.Date;

class SavePageTask implements Runnable {

    final ToolbarMenuItemHandler owner;
    final Context context;

    SavePageTask(ToolbarMenuItemHandler owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            StorageUtils.MountInfo info = this.owner.findUsableStorage();
            // The saved page is named "Baidu " plus month, day, hour and minute in this pattern,
            // which uses hyphens and contains no slash or colon.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH-mm");

            // Null means every volume is read-only or none was found, so nothing is saved.
            if (info != null) {
                boolean ok = StateController.getInstance()
                        .getBroswerState().getBrowser().getFrameViewSafely()
                        .getCurrentWindow().getExploreView().getWebViewExt()
                        .savePageAsLocalFilesExt(
                                info.mPath + "/BdSavedPage",
                                "Baidu " + dateFormat.format(new Date()),
                                BWebView.BSaveAsType.SAVE_AS_HTML_FOLDER);
                // The boolean from savePageAsLocalFilesExt alone picks the success or the failure
                // toast.
                if (ok) {
                    this.owner.showToast(this.context,
                            this.context.getString(R.string.web_save_success));
                } else {
                    this.owner.showToast(this.context,
                            this.context.getString(R.string.web_save_failed));
                }
            } else {
                this.owner
                        .showToast(
                                this.context,
                                this.context
                                        .getString(R.string.web_save_no_storage));
            }
        } catch (Exception ex) {
            // The failure toast appends the exception message after a colon, so a null message
            // shows as "null".
            ex.printStackTrace();
            this.owner.showToast(this.context,
                    this.context.getString(R.string.web_save_failed) + ":"
                            + ex.getMessage());
        }
    }
}
