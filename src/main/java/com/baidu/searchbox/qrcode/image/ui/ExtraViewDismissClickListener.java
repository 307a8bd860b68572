/*
 * Click handler that hides the help overlay. On the first dismissal only, it also reveals the
 * extra view.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.view.View;

class ExtraViewDismissClickListener implements View.OnClickListener {
    final EditImageView imageView;

    ExtraViewDismissClickListener(EditImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // 8 is View.GONE, so the overlay takes up no layout space.
        this.imageView.helpView.setVisibility(8);
        if (this.imageView.firstIn) {
            // The flag is cleared before showExtraView runs, so later clicks only hide the help.
            this.imageView.firstIn = false;
            this.imageView.showExtraView();
        }
    }
}
