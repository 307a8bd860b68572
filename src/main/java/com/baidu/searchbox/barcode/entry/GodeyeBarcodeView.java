/*
 * A barcode view whose back press opens CodeScannerActivity instead of going back normally. The
 * constructors keep the given context. onBackPressed starts the activity from that context and
 * then casts it to Activity to finish it, so the view must be inflated with an Activity context.
 */
package com.baidu.searchbox.barcode.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.baidu.searchbox.CodeScannerActivity;
import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.util.Utility;

public class GodeyeBarcodeView extends BarcodeView {

    private Context mContext;

    public GodeyeBarcodeView(Context context) {
        super(context);
        mContext = context;
    }

    public GodeyeBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GodeyeBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Returns to the code scanner page.
     */
    @Override
    public boolean onBackPressed() {
        final Intent intent = new Intent(mContext, CodeScannerActivity.class);
        // REORDER_TO_FRONT brings an existing CodeScannerActivity instance forward instead of
        // stacking a new one. The hosting activity is then finished, and returning true marks the
        // back press as consumed.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("from", "7");
        Utility.startActivitySafely(mContext, intent);
        ((Activity) mContext).finish();
        return true;
    }
}
