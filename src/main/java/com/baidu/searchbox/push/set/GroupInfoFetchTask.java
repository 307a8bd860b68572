package com.baidu.searchbox.push.set;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the IM SDK for info on the given groups and hands the result to GroupInfoFetchCallback.
 */
class GroupInfoFetchTask implements Runnable {

    final StarGroupSettingState owner;

    final List groups;

    GroupInfoFetchTask(StarGroupSettingState owner, List groups) {
        this.owner = owner;
        this.groups = groups;
    }

    @Override
    public void run() {
        // The raw List is cast, so groups must actually be an ArrayList.
        ImSdkManager.getInstance(SearchBoxApp.getAppContext()).getGroupInfo((ArrayList) groups, new GroupInfoFetchCallback(this));
    }

}
