/*
 * Relays tab state to the home activity. Every state update turns edit mode on and sets
 * all-selected to the opposite of isOnRefresh, and edit-mode changes are passed straight through.
 */
package com.baidu.searchbox.discovery.novel;

class HomeTabStateListener implements NovelHomeActivity.NovelStateListener {
    final NovelHomeActivity activity;

    HomeTabStateListener(NovelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabStateUpdate(long itemCount, long selectedItemCount, boolean isWaitingFeedback, boolean isLayoutLoading, boolean isOnRefresh) {
        this.activity.setEditMode(true);
        if (isOnRefresh) {
            this.activity.setAllSelected(false);
        } else {
            this.activity.setAllSelected(true);
        }
    }

    @Override
    public void onEditModeChanged(boolean flag) {
        this.activity.setEditMode(flag);
    }
}
