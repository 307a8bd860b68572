/*
 * Clears the owner's press: calls its reset, sets the pressed position to -1, unpresses it and
 * redraws.
 */
package com.baidu.searchbox.ui.viewpager;

class ResetRunnable implements Runnable {
    final AdapterLinearLayout owner;

    ResetRunnable(AdapterLinearLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reset();
        owner.setPressedPosition(-1);
        owner.setPressed(false);
        owner.invalidate();
    }
}
