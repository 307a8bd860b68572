/*
 * InvokeMessageExecutor.dispatch posts this Runnable to the UI thread after the command passes its
 * availability check; run hands the stored command string to Utility.invokeCommand with the
 * application context.
 */
package com.baidu.searchbox.push.systemnotify;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.util.Utility;

class InvokeCommandTask implements Runnable {
    final InvokeMessageExecutor owner;
    final String command;
    InvokeCommandTask(InvokeMessageExecutor owner, String command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public void run() {
        Utility.invokeCommand(AppRuntime.getAppContext(), command);
    }
}
