/*
 * Dialog confirm listener that validates the typed user name. A valid name is stored and passed to
 * checkUsername while the input is locked; an invalid one is posted to the fragment's handler. In
 * both cases the fragment is set to finish on dismiss and setDialogShowing(false) is called.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

class UserNameConfirmListener implements DialogInterface.OnClickListener {
    final NovelInputUserNameActivity.UserNameDialogFragment owner;
    final EditText nameInput;

    UserNameConfirmListener(NovelInputUserNameActivity.UserNameDialogFragment dialog, EditText text) {
        owner = dialog;
        nameInput = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String username = nameInput.getText().toString();
        final boolean valid = owner.isValidUsername(username);
        if (valid) {
            owner.username = username;
            owner.checkUsername(username);
            
            owner.updateButtonState(2);
            // Disabling the field keeps the checked name from being edited afterwards.
            owner.mEditText.setEnabled(false);
            owner.finishOnDismiss = true;
            owner.setDialogShowing(false);
        } else {
            if (NovelInputUserNameActivity.DEBUG)
                Log.d("NovelInputUserNameActivity", "user name is illegal");
            final Message msg = Message.obtain();
            // Code 5 is also the code UserNameResponseHandler sends for server status 5; here it
            // carries the rejected name as obj.
            msg.what = 5;
            msg.obj = username;
            owner.mHandler.sendMessage(msg);
            owner.finishOnDismiss = true;
            owner.setDialogShowing(false);
        }
    }
}
