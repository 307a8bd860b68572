/*
 * Callback base that turns an HTTP response into start, success, failure, update-force and finish
 * hooks. These hooks run on the creating thread when that thread has a Looper. sendResponseMessage
 * reads the body through parseResponse, which subclasses may override, and picks one outcome. Each
 * send* call wraps its outcome in a Message whose what code (0 to 4) handleMessage maps back to a
 * hook. Without a Looper, messages are handled synchronously on the sending thread.
 */
package com.baidu.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

public class AsyncResponseHandler {
    private Handler handler;

    /**
     * The handler exists only if the constructing thread has a Looper; otherwise it stays null and
     * dispatchMessage calls handleMessage directly.
     */
    public AsyncResponseHandler() {
        if (Looper.myLooper() != null) {
            handler = new ResponseMessageHandler(this);
        }
    }
    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(Object result) {
    }

    public void onUpdateForce() {
    }

    /**
     * Still reached: the default two-argument onFailure forwards here, so a subclass overriding
     * either form receives failures.
     */
    @Deprecated
    public void onFailure(ApiException err) {

    }

    public void onFailure(ApiException err, Object result) {
        this.onFailure(err);
    }

    protected void sendSuccessMessage(Object result) {
        this.dispatchMessage(this.obtainMessage(0, result));
    }

    protected void sendFailureMessage(ApiException err, Object result) {
        // The error and body are packed into a two-element array in this order; case 1 of
        // handleMessage unpacks them in the same order.
        this.dispatchMessage(this.obtainMessage(1, new Object[] { err, result }));
    }

    protected void sendStartMessage() {
        this.dispatchMessage(this.obtainMessage(2, null));
    }

    protected void sendFinishMessage() {
        this.dispatchMessage(this.obtainMessage(3, null));
    }

    protected void sendUpdateForceMessage() {
        this.dispatchMessage(this.obtainMessage(4, null));
    }

    protected void handleSuccess(Object result) {
        this.onSuccess(result);
    }

    protected void handleUpdateForce() {
        this.onUpdateForce();
    }

    protected void handleFailure(ApiException err, Object result) {
        this.onFailure(err, result);
    }

    /**
     * Codes: 0 success, 1 failure, 2 start, 3 finish, 4 update-force. Any other what value is
     * ignored.
     */
    protected void handleMessage(Message message) {
        Object[] result;

        switch (message.what) {
        case 0:
            this.handleSuccess(message.obj);
            break;
        case 1:
            result = (Object[]) message.obj;
            this.handleFailure((ApiException) result[0], result[1]);
            break;
        case 2:
            this.onStart();
            break;
        case 3:
            this.onFinish();
            break;
        case 4:
            this.handleUpdateForce();
            break;
        }
    }

    /**
     * With a handler, the message is queued and its hook runs later on the Looper thread; without
     * one, the hook runs before this method returns.
     */
    protected void dispatchMessage(Message message) {
        if (this.handler != null) {
            this.handler.sendMessage(message);
        } else {
            this.handleMessage(message);
        }
    }

    /**
     * The handler's obtainMessage sets the message target, which sendMessage needs; without a
     * handler, a pooled Message is filled in by hand.
     */
    protected Message obtainMessage(int responseMessageId, Object responseMessageData) {
        Message msg = null;
        if (this.handler != null) {
            msg = this.handler.obtainMessage(responseMessageId, responseMessageData);
        } else {
            msg = Message.obtain();
            msg.what = responseMessageId;
            msg.obj = responseMessageData;
        }
        return msg;
    }

    // Pre-processing of messages
    void sendResponseMessage(HttpResponse response) {
        // Sends exactly one outcome. A status of 300 or above is a failure carrying the status
        // code and reason, e.g. 404 with "Not Found". A String body equal to "updateforce"
        // triggers update-force instead of success. If parsing throws, responseBody may still be
        // null; an ApiException is passed on as is and any other exception is wrapped with its
        // message.
        StatusLine status = response.getStatusLine();
        Object responseBody = null;
        try {
            responseBody = this.parseResponse(response);
            if (status.getStatusCode() >= 300) {
                this.sendFailureMessage(new ApiException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
            }else {
                if(responseBody instanceof String && "updateforce".equals(responseBody)){
                    this.sendUpdateForceMessage();
                }else{
                    this.sendSuccessMessage(responseBody);
                }
            }
        } catch (ApiException e) {
            this.sendFailureMessage(e, responseBody);
        }catch (Exception e) {
            this.sendFailureMessage(new ApiException(e.getMessage()), responseBody);
        }
    }

    protected Object parseResponse(HttpResponse response) throws Exception {
        String result = null;
        InputStream is = null;
        Reader reader = null;
        try {
            HttpEntity entity = response.getEntity();
            InputStream instream = entity.getContent();

            is = new BufferedInputStream(instream);

            // mark(2) lets reset() rewind after peeking the first two bytes, so the reader still
            // sees the whole body. An empty body gives readBytes -1, and the plain stream is used.
            is.mark(2);
            // Test for GZIP-encoding
            byte[] buffer = new byte[2];
            int readBytes = is.read(buffer);
            is.reset();
            int headerValue = toUnsignedShort(buffer);

            InputStream realStream = (readBytes != -1 && headerValue == 0x1f8b) ?
                                new GZIPInputStream(is) : is;

            // Always decoded as UTF-8, whatever charset the response declares.
            reader = new InputStreamReader(realStream, "utf-8");

            int len = 100;
            char data[] = new char[len];
            StringBuilder strBuilder = new StringBuilder();

            int readPos = 0;
            // Reads in 100-char chunks until read returns -1 (or 0) and appends only the chars
            // actually read.
            while (true) {
                readPos = reader.read(data);
                if (readPos > 0) {
                    strBuilder.append(data, 0, readPos);
                } else {
                    break;
                }
            }
            result = strBuilder.toString();

        } catch (Exception e) {
            // Rethrown unchanged. The finally block closes both reader and stream, and errors
            // while closing are printed, not thrown.
            throw e;
        } finally {
            closeReader(reader);
            closeStream(is);
        }

        return result;
    }
    private int toUnsignedShort(byte[] data) {
        // Combines two bytes big-endian, e.g. 0x1f and 0x8b give 0x1f00 | 0x8b = 0x1f8b.
        return (data[0] << 8) | (data[1] & 0xff);
    }
    private void closeStream(InputStream instream) {
        if (instream != null) {
            try {
                instream.close();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }

    private void closeReader(Reader reader) {
        if (reader != null) {
            try {
               reader.close();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }

}
