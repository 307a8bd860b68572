/*
 * Runnable that fetches the WebkitKernelPlugin instance on whatever thread runs it and sends it as
 * the message object to the given handler. The handler's handleMessage then acts on the plugin on
 * the handler's own thread.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

final class KernelLoadTask implements Runnable {

    final Context context;

    final Handler handler;

    KernelLoadTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        Message message = handler.obtainMessage();
        message.obj = plugin;
        handler.sendMessage(message);
    }
}
