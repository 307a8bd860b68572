/*
 * Shows a short failure toast when the IM plugin reports that opening a chat did not succeed.
 */
package com.baidu.searchbox.account.im;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class ChatLaunchResultListener implements ImPluginHelper.ChatInvokeCallback {
    
    final GroupListActivity activity;
    
    ChatLaunchResultListener(GroupListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(int errorCode) {
        // Zero means the chat opened; any other code, negative ones included, shows the failure
        // toast using the application context.
        if (errorCode != 0)
            Toast.makeText(activity.getApplicationContext(),
                    R.string.account_invoke_chat_fail, Toast.LENGTH_SHORT).show();      
    }

    
}
