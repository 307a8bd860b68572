package com.baidu.searchbox.developer;

import android.widget.Toast;

/**
 * Shows the raw response string as a long toast, using the task's context.
 */
class LocationResultToast implements Runnable {

    final LocationRequestTask task;

    final String message;

    LocationResultToast(LocationRequestTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(task.context, message, Toast.LENGTH_LONG).show();
    }
}
