/*
 * Runnable whose only action is to finish the held UserExperienceNewActivity when run.
 */
package com.baidu.searchbox;

class UserExperienceFinishTask implements Runnable {

    final UserExperienceNewActivity activity;

    UserExperienceFinishTask(UserExperienceNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
