/*
 * Network callback for the name dialog that turns the server's check result into a message on the
 * fragment's handler. It carries the returned name on success and sends code 6 when there is no
 * response or the network fails.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Message;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.story.data.ResponseStatus;

import java.util.List;

class UserNameResponseHandler extends ResponseCallback.ResponseHandler2 {
    final NovelInputUserNameActivity.UserNameDialogFragment owner;

    UserNameResponseHandler(NovelInputUserNameActivity.UserNameDialogFragment dialog) {
        owner = dialog;
    }

    @Override
    public void handleResponse(int requestId, List requestParams,
            Object data)
    {
        // data must be a ResponseStatus, or the cast throws.
        ResponseStatus status = (ResponseStatus) data;
        handleNameStatus(requestId, requestParams, status);
    }

    // Maps the server status code to the handler message of the same value
    public void handleNameStatus(int requestId, List<RequestParam<String>> requestParams,
            ResponseStatus status)
    {
        int s = status.getStatus();
        final Message msg = new Message();
        switch (s) {
            case 0:
                String name = status.getName();
                // A null name is sent as an empty string, so the handler always receives a
                // non-null obj with code 0.
                if (null == name) {
                    name = "";
                }
                msg.what = 0;
                msg.obj = name;
                break;
            case 1:
                msg.what = 1;
                break;
            case 2:
                msg.what = 2;
                break;
            case 3:
                msg.what = 3;
                break;
            case 4:
                msg.what = 4;
                break;
            case 5:
                msg.what = 5;
                break;
            // An unknown status leaves the new Message at its default what of 0 with a null obj,
            // so it arrives like a success without a name.
            default: break;
        }
        owner.mHandler.sendMessage(msg);
    }

    @Override
    public void handleNoResponse(int requestId,
            List requestParams) {
        // Message.obtain binds the target handler, so sendToTarget delivers code 6 to that
        // handler.
        Message.obtain(owner.mHandler, 6).sendToTarget();
    }
    
    @Override
    public void handleNetException(int requestId) {
        Message.obtain(owner.mHandler, 6).sendToTarget();
    }
}
