/*
 * Puts fixed demo values into MineFragment's portrait and name fields and refreshes the header
 * with them; MineFragment.onStart posts it to the UI thread in the test project.
 */
package com.baidu.bainuosdk.personal;

class ProfileTestRunnable implements Runnable {
    final MineFragment fragment;

    ProfileTestRunnable(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.portrait = "http://portrait.example/sys/portrait/item/sample.jpg";
        fragment.displayName = "demo_user";
        fragment.updateUserInfo(fragment.portrait, fragment.displayName);
    }
}
