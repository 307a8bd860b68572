/*
 * Four callback interfaces with the same shape, onStart followed by onError with an error number
 * and a message, for the load, join, connect and send steps.
 */
package com.baidu.searchbox.liveshow.presenter;

public interface PresenterCallbacks {

    interface LoadCallback {

        void onStart();

        void onError(int errno, String message);

    }

    interface JoinCallback {

        void onStart();

        void onError(int errno, String message);

    }

    interface ConnectCallback {

        void onStart();

        void onError(int errno, String message);

    }

    interface SendCallback {

        void onStart();

        void onError(final int errno, final String message);

    }

}
