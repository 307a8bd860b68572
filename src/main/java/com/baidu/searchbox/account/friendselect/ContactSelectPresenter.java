/*
 * Contract for a presenter that loads selectable contacts, reports them through a
 * SelectionCallback and reacts to permission results and resume.
 */
package com.baidu.searchbox.account.friendselect;

import android.app.Activity;

public interface ContactSelectPresenter {
    void loadContacts();
    void setCallback(SelectionCallback callback);
    void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    void setActivity(Activity activity);
    void onResume();
}
