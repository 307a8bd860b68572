/*
 * Positive-button handler of the chat clear dialog: it asks BIMManager to delete the messages for
 * owner.chatBuid, then shows the success toast.
 */
package com.baidu.searchbox.push.set;

import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class ClearMsgDialogListener implements DialogInterface.OnClickListener {

    final ChatSetState owner;

    ClearMsgDialogListener(ChatSetState owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BIMManager.deleteMsgs(SearchBoxApp.getAppContext(), 0, owner.chatBuid, false);
        // The toast follows the delete call directly, without any result being checked.
        Toast.makeText(SearchBoxApp.getAppContext(), R.string.clear_msg_success, Toast.LENGTH_SHORT).show();
    }

}
