/*
 * On every login status change, whichever the old and new states, schedules a NewTipSyncTask under
 * the name personal_center_item_update; the task receives this listener, whose sync field holds
 * the PersonalCenterItemInfoSyncExec passed in.
 */
package com.baidu.searchbox.personalcenter;

import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.common.task.TaskScheduler;

class PersonalCenterSyncAccountListener implements BoxAccountManager.AccountStatusChangedListener {
    final PersonalCenterItemInfoSyncExec sync;

    PersonalCenterSyncAccountListener(PersonalCenterItemInfoSyncExec personalCenterSync) {
        this.sync = personalCenterSync;
    }

    @Override
    public void onLoginStatusChanged(boolean oldStatus, boolean newStatus) {
        TaskScheduler.execute(new NewTipSyncTask(this), "personal_center_item_update");
    }
}
