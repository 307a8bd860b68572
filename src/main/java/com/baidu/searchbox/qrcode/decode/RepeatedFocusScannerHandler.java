/*
 * Runs the camera scanning loop on this handler while decoding happens on a DecodeThread. Each
 * cycle asks CameraManager for a preview frame and attaches a DECODE message aimed at the decode
 * thread's handler, with replyTo pointing back here. Success hands the result to ScannerView and
 * ends the loop. A failure restarts the loop, except every failureLimit-th failure, which starts
 * autofocus with a timed retry instead. messageState allows at most one frame request in flight,
 * and stopped turns every queued message into a no-op after stop or quitSynchronously.
 */
package com.baidu.searchbox.qrcode.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.result.webfile.WebFileChecker;
import com.baidu.searchbox.qrcode.ui.ScannerView;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.android.camera.CameraManager;
import com.google.zxing.searchbox.client.result.ParsedResult;
import com.google.zxing.searchbox.client.result.ParsedResultType;
import com.google.zxing.searchbox.client.result.URIParsedResult;

public class RepeatedFocusScannerHandler extends ScannerHandler {

    public static final boolean DEBUG = BarcodeConfig.isLog();

    public static final String TAG = "RepeatedScannerHandler";

    final DecodeThread decodeThread;

    private final CameraManager cameraManager;

    private State state;

    private Messenger replyMessenger;

    private ScannerView scannerView;

    /**
     * FREE means a new frame may be requested, WORKING that one is outstanding, DONE that a result
     * was delivered; volatile so that a write on one thread is seen on others.
     */
    volatile MessageState messageState = MessageState.FREE;

    private volatile boolean stopped;

    /**
     * Counts consecutive failures and is reset to 0 only when it reaches failureLimit; a success
     * does not reset it.
     */
    int failureCount = 0;

    int failureLimit = 2;

    int focusRetryLimit = 3;

    int focusDelayMs = 3000;

    Camera.AutoFocusCallback autoFocusCallback;

    public RepeatedFocusScannerHandler(ScannerView scannerView, CameraManager camManager) {
        if (DEBUG) {
            Log.d(TAG, "new ScannerHandler()");
        }
        decodeThread = new DecodeThread();
        decodeThread.start();
        state = State.SUCCESS;
        replyMessenger = new Messenger(this);
        this.scannerView = scannerView;
        this.cameraManager = camManager;
        autoFocusCallback = new RepeatedFocusAutoFocusListener(RepeatedFocusScannerHandler.this);
    }

    /**
     * Starts a focus attempt and schedules RETRY_AUTO_FOCUS, whose handling calls this method
     * again, so focusing repeats every focusDelayMs (3000 ms) until that message is removed.
     */
    private void requestAutoFocus() {
        cameraManager.autoFocus(autoFocusCallback);
        sendEmptyMessageDelayed(DecodeMsgData.RETRY_AUTO_FOCUS, focusDelayMs);
    }

    private void restartPreview() {
        if (DEBUG) {
            Log.d(TAG, "restartPreviewAndDecode(mState=" + state + ")");
        }

        // Acts only after a success; in PREVIEW, DONE or PAUSE a restart request is ignored.
        if (state == State.SUCCESS) {
            startPreviewAndDecode2();
        }
    }

