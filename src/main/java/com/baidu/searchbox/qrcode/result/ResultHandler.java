package com.baidu.searchbox.qrcode.result;

import android.content.Context;
import android.widget.Toast;

import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.baidu.searchbox.qrcode.utils.Utility;
import com.baidu.searchbox.qrcode.utils.WrappedClipboardManager;

/**
 * Actions that several result views share.
 */
public final class ResultHandler {

    private ResultHandler() {
        super();
    }

    /** Puts text on the clipboard and tells the user so. */
    public static void copyTextToClipboard(Context context, String text) {
        WrappedClipboardManager.newInstance(context).setText(text);
        int resId = ResUtils.getStringResId(context, "barcode_text_copy_success_toast");
        if (resId != 0) {
            Utility.showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }
}
