package com.baidu.searchbox.sociality;

import android.view.View;

import com.baidu.searchbox.R;

import java.util.List;

/**
 * A non-empty list is grouped into the adapter. Otherwise the empty-relation note shows and the
 * reload layout hides.
 */
class ShowContactsOrEmptyRefreshRunnable implements Runnable {
    final ImportAdressBookActivity.ContactsCallback activityRef;
    final List contactList;

    ShowContactsOrEmptyRefreshRunnable(ImportAdressBookActivity.ContactsCallback ref, List contacts) {
        activityRef = ref;
        contactList = contacts;
    }

    @Override
    public void run() {
        if (contactList != null && contactList.size() > 0) {
            activityRef.adapter.groupContacts(contactList);
        } else {
            this.activityRef.activity.emptyContactNote.setVisibility(View.VISIBLE);
            this.activityRef.activity.emptyContactNote.setText(this.activityRef.activity
                    .getResources().getString(R.string.socialtiy_address_book_relation_null));
            this.activityRef.activity.mReloadLayout.setVisibility(View.GONE);
        }

        // Runs in both cases, so progress always stops and the list leaves its loading state.
        this.activityRef.activity.showProgressBar(false);
        this.activityRef.activity.contactList.onLoadFinished(this.activityRef.activity.footerView);
    }
}
