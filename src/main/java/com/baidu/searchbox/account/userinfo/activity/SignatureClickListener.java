/*
 * Click handler that opens AccountUserSignatureActivity prefilled with the current signature under
 * "extra_data_signature_key". It uses request code 2005, which sets its result apart from the
 * other editors' codes 2001, 2004 and 2006.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.Intent;
import android.view.View;

class SignatureClickListener implements View.OnClickListener {
    final AccountUserInfoEditActivity activity;

    SignatureClickListener(final AccountUserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AccountUserSignatureActivity.class);
        intent.putExtra("extra_data_signature_key",
                        activity.mSignatureText);
        activity.startActivityForResult(intent, 2005);
    }
}
