/*
 * Switches the toolbar to tag-selection mode. It sets the tag-selection title, hides the left
 * button and turns the right button into a clear-tags button with matching icon, text and color.
 * It also sets tagGridOuter to GONE. TitleUpdateRunnable sets the opposite mode.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class ShowTagSelectionRunnable implements Runnable {
    final TagSwitchController owner;

    ShowTagSelectionRunnable(TagSwitchController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This runnable only disables the right button, so the button keeps its previous state
        // while some category is filled.
        if (this.owner.activity.countFilledCategories() == 0) {
            this.owner.activity.toolBar.setRightButtonEnabled(false);
        }
        this.owner.activity.toolBar.setTitle(R.string.novel_explore_select_tags);
        this.owner.activity.tagGridOuter.setVisibility(8);
        this.owner.activity.toolBar.setLeftButtonVisible(false);
        this.owner.activity.toolBar.setRightButtonIcon(R.drawable.novel_explore_clear);
        this.owner.activity.toolBar.setRightButtonText(R.string.novel_explore_clear_tags);
        this.owner.activity.toolBar.setRightButtonTextColor(SearchBoxApp.getAppContext().getResources().getColorStateList(
                R.color.novel_explore_tag_text_color));
        // The flag is set on the first tag choice and reset here, so the guide text appears once.
        if (this.owner.activity.pendingFirstEnterGuide) {
            this.owner.activity.pendingFirstEnterGuide = false;
            this.owner.activity.showResultFloppyText(
                    this.owner.activity.getResources().getString(R.string.novel_explore_first_enter_edu));
            this.owner.activity.resultFloppy.setClickable(false);
        }
    }
}
