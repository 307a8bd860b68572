/*
 * Handles taps on both category cells and tag cells of the explore screen, telling them apart by
 * the type of holder in the view's tag. A category tap selects that category and shows the tag
 * grid when refreshTagGrid reports new content. A tag tap toggles that tag as the category's
 * choice, updates both adapters, dispatches a state machine event and hides the grid. Taps are
 * dropped while any of four animation flags is set; the delayed runnables posted by the animation
 * listeners clear those flags.
 */
package com.baidu.searchbox.discovery.novel;

import android.util.Log;
import android.view.View;

class ExploreItemClickListener implements View.OnClickListener {
    final NovelExploreActivity activity;

    ExploreItemClickListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks while any tag grid animation is running
        if (!this.activity.tagGridHiding && !this.activity.showAnimationPending && !this.activity.tagGridShowing
                && !this.activity.hideAnimationPending) {
            if (NovelExploreActivity.DEBUG) {
                Log.d("NovelExploreActivity", "mItemOnClickListener onClick(View)");
            }

            NovelExploreActivity.CategoryViewHolder categoryViewHolder;
            NovelExploreActivity.TagViewHolder tagViewHolder;
            Object tag = view.getTag();
            if (tag instanceof NovelExploreActivity.CategoryViewHolder) {
                // While tagHideAnimating is true, a category tap falls through and does nothing.
                if (!this.activity.tagHideAnimating) {
                    categoryViewHolder = (NovelExploreActivity.CategoryViewHolder) tag;
                    this.activity.selectedCategoryIndex = categoryViewHolder.position;
                    if (this.activity.refreshTagGrid(false)) {
                        this.activity.tagAdapter.notifyDataSetChanged();
                        this.activity.showTagGrid();
                    }
                    this.activity.hideFloppyArrow();
                    return;
                }
            } else if (tag instanceof NovelExploreActivity.TagViewHolder) {
                // tagsAnimating stays true until TagTextFadeInListener counts the last tag text
                // animation down.
                if (!this.activity.tagsAnimating) {
                    tagViewHolder = (NovelExploreActivity.TagViewHolder) tag;
                    // Tapping the tag that is already selected clears the category's choice: its
                    // text becomes null and its selectedSlot becomes -1.
                    if (tagViewHolder.selected) {
                        // Both lists are indexed by selectedCategoryIndex, so the index is checked
                        // against each one. When it is out of range nothing changes, but the grid
                        // is still hidden below.
                        if (this.activity.selectedCategoryIndex >= 0 && this.activity.selectedCategoryIndex < this.activity.categoryItems.size()
                                && this.activity.selectedCategoryIndex < this.activity.categoryStates.size()) {
                            this.activity.tagAdapter.clearSelection();
                            this.activity.tagAdapter.notifyDataSetChanged();
                            ((NovelExploreActivity.CategoryItem) this.activity.categoryItems.get(this.activity.selectedCategoryIndex)).text = null;
                            ((NovelExploreActivity.CategoryState) this.activity.categoryStates.get(this.activity.selectedCategoryIndex)).selectedSlot = -1;
                            this.activity.categoryAdapter.notifyDataSetChanged();
                            // Event 4 is sent when no category is left filled; otherwise event 2
                            // is sent.
                            if (this.activity.countFilledCategories() == 0) {
                                this.activity.stateMachine.dispatchEvent(4);
                            } else {
                                this.activity.stateMachine.dispatchEvent(2);
                            }
                        }
                    } else if (this.activity.selectedCategoryIndex >= 0 && this.activity.selectedCategoryIndex < this.activity.categoryItems.size()
                            && this.activity.selectedCategoryIndex < this.activity.categoryStates.size()) {
                        this.activity.tagAdapter.selectPosition(tagViewHolder.position);
                        this.activity.tagAdapter.notifyDataSetChanged();
                        ((NovelExploreActivity.CategoryItem) this.activity.categoryItems.get(this.activity.selectedCategoryIndex)).text = tagViewHolder.text.getText().toString();
                        ((NovelExploreActivity.CategoryState) this.activity.categoryStates.get(this.activity.selectedCategoryIndex)).selectedSlot = tagViewHolder.position;
                        this.activity.categoryAdapter.notifyDataSetChanged();
                        this.activity.stateMachine.dispatchEvent(2);
                        // On the first tag choice, markNotFirstEnter is called and
                        // pendingFirstEnterGuide is set. ShowTagSelectionRunnable later consumes
                        // that flag once to show the guide text.
                        if (this.activity.isFirstEnter) {
                            this.activity.isFirstEnter = false;
                            this.activity.markNotFirstEnter();
                            this.activity.pendingFirstEnterGuide = true;
                        }
                    }
                    this.activity.hideTagGrid();
                    this.activity.hideFloppyArrow();
                }
            }

        }
    }
}
