/*
 * Shows a long toast with the given text when run; it needs a thread with a Looper, such as the
 * main thread.
 */
package com.baidu.sumeru.sso;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
	final Context context;
	final String message;
	public ToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}
	
	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
