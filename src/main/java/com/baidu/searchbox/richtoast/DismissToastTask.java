/*
 * Runnable posted by BaseToast to close the toast once its display time has passed.
 */
package com.baidu.searchbox.richtoast;

class DismissToastTask implements Runnable {

    final BaseToast toast;

    DismissToastTask(BaseToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.dismiss();
    }
}
