/*
 * Retry handler for the address book import: hides the reload layout, shows the progress bar and
 * starts the contact upload again with the activity's own callback.
 */
package com.baidu.searchbox.sociality;

import android.view.View;

class ImportAddressBookRetryListener implements View.OnClickListener {

    final ImportAdressBookActivity activity;

    ImportAddressBookRetryListener(ImportAdressBookActivity args0) {
        activity = args0;
    }

    @Override
    public void onClick(View arg0) {
        activity.mReloadLayout.setVisibility(View.GONE);
        activity.showProgressBar(true);
        ContactUploadManager.getInstance().startUpload(activity.contactsCallback);
    }

}
