/*
 * Delivers a response to the owning request's listener together with the request's config. Both
 * are read from the owner when the task runs, not when it is created, and nothing happens if the
 * listener is null.
 */
package com.baidu.searchbox.home.feed.userfollow;

import org.json.JSONObject;

class ResponseNotifyTask implements Runnable {
    final UserFollowDataRequest owner;
    final JSONObject response;
    ResponseNotifyTask(UserFollowDataRequest owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onData(owner.requestConfig, response);
        }
    }
}
