/*
 * Push-message listener that only records, on the shared state object, that a fetch has completed.
 * The message lists, the keys to delete and the expiry time are not read, and an error leaves the
 * flag unchanged.
 */
package com.baidu.searchbox.personalcenter;

import com.baidu.searchbox.push.PushMsgManager;

import java.util.List;

class PersonalCenterPushListener implements PushMsgManager.PushFetchListener {
    final PersonalCenterState personalCenterState;

    PersonalCenterPushListener(PersonalCenterState personalCenterState) {
        this.personalCenterState = personalCenterState;
    }

    @Override
    public void onPushMsgFetchCompleted(
            List<? extends PushMsgManager.PushMsg> singlePushMsgs,
            List<Long> singleMsgKeysNeedToDel,
            List<? extends PushMsgManager.PushMsg> batchPushMsgs,
            List<? extends PushMsgManager.PushMsg> relayPushMsgs,
            int maxExpireTime) {
        // Set to true on every completed fetch, even when all lists are empty, and never cleared
        // here.
        personalCenterState.mFetchPushMsg = true;
    }

    @Override
    public void onFetchPushMsgError(int errCode, int maxExpireTime) {
    }
}
