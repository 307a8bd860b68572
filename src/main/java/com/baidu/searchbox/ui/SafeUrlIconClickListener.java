/*
 * Toggles a popup with the safety tip under the tapped icon, keeping it in the layout's
 * popupWindow field so that a second tap finds it and dismisses it.
 */
package com.baidu.searchbox.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.searchbox.R;

/**
 * The safety icon opens a small popup under it saying whether the page's site is checked as
 * safe (level 1) or risky (level 2).
 */
class SafeUrlIconClickListener implements View.OnClickListener {

    final SimpleFloatSearchBoxLayout layout;

    SafeUrlIconClickListener(SimpleFloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.popupWindow != null && layout.popupWindow.isShowing()) {
            layout.popupWindow.dismiss();
            return;
        }
        TextView tip = new TextView(layout.getContext());
        // Eight density-independent pixels, converted to pixels: 16 px at density 2.
        int pad = (int) (8 * layout.getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad, pad, pad);
        tip.setTextColor(Color.WHITE);
        // Only urlSafeLevel 2 picks the risk text; any other value shows the safe text.
        tip.setText(layout.urlSafeLevel == 2 ? R.string.safe_url_tip_risk : R.string.safe_url_tip_safe);
        // The popup wraps the tip's size and is created focusable, which is the last argument.
        layout.popupWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        layout.popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        layout.popupWindow.setOutsideTouchable(true);
        layout.popupWindow.showAsDropDown(v);
    }
}
