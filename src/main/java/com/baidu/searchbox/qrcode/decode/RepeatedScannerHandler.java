/*
 * Drives repeated barcode scanning: it owns a decode thread, hands the camera manager a decode
 * request (what 0) addressed to that thread, and receives replies through a Messenger wrapping
 * itself. A failure reply (1) reports null to the view and at once requests another frame, while a
 * success reply (2) reports the result and marks the round DONE, which makes start do nothing.
 * messageState keeps a second frame request from being issued while one is outstanding. stop
 * clears the queues and ignores later replies, and quitSynchronously stops the preview and lets
 * the callback shut the decode thread down.
 */
package com.baidu.searchbox.qrcode.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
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

public class RepeatedScannerHandler extends ScannerHandler {

    public static final String TAG = "RepeatedScannerHandler";

    final DecodeThread decodeThread;

    public static final boolean DEBUG = BarcodeConfig.isLog();

    private State state;

    private ScannerView scannerView;
	private final CameraManager cameraManager;
    private Messenger replyMessenger;
    private volatile boolean stopped;
    /**
     * FREE means no frame request is outstanding, WORKING that one is pending, and DONE that a
     * result was delivered; only stop puts DONE back to FREE.
     */
    volatile MessageState messageState = MessageState.FREE;

    public RepeatedScannerHandler(ScannerView scannerView, CameraManager cameraManager) {
        if (DEBUG) Log.d(TAG, "new ScannerHandler()");
        decodeThread = new DecodeThread();
        decodeThread.start();
        state = State.SUCCESS;
        replyMessenger = new Messenger(this);
        this.scannerView = scannerView;
        this.cameraManager = cameraManager;
    }

    private void restartPreviewAndDecode() {
        if (DEBUG) Log.d(TAG, "restartPreviewAndDecode(mState=" + state + ")");
        // Decoding resumes only after a success; in PREVIEW, DONE or PAUSE the restart message is
        // ignored.
        if (state == State.SUCCESS) {
            startPreviewAndDecode();
        }
    }

    private void startPreviewAndDecode() {
        if (DEBUG) Log.d(TAG, "startPreviewAndDecode(mState=" + state + ")");
        // Stops a second frame request from being queued while the first has no reply yet.
        if (messageState == MessageState.WORKING) {
        	return;
        }
        state = State.PREVIEW;

        BarcodeType type = scannerView.getBarcodeType();
        if (DEBUG) Log.d(TAG, "mCameraManager.requestPreviewFrame(type=" + type + ")");

        Rect frame = scannerView.getPreviewRect();

        DecodeMsgData data = new DecodeMsgData(type, null, frame, scannerView.getWidth(),
                scannerView.getHeight());

        // replyTo points back at this handler, whose handleMessage turns the reply's arg1 back
        // into a source with DecodeSource.convert.
        Message message = decodeThread.getHandler().obtainMessage(0, data);
        message.arg1 = data.source.getValue();
        message.replyTo = replyMessenger;

        cameraManager.requestPreviewFrame(message);
        messageState = MessageState.WORKING; 
    }
    

    @Override
    public void handleMessage(Message message) {
    	// After stop, every reply and restart message is dropped until start clears the flag.
    	if (!stopped) {
    		switch (message.what) {
    		case 3:
    			if (DEBUG) Log.d(TAG, "ScannerHandler: Got restart preview message");
    			restartPreviewAndDecode();
    			break;
    		case 2:
    			if (DEBUG) Log.d(TAG, "ScannerHandler: Got decode succeeded message");
    			state = State.SUCCESS;

    			Result code = (Result) message.obj;
    			ParsedResult result = code.getParsedResult();
    			if (BarcodeConfig.isLog()) {
    				Log.d(TAG, "focuscustom Got decode succeeded message result = " + result.getDisplayResult());
    			}
    			// URI results that WebFileChecker accepts for this context are retyped as WEB_FILE
    			// before the view sees them.
    			if (result instanceof URIParsedResult) {
    				URIParsedResult uriResult = (URIParsedResult) result;
    				String uri = uriResult.getURI();
    				if (WebFileChecker.checkWebFile(scannerView.getContext(),
    						uri)) {
    					uriResult.setType(ParsedResultType.WEB_FILE);
    				}

    			}
    			scannerView.handleDecodeResult(code, DecodeSource.convert(message.arg1));
    			// DONE makes start a no-op, so no more frames are requested after a success until
    			// stop resets the state.
    			messageState = MessageState.DONE;
    			break;
    		case 1:
    			if (DEBUG) Log.d(TAG, "ScannerHandler: Got decode failed message");
    			scannerView.handleDecodeResult(null, DecodeSource.convert(message.arg1));
    			// Must be FREE before the call below, otherwise startPreviewAndDecode returns
    			// early on WORKING and scanning stalls.
    			messageState = MessageState.FREE;
    			startPreviewAndDecode();
    			break;
    		}
    	}
    }

    /**
     * Stops the camera preview and shuts down the decode thread.
     */
    public void quitSynchronously() {
        state = State.DONE;
        // The decode thread is shut down from the callback's onResult, not here.
        cameraManager.stopPreview(new RepeatedScannerCameraCallback(this));
        
    }

    /**
     * Start scanning the current frame for barcode.
     */
    public void start() {
    	if (BarcodeConfig.isLog()) {
    		Log.d(TAG, "focuscustom start scan");
    	}
    	if (messageState != MessageState.DONE) {
    		stopped = false;
    		cameraManager.startPreview(null);
    		startPreviewAndDecode();
    	}

    }

	@Override
	public void startDecodeBitmap(Bitmap bitmap) {
		if (DEBUG) Log.d(TAG, "restartPreviewAndDecode(mState=" + state + ")");
		// PAUSE makes restart messages ignored while the bitmap is decoded.
		state = State.PAUSE;
		BarcodeType type = scannerView.getBarcodeType();
		if (DEBUG) Log.d(TAG, "mCameraManager.requestPreviewFrame(type=" + type + ")");
		DecodeMsgData data = new DecodeMsgData(type, bitmap);
		
		Message message = decodeThread.getHandler().obtainMessage(0, data);
		message.arg1 = data.source.getValue();
		message.replyTo = replyMessenger;
		// Unlike preview decoding, this message goes straight to the decode thread and
		// messageState is left unchanged.
		message.sendToTarget();
	}

	public void stop() {
		// Resetting to FREE lets a later start request frames again, even after a success.
		messageState = MessageState.FREE;
		stopped = true;
		// Clear the scanner and handler message queue before leaving
		decodeThread.getHandler().removeMessages(0);
		removeMessages(2);
		removeMessages(1);
	}

	enum MessageState {
		FREE,
		WORKING,
		DONE
	}

	/**
	 * This enum defines different states of <code>ScannerHandler</code>
	 */
	enum State {
		PREVIEW, SUCCESS, DONE, PAUSE
	}
}
