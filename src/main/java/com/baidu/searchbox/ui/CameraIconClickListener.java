package com.baidu.searchbox.ui;

import android.content.Intent;
import android.view.View;

/** The camera opens the image and code scanner, brought to the front if it is already open. */
class CameraIconClickListener implements View.OnClickListener {

    final SimpleFloatSearchBoxLayout layout;

    CameraIconClickListener(SimpleFloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(layout.getContext(), com.baidu.searchbox.CodeScannerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("from", "0");
        layout.getContext().startActivity(intent);
    }
}
