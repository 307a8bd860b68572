/*
 * Turns the outcome of a bookshelf data request into messages on the fragment's mShelfHandler, so
 * results are applied on the handler's thread rather than in the callback. A parsed BookListResult
 * goes out as what 1 with the result attached. No response and network exceptions both go out as
 * what 2. These codes match the cases that ShelfDataHandler switches on.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.os.Message;
import android.util.Log;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.story.data.BookListResult;

import java.util.List;

/**
 *  获取书架数据callback
 */
class ShelfDataCallback extends ResponseHandler2<BookListResult> {
    final NovelBookShelfFragment fragment;


    ShelfDataCallback(NovelBookShelfFragment novelBookShelfFragment) {
        fragment = novelBookShelfFragment;
    }

    /* (non-Javadoc)
     * @see com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2#handleResponse(int, java.util.List, java.lang.Object)
     */
    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> config, BookListResult t) {
        postShelfData(statusCode, config, (BookListResult) t);
    }
    
    /**
     * Sends the result to mShelfHandler as what 1, the success code. Every failure path below sends
     * what 2 with no object.
     */
    public void postShelfData(int statusCode, List<RequestParam<String>> config, BookListResult result) {
        // A fresh Message is built here, while the failure paths take theirs from the handler with
        // obtainMessage. A null result is still sent as what 1.
        Message msg = new Message();
        msg.obj = result;
        msg.what = 1;
        fragment.mShelfHandler.sendMessage(msg);
    }
    /* (non-Javadoc)
     * @see com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2#handleNoResponse(int, java.util.List)
     */
    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> config) {
        // A missing or unparsed response shares code 2 with network errors, so the handler sees
        // only that the request failed.
        Message msg = fragment.mShelfHandler.obtainMessage(2);
        msg.sendToTarget();
        if (NovelBookShelfFragment.DEBUG) {
            Log.e("NovelBookShelfFragment", "No response or parse error!");
        }
    }
    
    /* (non-Javadoc)
     * @see com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2#handleNetException(int)
     */
    @Override
    public void handleNetException(int statusCode) {
        // The status code is not forwarded; the message carries only what 2.
        Message msg = fragment.mShelfHandler.obtainMessage(2);
        msg.sendToTarget();
        if (NovelBookShelfFragment.DEBUG) {
            Log.e("NovelBookShelfFragment", "Network error!");
        }
    }
}
