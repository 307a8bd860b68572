/*
 * Runnable that applies a sub-tab expand or collapse. On collapse it first updates the tab state.
 * In both cases it then sets the expand button's selection and animates the sub-tabs.
 */
package com.baidu.searchbox.discovery.picture.widget;

class SelectionRunnable implements Runnable {
    final PictureAlbumLayout.CategoryMenuListener listener;
    final boolean selected;

    SelectionRunnable(PictureAlbumLayout.CategoryMenuListener listener, boolean selected) {
        this.listener = listener;
        this.selected = selected;
    }

    @Override
    public void run() {
        if (!selected) {
            listener.applyTabState(selected);
        }

        listener.albumLayout.subTabExpandButton.setSelected(selected);
        listener.animateSubTabs(selected);
    }
}
