package com.baidu.sapi2.biometrics.liveness.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * The surface that shows the camera preview; the preview starts once the surface exists.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private CameraInterface cameraInterface;
    private boolean surfaceReady;
    private boolean previewWanted;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraInterface(CameraInterface cameraInterface) {
        this.cameraInterface = cameraInterface;
    }

    public void startPreview() {
        previewWanted = true;
        if (cameraInterface != null) {
            if (surfaceReady) {
                cameraInterface.setSurfaceHolder(getHolder());
            }
            cameraInterface.startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (previewWanted) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (cameraInterface != null) {
            cameraInterface.setSurfaceHolder(null);
        }
    }
}
