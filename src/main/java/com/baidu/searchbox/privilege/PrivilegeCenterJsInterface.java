/*
 * Lets page script copy text to the clipboard. copy logs the call, checks the text, then either
 * shows an error toast or sets the clipboard and shows a success toast. It returns a status string
 * to the script. Toasts are posted to the main looper through PrivilegeToastRunnable, so they show
 * on the main thread whatever thread the script call came in on.
 */
package com.baidu.searchbox.privilege;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.lightbrowser.BaseJavaScriptInterface;
import com.baidu.searchbox.util.ClipboardHelper;

/**
 * 会员中心，js交互层, 运行于Js线程
 *
 */
public class PrivilegeCenterJsInterface extends BaseJavaScriptInterface {

    /**
     * PrivilegeCenterActivity registers and removes this bridge by this name, and page script
     * reaches it through the same name.
     */
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_vip";
    private static final String TAG = "PrivilegeCenterJsInterface";
    private static final boolean DEBUG = AppRuntime.DEBUG;

    public PrivilegeCenterJsInterface(Context context, BdSailorWebView webView) {
        super(context, webView);
    }

    /**
     * 复制文本到剪切板
     *
     * @param string
     */
    @JavascriptInterface
    public String copy(String string) {
        if (DEBUG) Log.i(TAG, "PrivilegeCenterJsInterface#copy, string =" + string);

        // Logged before the input is checked, so calls with empty text are counted too.
        new CommonLogBuilder(mLogContext).setType("copy").setValue("options").submit();

        if (TextUtils.isEmpty(string)) {
            showToast(AppRuntime.getAppContext().getResources().getString(R.string.privilege_copy_to_clip_error));
            // "1" means the text was null or empty and the clipboard was left alone. The "0" below
            // means the text was copied.
            return "1";
        } else {
            ClipboardHelper.getInstance(AppRuntime.getAppContext()).setText(string);
            showToast(AppRuntime.getAppContext().getResources().getString(R.string.privilege_copy_to_clip));
            return "0";
        }
    }

    private void showToast(String text) {
        // Makes a new Handler on the main looper for each toast. The posted runnable runs later on
        // the main thread, after copy has already returned its status.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PrivilegeToastRunnable(this, text));
    }
}