    private void startPreviewAndDecode2() {
        if (DEBUG) {
            Log.d(TAG, "startPreviewAndDecode(mState=" + state + ")");
        }

        // Skipped while a frame request is outstanding, so repeated START_PREVIEW messages cannot
        // queue several frames.
        if (messageState != MessageState.WORKING) {
            state = State.PREVIEW;
            BarcodeType type = scannerView.getBarcodeType();
            if (DEBUG) {
                Log.d(TAG, "mCameraManager.requestPreviewFrame(type=" + type + ")");
            }
            Rect rect = scannerView.getPreviewRect();
            // The frame bytes are null here, and the view's width and height are given as the
            // frame size the DecodeHandler crops from.
            DecodeMsgData data = new DecodeMsgData(type, null, rect, scannerView.getWidth(), scannerView.getHeight());
            Message msg = decodeThread.getHandler().obtainMessage(DecodeMsgData.DECODE, data);
            msg.arg1 = data.source.getValue();
            msg.replyTo = replyMessenger;
            cameraManager.requestPreviewFrame(msg);
            messageState = MessageState.WORKING;
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (stopped) {
            return;
        }
        switch (message.what) {

        case DecodeMsgData.DECODE_SUCCEEDED:
            if (DEBUG) {
                Log.d(TAG, "ScannerHandler: Got decode succeeded message");
            }
            state = State.SUCCESS;

            Result rawResult = (Result)message.obj;
            ParsedResult pr =rawResult.getParsedResult();

            if (BarcodeConfig.isLog()) {
                Log.d(TAG, "focuscustom Got decode succeeded message result = " + pr.getDisplayResult());
            }

            // URI results that WebFileChecker accepts are retyped to WEB_FILE before the view sees
            // them.
            if (pr instanceof URIParsedResult) {
                URIParsedResult result = (URIParsedResult) pr;
                String uri = result.getURI();
                if (WebFileChecker.checkWebFile(scannerView.getContext(), uri)) {
                    result.setType(ParsedResultType.WEB_FILE);
                }
            }
            scannerView.handleDecodeResult(rawResult, DecodeSource.convert(message.arg1));
            // DONE stops start() from restarting the loop until stop() resets messageState to
            // FREE.
            messageState = MessageState.DONE;
            break;

        case DecodeMsgData.DECODE_FAILED:
            if (DEBUG) {
                Log.d(TAG, "ScannerHandler: Got decode failed message");
            }

            scannerView.handleDecodeResult(null, DecodeSource.convert(message.arg1));
            messageState = MessageState.FREE;

            failureCount++;
            // With failureLimit 2, the first failure requests a new frame at once; the second
            // resets the count and starts autofocus without requesting a frame here.
            if (failureCount == failureLimit) {
                failureCount = 0;
                requestAutoFocus();
            } else {
                startPreviewAndDecode2();
            }
            break;

        case DecodeMsgData.RESTART_PREVIEW:
            if (DEBUG) {
                Log.d(TAG, "ScannerHandler: Got restart preview message");
            }
            restartPreview();
            break;

        case DecodeMsgData.START_PREVIEW:
            startPreviewAndDecode2();
            break;

        case DecodeMsgData.RETRY_AUTO_FOCUS:
                requestAutoFocus();
            break;
        }
    }

    @Override
    public void quitSynchronously() {
        state = State.DONE;
        stopped = true;
        // Pending focus retries are removed so focusing stops, and state DONE also makes
        // restartPreview ignore later requests.
        removeMessages(DecodeMsgData.RETRY_AUTO_FOCUS);
        cameraManager.stopPreview(new RepeatedFocusCameraCallback(RepeatedFocusScannerHandler.this));
    }

    @Override
    public void start() {
        if (BarcodeConfig.isLog()) {
            Log.d(TAG, "focuscustom start scan");
        }
        if (messageState != MessageState.DONE) {
            stopped = false;
            cameraManager.startPreview(null);
            startPreviewAndDecode2();
        }
    }

    @Override
    public void stop() {
        // Resetting to FREE lets a later start() request frames again; pending DECODE messages on
        // the decode thread and every queued reply, restart or retry here are discarded.
        messageState = MessageState.FREE;
        stopped = true;
        decodeThread.getHandler().removeMessages(DecodeMsgData.DECODE);
        removeMessages(DecodeMsgData.DECODE_SUCCEEDED);
        removeMessages(DecodeMsgData.DECODE_FAILED);
        removeMessages(DecodeMsgData.RESTART_PREVIEW);
        removeMessages(DecodeMsgData.RETRY_AUTO_FOCUS);
        removeMessages(DecodeMsgData.START_PREVIEW);
    }

    @Override
    public void startDecodeBitmap(Bitmap bitmap) {
        if (DEBUG) {
            Log.d(TAG, "restartPreviewAndDecode(mState=" + state + ")");
        }

        // PAUSE stops restartPreview from resuming the camera loop while the bitmap is decoded.
        state = State.PAUSE;

        BarcodeType type = scannerView.getBarcodeType();
        if (DEBUG) {
            Log.d(TAG, "mCameraManager.requestPreviewFrame(type=" + type + ")");
        }

        // Unlike the camera path, the message goes straight to the decode thread, and messageState
        // is left unchanged.
        DecodeMsgData msg = new DecodeMsgData(type, bitmap);
        Message message = decodeThread.getHandler().obtainMessage(DecodeMsgData.DECODE, msg);
        message.arg1 = msg.source.getValue();
        message.replyTo = replyMessenger;
        message.sendToTarget();
    }

    enum MessageState {
        FREE, WORKING, DONE
    }

    enum State {
        PREVIEW, SUCCESS, DONE, PAUSE
    }
}
