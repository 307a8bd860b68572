/*
 * Listens for message operations on behalf of a ServiceSetState. Both onExecuteResult and
 * onDeleteResult have empty bodies, so neither the status nor the message is acted on.
 */
package com.baidu.searchbox.push.set;

import com.baidu.searchbox.push.MessageOperation;
import com.baidu.searchbox.push.MyMessageItem;

/* Listener for operating pushed message*/
class PushResultListener implements MessageOperation.OperationListener {

    final ServiceSetState state;

    PushResultListener(ServiceSetState state) {
        this.state = state;
    }

    @Override
    public void onExecuteResult(int status, MyMessageItem msg) {
    }

    @Override
    public void onDeleteResult(int status, MyMessageItem msg) {
    }
}
