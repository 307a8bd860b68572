/*
 * Adapter that lets result handlers control the result screen's right-zone button: it installs
 * their click listener and switches the button between clickable and disabled states.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

import com.baidu.searchbox.qrcode.result.IActionBarRightZoneCallback;
import com.baidu.searchbox.qrcode.utils.ResUtils;

class ResultActionBarCallback implements IActionBarRightZoneCallback {
    final ResultView resultView;

    ResultActionBarCallback(ResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        this.resultView.rightZoneButton.setOnClickListener(listener);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Clickable and enabled are set together so the button both ignores taps and looks
        // disabled. The text color then matches, using the share color or its disabled variant.
        this.resultView.rightZoneButton.setClickable(clickable);
        this.resultView.rightZoneButton.setEnabled(clickable);
        int colorResId;
        if (clickable) {
            colorResId = ResUtils.getColorResId(this.resultView.getContext(), "barcode_result_share_color");
            this.resultView.rightZoneButton.setTextColor(this.resultView.getResources().getColor(colorResId));
        } else {
            colorResId = ResUtils.getColorResId(this.resultView.getContext(), "barcode_result_share_color_disable");
            this.resultView.rightZoneButton.setTextColor(this.resultView.getResources().getColor(colorResId));
        }

    }
}
