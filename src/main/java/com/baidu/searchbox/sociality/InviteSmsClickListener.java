package com.baidu.searchbox.sociality;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

/**
 * Opens an SMS compose screen to the contact's phone, prefilled with an invite naming the
 * signed-in user, and records a statistics event.
 */
class InviteSmsClickListener implements View.OnClickListener {
    final ImportAdressBookActivity.ContactsAdapter adapterRef;
    final ContactUploadManager.ContactMatch match;

    InviteSmsClickListener(ImportAdressBookActivity.ContactsAdapter ref, ContactUploadManager.ContactMatch m) {
        adapterRef = ref;
        match = m;
    }

    @Override
    public void onClick(View v) {
        // ACTION_VIEW with an smsto: URI opens a compose screen; nothing is sent automatically.
        Uri smsToUri = Uri.parse("smsto:" + match.contact.phone);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", adapterRef.activity.getString(R.string.sociality_invite_note,
                AccountPluginManager.getInstance(adapterRef.activity).getDisplayName()));
        adapterRef.activity.startActivity(intent);
        StatisticsHelper.addEvent(SearchBoxApp.getAppContext(), "018819");
    }
}
