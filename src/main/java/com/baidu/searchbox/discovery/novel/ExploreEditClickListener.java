/*
 * Handles the edit click on the explore screen, and does nothing while any tag-grid show or hide
 * animation is pending or running. With the tag grid visible, it refreshes the grid and, when tags
 * changed, starts the tag animation from offset zero. Otherwise it marks each category item that
 * has text for clearing and starts the hide animation if any were marked. It then resets every
 * category's selected slot to -1, sends state-machine event 4 and hides the result floppy. Unless
 * it returned early, it ends by hiding the floppy arrow.
 */
package com.baidu.searchbox.discovery.novel;

import android.text.TextUtils;
import android.view.View;

import java.util.Iterator;

class ExploreEditClickListener implements View.OnClickListener {
    final NovelExploreActivity activity;

    ExploreEditClickListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.tagGridHiding || this.activity.showAnimationPending || this.activity.tagGridShowing || this.activity.hideAnimationPending) {
            return;
        }
        // 0 is View.VISIBLE.
        if (this.activity.tagGridOuter.getVisibility() == 0) {
            if (this.activity.tagsAnimating) {
                return;
            }
            if (this.activity.refreshTagGrid(true)) {
                if (this.activity.changedTagCount > 0) {
                    this.activity.showStartOffset = 0;
                    this.activity.tagsAnimating = true;
                }
                this.activity.tagAdapter.notifyDataSetChanged();
            }
        } else if (this.activity.tagHideAnimating) {
            return;
        } else {
            // Counts items with non-empty text. For example, three items with one empty text give
            // 2; a count of zero starts no hide animation.
            int barrageCount = 0;
            for (int i = 0; i < this.activity.categoryItems.size(); i++) {
                if (!TextUtils.isEmpty(((NovelExploreActivity.CategoryItem) this.activity.categoryItems.get(i)).text)) {
                    barrageCount++;
                    ((NovelExploreActivity.CategoryItem) this.activity.categoryItems.get(i)).clear = true;
                }
            }
            this.activity.clearedTagCount = barrageCount;
            if (this.activity.clearedTagCount > 0) {
                this.activity.hideStartOffset = 0;
                this.activity.tagHideAnimating = true;
            }
            Iterator it = this.activity.categoryStates.iterator();
            while (it.hasNext()) {
                ((NovelExploreActivity.CategoryState) it.next()).selectedSlot = -1;
            }
            this.activity.categoryAdapter.notifyDataSetChanged();
            this.activity.stateMachine.dispatchEvent(4);
            this.activity.hideResultFloppy();
        }
        this.activity.hideFloppyArrow();
    }
}
