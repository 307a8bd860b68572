package com.baidu.searchbox.ui.viewpager;

import android.view.SoundEffectConstants;
import android.view.View;

class ItemClickRunnable implements Runnable {

    final AdapterLinearLayout owner;
    final int position;
    final View view;

    ItemClickRunnable(AdapterLinearLayout owner, int position, View view) {
        this.owner = owner;
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        // A selectable layout selects the position before the listener runs, so the listener sees the new
        // selection. The click sound plays even without a listener.
        if (owner.selectable) {
            owner.selectPosition(position);
        }
        owner.playSoundEffect(SoundEffectConstants.CLICK);
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(owner, view, position);
        }
    }
}
