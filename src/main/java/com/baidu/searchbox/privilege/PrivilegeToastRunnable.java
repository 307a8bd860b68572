/*
 * Carries one toast message from the script bridge to the main thread, where run shows it using
 * the application context.
 */
package com.baidu.searchbox.privilege;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.util.Utility;

class PrivilegeToastRunnable implements Runnable {
    final PrivilegeCenterJsInterface jsInterface;
    final String message;

    PrivilegeToastRunnable(PrivilegeCenterJsInterface jsInterface, String message) {
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        Utility.showToast(AppRuntime.getAppContext(), message);
    }
}
