/*
 * Handles the result of adding the viewed user to the blacklist, reaching the activity through the
 * click listener that started the request. The loading view is hidden first. Errno 0 records
 * Relation.ADD_TO_BLACKLIST and refreshes the menu and action zones. Errno 1 shows the no-network
 * toast and 2 the add-failure toast. Other codes show the server's msg, falling back to that
 * failure toast when msg is empty.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.account.AccountBlackListApi;
import com.baidu.searchbox.sociality.Relation;

class WebActivityAddBlacklistCallback implements AccountBlackListApi.AddBlackListCallback {

    final WebActivityAddBlacklistClickListener addListener;

    WebActivityAddBlacklistCallback(WebActivityAddBlacklistClickListener listener) {
        this.addListener = listener;
    }

    @Override
    public void onAddResult(int errno, String msg) {
        addListener.activity.hideLoadingView();
        if (errno == 0) {
            // mRelation is set before updateMune is called with it, so the menu is built for the
            // new relation.
            addListener.activity.mRelation = Relation.ADD_TO_BLACKLIST;
            Toast.makeText(addListener.activity.getApplicationContext(),
                    R.string.add_black_list_success, Toast.LENGTH_SHORT).show();
            addListener.activity.updateMune(addListener.activity.mRelation);
            addListener.activity.updateActionZones();
        } else if (errno == 1) {
            Toast.makeText(addListener.activity.getApplicationContext(),
                    R.string.user_info_save_no_network, Toast.LENGTH_SHORT).show();
        } else if (errno == 2) {
            Toast.makeText(addListener.activity.getApplicationContext(),
                    R.string.add_black_list_fail, Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(addListener.activity.getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(addListener.activity.getApplicationContext(),
                        R.string.add_black_list_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
