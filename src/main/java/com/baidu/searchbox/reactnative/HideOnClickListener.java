/*
 * Hides the given DrawableCenterTextView when any view this listener is attached to is clicked.
 */
package com.baidu.searchbox.reactnative;

import android.view.View;

import com.baidu.searchbox.ui.DrawableCenterTextView;

final class HideOnClickListener implements View.OnClickListener {
    final DrawableCenterTextView textView;

    HideOnClickListener(DrawableCenterTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        textView.setVisibility(View.GONE);
    }
}
