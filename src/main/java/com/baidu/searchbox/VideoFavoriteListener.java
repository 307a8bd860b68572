/*
 * Forwards videoManager callbacks to VideoFavoriteListActivity. Edit mode changes enter or exit
 * edit mode, selection changes show or hide the right-hand text, and count changes refresh both
 * the select-all state and the delete count.
 */
package com.baidu.searchbox;

class VideoFavoriteListener implements VideoFavoriteListActivity.VideoManagerInterface {

    final VideoFavoriteListActivity activity;

    VideoFavoriteListener(VideoFavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditModeChanged(boolean isEditMode) {
        if (isEditMode) {
            activity.enterEditMode();
        } else {
            activity.exitEditMode();
        }
    }

    @Override
    public void onItemCountChanged(int itemCount) {
        // The select-all state is reread from videoManager rather than passed in, so it stays in
        // step after every count change.
        activity.setAllSelected(activity.videoManager.isAllSelected());
        activity.updateDeleteCount(itemCount);
    }

    @Override
    public void onSelectionStateChanged(boolean hasSelected) {
        activity.setRightTextVisible(hasSelected);
    }

    @Override
    public void onAllSelectedChanged(boolean isAllSelected) {
        activity.setAllSelected(isAllSelected);
    }

}
