/*
 * Decides whether the centered title and subtitle need side padding to stay clear of the left and
 * right zones. It compares the measured title text width with the screen width minus twice the
 * widest side zone, because a centered title must clear the wider side on both ends. It reads
 * measured widths, so the zones must already be measured; unmeasured views report zero.
 */
package com.baidu.searchbox.ui;

import android.text.TextUtils;

import com.baidu.searchbox.common.util.ScreenUtils;

class ActionBarTitlePadding implements Runnable {
    final String title;
    final BdActionBar actionBar;

    ActionBarTitlePadding(BdActionBar actionBar, String str) {
        this.actionBar = actionBar;
        this.title = str;
    }

    @Override
    public void run() {
        int screenWidth = ScreenUtils.getDisplayWidth(this.actionBar.getContext());
        int leftWidth = this.actionBar.leftZonesView.getMeasuredWidth();
        int actRightWidth = this.actionBar.rightZonesView.getMeasuredWidth();
        int menuWidth = this.actionBar.rightMenuView.getMeasuredWidth();
        // Example: left 100, right zones 80 and menu 120 give rightWidth 120 and sideWidth 120, so
        // on a 720-pixel screen the title fits only up to 480 pixels.
        int rightWidth = Math.max(actRightWidth, menuWidth);
        int sideWidth = Math.max(leftWidth, rightWidth);
        float titleWidth = TextUtils.isEmpty(this.title) ? 0.0f : this.actionBar.centerTitleView.getPaint().measureText(this.title);
        if (titleWidth > screenWidth - (sideWidth * 2)) {
            this.actionBar.centerTitleView.setPadding(this.actionBar.leftZonesView.getWidth(), this.actionBar.centerTitleView.getPaddingTop(), rightWidth, this.actionBar.centerTitleView.getPaddingBottom());
            this.actionBar.centerSubTitleView.setPadding(this.actionBar.leftZonesView.getWidth(), this.actionBar.centerTitleView.getPaddingTop(), rightWidth, this.actionBar.centerTitleView.getPaddingBottom());
            return;
        }
        // A fitting title drops its side padding so it centers on the full bar width.
        this.actionBar.centerTitleView.setPadding(0, this.actionBar.centerTitleView.getPaddingTop(), 0, this.actionBar.centerTitleView.getPaddingBottom());
        this.actionBar.centerSubTitleView.setPadding(0, this.actionBar.centerTitleView.getPaddingTop(), 0, this.actionBar.centerTitleView.getPaddingBottom());
    }
}
