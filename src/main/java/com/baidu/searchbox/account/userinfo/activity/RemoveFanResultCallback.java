/*
 * Receives the remove-fan reply and updates the web activity reached through the parent listener.
 * Both paths hide the loading view first. Success downgrades the cached relation and rebuilds the
 * menu, while failure only shows a toast picked by error code.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.Relation;
import com.baidu.searchbox.sociality.data.ResponseCallback;

class RemoveFanResultCallback implements ResponseCallback {
    final RemoveFanDialogListener parent;

    RemoveFanResultCallback(final RemoveFanDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String msg) {
        parent.activity.hideLoadingView();
        // Only the incoming side is dropped: FOLLOW_EACH_OTHER becomes FOLLOWED, and every other
        // relation becomes NONE.
        if (parent.activity.mRelation == Relation.FOLLOW_EACH_OTHER) {
            parent.activity.mRelation = Relation.FOLLOWED;
        } else {
            parent.activity.mRelation = Relation.NONE;
        }
        Toast.makeText(parent.activity.getApplicationContext(),
                       R.string.delfans_success, Toast.LENGTH_SHORT).show();
        // The menu is rebuilt from the relation just stored so its entries match the new state.
        parent.activity.updateMune(parent.activity.mRelation);
    }

    @Override
    public void onFailor(int errCode, String msg) {
        parent.activity.hideLoadingView();
        // Code 1 shows the network error text and code 2 the removal failure text; any other code
        // shows msg from the server.
        if (errCode == 1) {
            Toast.makeText(parent.activity.getApplicationContext(),
                           R.string.net_error, Toast.LENGTH_SHORT).show();
        } else if (errCode == 2) {
            Toast.makeText(parent.activity.getApplicationContext(),
                           R.string.delfans_fail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parent.activity.getApplicationContext(), msg,
                           Toast.LENGTH_SHORT).show();
        }
    }
}
