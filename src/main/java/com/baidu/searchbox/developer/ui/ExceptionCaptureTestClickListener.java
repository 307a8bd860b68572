/*
 * Opens a confirmation dialog for a plugin exception-capture test. The "检测" button runs
 * ThrowExceptionOnClickListener, which throws an uncaught exception, and "取消" just closes the
 * dialog. The dialog text tells the tester how to read the result: a silent exit versus a
 * force-close report.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.android.ext.widget.dialog.CommonAlertDialog;

    class ExceptionCaptureTestClickListener implements View.OnClickListener {
        final DebugFeaturesPanel panel;

        ExceptionCaptureTestClickListener(DebugFeaturesPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View v) {
            CommonAlertDialog.AlertDialogBuilder builder = new CommonAlertDialog.AlertDialogBuilder(panel.mContext);
            builder.setTitle("异常捕获检测").setMessage("这是一个针对插件的异常捕获检测小\n"+
                    "功能,目的是防止部分插件跟框应用在相同进程时增加了全局捕获从而导致部分异常不能正常通过MTJ反应出来的情况;\n"+
                    "检测后若出现闪退现象则认为是有插件全局捕获了不可处理的异常,\n"+
                    "若出现FC则认为没有插件全局捕获异常.").setPositiveButton("检测", new ThrowExceptionOnClickListener(ExceptionCaptureTestClickListener.this)).setNegativeButton("取消", null).create().show();
        }
    }
