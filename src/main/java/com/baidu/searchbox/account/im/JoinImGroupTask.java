/*
 * UI-thread runnable posted by GroupLoginListener after both logins hold. It joins the group in
 * EnterStarRoomJsInterface's mGid, with an empty second argument and the interface's jsCallback.
 */
package com.baidu.searchbox.account.im;

/**
 * Call {@link EnterStarRoomJsInterface#joinImGroup} function.
 */
class JoinImGroupTask implements Runnable{
    final GroupLoginListener listener;

    JoinImGroupTask(GroupLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.starRoomJsInterface.joinImGroup(listener.starRoomJsInterface.mGid,"",
                listener.starRoomJsInterface.jsCallback);
    }
}
