/*
 * Runnable that BaseToast posts to the main looper to add the toast window, printing any exception
 * instead of letting it crash that thread.
 */
package com.baidu.searchbox.richtoast;

class ShowToastTask implements Runnable {

    final BaseToast toast;

    ShowToastTask(BaseToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        try {
            toast.addToWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
