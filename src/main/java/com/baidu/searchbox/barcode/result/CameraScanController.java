package com.baidu.searchbox.barcode.result;

import android.content.Context;
import android.view.View;

/**
 * The scan controller that the scanner activity runs: the camera preview screen, which the
 * activity shows again once the camera permission is granted.
 */
public class CameraScanController extends ScanControllerImpl {

    public CameraScanController(Context context) {
        super(context);
    }

    /** The scanner's view, with the camera preview; null before createView. */
    public View getPreviewView() {
        return getView();
    }
}
