package com.baidu.searchbox.qrcode.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.utils.ResUtils;

public class SearchboxAlertDialog extends Dialog {

    private SearchboxAlertDialog$Builder builder;

    /**
     * Decides whether the builder prints a swallowed BadTokenException.
     */
    static final boolean debug = BarcodeView.GLOBAL_DEBUG;

    protected SearchboxAlertDialog(Context context) {
        super(context);
        initWindow();
    }

    protected SearchboxAlertDialog(Context context, int theme) {
        super(context, theme);
        initWindow();
    }

    protected SearchboxAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow();
    }

    private void initWindow() {
        // Every constructor runs this, so the content exists before the builder looks its views up
        // from the decor view.
        setContentView(ResUtils.getLayoutResId(getContext(), "barcode_alert_dialog"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void setBuilder(SearchboxAlertDialog$Builder builder) {
        this.builder = builder;
    }

    public SearchboxAlertDialog$Builder getBuilder() {
        return builder;
    }

    protected void onButtonClick(int which) {
    }

    public void setMessage(String text) {
        // Without a builder the message is dropped.
        if (null != builder) {
            builder.setMessage(text);
        }
    }
}
