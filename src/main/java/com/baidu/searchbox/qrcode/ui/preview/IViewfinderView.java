package com.baidu.searchbox.qrcode.ui.preview;

import android.graphics.Rect;
import android.view.View;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;

/**
 * The frame drawn over the camera preview that shows where to hold the code; the decoder reads
 * only the part of the picture inside getPreviewRect.
 */
public interface IViewfinderView {

    /** The frame's bounds in the preview's pixels; null before it is laid out. */
    Rect getPreviewRect();

    /** The view to add over the preview. */
    View getView();

    void setBarcodeConfig(BarcodeConfig barcodeConfig);

    /** The hint text under the frame, which the finder places and shows. */
    void setScanTipView(View scanTipView);
}
