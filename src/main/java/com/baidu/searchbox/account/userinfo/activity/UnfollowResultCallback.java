/*
 * Applies the unfollow reply to the web activity held by the parent listener. Both paths hide the
 * loading view first. Success sets the cached relation to NONE, shows a toast, then refreshes the
 * action zones and the menu; failure shows a toast chosen by error code.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.Relation;
import com.baidu.searchbox.sociality.data.ResponseCallback;

class UnfollowResultCallback implements ResponseCallback {
    final UnfollowDialogListener parent;

    UnfollowResultCallback(final UnfollowDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String msg) {
        parent.activity.hideLoadingView();
        // Unlike the remove-fan path, there is no mutual-follow case here: the relation becomes
        // NONE whatever it was before.
        parent.activity.mRelation = Relation.NONE;
        Toast.makeText(parent.activity.getApplicationContext(),
                       R.string.unfollow_success, Toast.LENGTH_SHORT).show();
        parent.activity.updateActionZones();
        // The menu is given the NONE relation stored just above.
        parent.activity.updateMune(parent.activity.mRelation);
    }

    @Override
    public void onFailor(int errCode, String msg) {
        parent.activity.hideLoadingView();
        // Code 1 shows the network error text and code 2 the unfollow failure text; any other code
        // shows msg from the server.
        if (errCode == 1) {
            Toast.makeText(parent.activity.getApplicationContext(),
                           R.string.net_error, Toast.LENGTH_SHORT).show();
        } else if (errCode == 2) {
            Toast.makeText(parent.activity.getApplicationContext(),
                           R.string.unfollow_fail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parent.activity.getApplicationContext(), msg,
                           Toast.LENGTH_SHORT).show();
        }
    }
}
