/*
 * Shows the outcome of a QR image save as a success or failure toast. It uses the application
 * context of the activity reached through the parent save runnable, so it needs no activity
 * reference of its own.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.widget.Toast;

import com.baidu.searchbox.R;

class UserQrcodeSaveResultRunnable implements Runnable {
    final UserQrcodeSaveRunnable parent;
    final boolean success;

    UserQrcodeSaveResultRunnable(UserQrcodeSaveRunnable parent, boolean success) {
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            Toast.makeText(parent.activity.getApplicationContext(),
                    R.string.qrcode_save_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parent.activity.getApplicationContext(),
                    R.string.qrcode_save_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
