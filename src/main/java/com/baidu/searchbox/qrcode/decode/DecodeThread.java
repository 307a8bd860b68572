/*
 * Runs a dedicated thread with its own Looper and a DecodeHandler; getHandler blocks on a
 * one-count latch until run has created that handler, so other threads can call it before the loop
 * has started.
 */
package com.baidu.searchbox.qrcode.decode;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

	public static final boolean DEBUG = BarcodeReader.DEBUG;

    private Handler handler;

    private final CountDownLatch latch;

    DecodeThread() {
        if (DEBUG) Log.d("Decode", "new DecodeThread()");
        setName("barcode decode thread");
        latch = new CountDownLatch(1);
    }

    Handler getHandler() {
        try {
            latch.await();
        } catch (InterruptedException ie) {
            if (DEBUG) Log.e("Decode", "InterruptedException:", ie);
        }
        return handler;
    }

    public void quitLooper() {
        getHandler().getLooper().quit();
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler();
        // Released only after the handler field is set, so a caller returning from await normally
        // gets a non-null handler.
        latch.countDown();
        Looper.loop();
    }

}
