package com.baidu.searchbox.sociality;

import android.view.View;

import java.util.List;

/**
 * Hides progress, shows the footer and replaces the adapter data. Only a non-empty list does this;
 * null or empty changes nothing.
 */
class ShowContactsRunnable implements Runnable {
    final ImportAdressBookActivity.ContactsCallback activityRef;
    final List contactList;

    ShowContactsRunnable(ImportAdressBookActivity.ContactsCallback ref, List contacts) {
        activityRef = ref;
        contactList = contacts;
    }

    @Override
    public void run() {
        if (contactList != null && contactList.size() > 0) {
            this.activityRef.activity.showProgressBar(false);

            this.activityRef.activity.footerView.setVisibility(View.VISIBLE);
            this.activityRef.adapter.setData(contactList);
        }
    }
}
