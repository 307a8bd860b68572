package com.baidu.searchbox.developer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * "异常捕获检测": after a confirm, throws an uncaught exception on the UI thread. A silent exit
 * means that a plugin installed a global handler that swallows it; a force close means none did.
 */
class ExceptionCatchTestClickListener implements View.OnClickListener {
    final AboutSettingsActivity activity;

    ExceptionCatchTestClickListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity).setTitle("异常捕获检测")
                .setMessage("检测后若出现闪退现象则认为是有插件全局捕获了不可处理的异常,\n若出现FC则认为没有插件全局捕获异常.")
                .setPositiveButton("检测", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        throw new NullPointerException("this is a debug test of the exception.");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
