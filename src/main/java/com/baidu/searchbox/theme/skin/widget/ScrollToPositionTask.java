/*
 * Deferred task that moves the all-skins grid to a given position;
 * SkinCenterAllSkinView.setSelection posts it to the view's message queue.
 */
package com.baidu.searchbox.theme.skin.widget;

class ScrollToPositionTask implements Runnable {
    final SkinCenterAllSkinView owner;
    final int position;

    ScrollToPositionTask(SkinCenterAllSkinView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.gridView.setSelection(position);
    }
}
