/*
 * Once it runs, marks the owning layout as pressed at the task's stored position, redraws it, and
 * clears the owner's pending-press flag.
 */
package com.baidu.searchbox.ui.viewpager;

class PressRunnable extends AdapterLinearLayout.PositionedTask {
    final AdapterLinearLayout owner;

    PressRunnable(AdapterLinearLayout owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setPressed(true);
        owner.setPressedPosition(getPosition());
        owner.invalidate();
        owner.pressPending = false;
    }
}
