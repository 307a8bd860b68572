/*
 * Receives camera preview frames and, once per message handed to setHandler, maps the on-screen
 * scan rectangle into preview-frame coordinates and sends the frame on for decoding. setHandler
 * stores a Message whose obj is a DecodeMsgData. onPreviewFrame fills that object with the frame
 * bytes, swaps its view size and rectangle for the camera resolution and the mapped rectangle,
 * sends it, then drops the reference. The camera resolution is read from the shared
 * CameraConfigurationManager on every frame.
 */
package com.google.zxing.searchbox.client.android.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Message;
import android.util.Log;

import com.baidu.searchbox.qrcode.decode.BarcodeReader;
import com.baidu.searchbox.qrcode.decode.DecodeMsgData;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;

final class PreviewCallbackHandler implements Camera.PreviewCallback {

    public static final boolean DEBUG = BarcodeReader.DEBUG;

    private final CameraConfigurationManager cameraSession;

    /**
     * One-shot message. It is cleared after sending, so a later frame is only dispatched after
     * setHandler is called again.
     */
    private Message handlerMessage;

    /**
     * A single Rect reused on every frame; this same object is what gets passed to setRect.
     */
    private Rect previewRect = new Rect();

    PreviewCallbackHandler(CameraConfigurationManager cameraSession){
        this.cameraSession = cameraSession;
    }

    void setHandler(Message message){
        handlerMessage = message;
        if(DEBUG){
            Log.d("Decode", "PreviewCallback.setHandler(message=" + message + ")");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = cameraSession.getCameraResolution();
        // The frame bytes are stored before the rectangle checks. A message that is not sent yet
        // still carries the newest frame.
        if(cameraResolution != null && handlerMessage != null && handlerMessage.obj != null){
            DecodeMsgData decodeMsgData = (DecodeMsgData)handlerMessage.obj;
            decodeMsgData.setData(data);
            int decodeViewWidth = decodeMsgData.getWidth();
            int decodeViewHeight = decodeMsgData.getHeight();
            int xResolution = cameraResolution.x;
            int yResolution = cameraResolution.y;
            Rect rect = decodeMsgData.getRect();
            if(!rect.isEmpty()){
                // In portrait the preview is rotated against the view. View y maps to preview x,
                // and view x maps, mirrored, to preview y. Example: view 1080x1920 and resolution
                // 1920x1080 give both scales 1, so rect (100,200,300,400) becomes
                // (200,780,400,980).
                if(PortraitUtils.supportCameraPortrait()){
                    // 确定内部比例
                    float vWidth = ((float) decodeViewWidth / yResolution);
                    float vHeight = ((float) decodeViewHeight / xResolution);
                    previewRect.set(
                            (int) (rect.top / vHeight),
                            yResolution - (int) (rect.right / vWidth),
                            (int) (rect.bottom / vHeight),
                            yResolution - (int) (rect.left / vWidth));
                } else {
                    // 确定内部比例
                    float vWidth = ((float) decodeViewWidth / xResolution);
                    float vHeight = ((float) decodeViewHeight / yResolution);
                    previewRect.set(
                            (int) (rect.left / vWidth),
                            (int) (rect.top / vHeight),
                            (int) (rect.right / vWidth),
                            (int) (rect.bottom / vHeight));
                }
                // If the mapped rectangle rounds to empty, nothing is sent and the message waits
                // for a later frame.
                if(!previewRect.isEmpty()){
                    decodeMsgData.setWidth(xResolution);
                    decodeMsgData.setHeight(yResolution);
                    decodeMsgData.setRect(previewRect);
                    if(DEBUG){
                        Log.d("Decode", "PreviewCallback.onPreviewFrame(DecodeMsgData=" + decodeMsgData + ")");
                    }
                    handlerMessage.sendToTarget();
                    handlerMessage = null;
                }
            }
        }else {
            // Reached only when the resolution, the message or its obj is missing. An empty scan
            // rectangle skips the frame without logging.
            Log.d("Decode", "Got preview callback, but no handler or resolution available");
        }
    }
}
