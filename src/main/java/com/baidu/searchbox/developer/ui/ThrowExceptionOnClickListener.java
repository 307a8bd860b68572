/*
 * Positive-button handler for the exception-capture dialog that throws a NullPointerException on
 * the UI thread; nothing here catches it, so it reaches whatever uncaught-exception handling the
 * process has.
 */
package com.baidu.searchbox.developer.ui;

import android.content.DialogInterface;

class ThrowExceptionOnClickListener implements DialogInterface.OnClickListener {
            final ExceptionCaptureTestClickListener owner;

            ThrowExceptionOnClickListener(ExceptionCaptureTestClickListener owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                throw new NullPointerException("this is a debug test of the exception.");
            }
        }
