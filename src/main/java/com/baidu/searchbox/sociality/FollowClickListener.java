package com.baidu.searchbox.sociality;

import android.view.View;

import com.baidu.searchbox.statistics2.StatisticsHelper;

/**
 * Sends a follow request for the matched user and swaps the action button for a progress bar until
 * FollowResultCallback runs.
 */
class FollowClickListener implements View.OnClickListener {
    final ImportAdressBookActivity.ItemHolder holder;
    final ImportAdressBookActivity.ContactsAdapter adapterRef;
    final ContactUploadManager.ContactMatch match;

    FollowClickListener(ImportAdressBookActivity.ContactsAdapter ref, ImportAdressBookActivity.ItemHolder ih,
            ContactUploadManager.ContactMatch newMatch) {
        adapterRef = ref;
        holder = ih;
        match = newMatch;
    }

    @Override
    public void onClick(View v) {
        holder.actionView.setVisibility(View.GONE);
        holder.mProgressBar.setVisibility(View.VISIBLE);
        // Set true while the request runs; both result callbacks set it back to false.
        match.user.isFriend = true;
        FollowResultCallback resultCallback = new FollowResultCallback(this);
        SocialityHttpMethodUtils.updateRemark(adapterRef.activity, match.user.userKey,
                match.contact.name, true, resultCallback);
        StatisticsHelper.addEventValue(adapterRef.activity.getApplicationContext(),
                "018821", "1");
    }
}
