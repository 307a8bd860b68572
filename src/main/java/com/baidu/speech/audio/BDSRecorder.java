/*
 * Captures microphone audio on a background thread and hands it to native code. startRecorder
 * builds a microphone input source from the parameter map and reports any setup error through the
 * native recorderError. It then opens the source and starts a thread that reads 1280-byte blocks
 * and passes each to pushAudioData while mIsRecording is true. stopRecorder clears that flag and
 * waits for the thread, which closes and drops the source itself once its loop ends. The power
 * helpers turn 16-bit little-endian PCM into a root-mean-square loudness figure.
 */
package com.baidu.speech.audio;

import android.util.Log;

import com.baidu.speech.core.BDSParamBase;
import com.baidu.speech.core.LogUtil;

import java.io.InputStream;
import java.util.HashMap;

public class BDSRecorder {
    private static final String TAG = "BDSRecorder";
    private static final boolean DEBUG = true;

    private Thread mInputSourceThread;
    private InputStream mInputStream;
    InputSource mInputSource;
    /**
     * Volatile so that the false written by stopRecorder on the caller's thread is seen by the
     * reading thread's loop.
     */
    volatile boolean mIsRecording;

    /**
     * Root-mean-square of every other sample, over at most 512 samples. For example, count=10 with
     * all samples at 100 gives 5 squares of 10000, a mean of 10000 and a result of 100. Returns 0
     * for null input or fewer than two samples.
     */
    private static long computePower(short[] sArr, int count) {
        if (sArr == null) {
            return 0;
        }
        long loudness = 0;
        count /= 2;
        count = Math.min(count, 512);// max(frame size) = 512 samples
        for (int i = 0; i < count; i++) {
            loudness += (long) (sArr[i * 2] * sArr[i * 2]); // every other sample
        }

        if (count > 0) {
            loudness = loudness / count;
            loudness = (long) Math.sqrt(loudness);
        } else {
            return 0;
        }
        return loudness;
    }

    public static BDSRecorder newRecorder() {
        if(DEBUG) LogUtil.log_d("Init new recorder instance");
        return new BDSRecorder();
    }

    static native void currentLevel(float loudness);

    static native void recorderError(int code, String msg);

    /**
     * Receives the reading thread's single reused buffer, which the next read overwrites.
     */
    static native void pushAudioData(byte[] mVolBuf);

    private void initConfig(HashMap<String, BDSParamBase> params){

        mInputSource = new MicrophoneInputSource(params);

        if (mInputSource != null) {
            if (mInputSource.mSourceErrorCode != 0) {
                recorderError(mInputSource.mSourceErrorCode, mInputSource.mSourceErrorDescription);
            }
        }
    }

    public void prepareRecorder() {
        if(DEBUG) LogUtil.log_d("MISSING IMPLEMENTATION BDSRecorder: public void prepareRecorder()");
    }

    private void startRecorderHelper() {

        if (mInputSource != null) {
            mInputSource.open();

            if (mInputSource.mSourceStatus != InputSource.SourceStatus.OPEN) {
                recorderError(mInputSource.mSourceErrorCode, mInputSource.mSourceErrorDescription);
            } else {
                mInputSourceThread = new Thread() {
                    @Override
                    public void run() {
                        // 1280 bytes is 640 16-bit samples per push.
                        byte[] mInputBuf = new byte[1280];

                        while (mIsRecording) {
                            if (mInputSource.hasBufferedData()) {
                                mInputSource.readBuffer(mInputBuf, 0, mInputBuf.length);
                                pushAudioData(mInputBuf);
                            } else {
                                if(DEBUG) LogUtil.log_d("BDSRecorder: Audio source has no buffered data");
                                if (mInputSource != null) {
                                    mInputSource.waitData();
                                }
                            }
                        }
                        // The source is closed by the reading thread rather than by stopRecorder,
                        // so it is released only after the last read.
                        mInputSource.close();
                        mInputSource = null;
                        if(DEBUG) LogUtil.log_d("BDSRecorder: Recorder stopped, recording ended");
                    }
                };
                mIsRecording = true;
                mInputSourceThread.start();
            }
        }
    }

    public void startRecorder(HashMap<String, BDSParamBase> rRecorderConfig) {
        Log.d("BDSRecorder", "startRecorder");
        // A call made while a recording is already active is ignored.
        if (!mIsRecording) {
            mIsRecording = true;
            initConfig(rRecorderConfig);
            startRecorderHelper();
        }
    }

    protected long computePower(byte[] mInputBuf, int len) {
        short[] sBuf = new short[len / 2];
        // 16 bit little-endian pcm
        for (int i = 0; i < sBuf.length; i++) {
            // Little-endian decoding: bytes 0x34, 0x12 give 0x1234. Masking the low byte stops its
            // sign bit from spreading into the high byte, while the signed high byte keeps
            // negative samples negative.
            sBuf[i] = (short) (mInputBuf[i * 2 + 1] << 8 | mInputBuf[i * 2] & 0xff);
        }
        return computePower(sBuf, sBuf.length);
    }

    public void stopRecorder() {
        // Clearing the flag ends the reading loop; the join below then waits for the thread to
        // close the source.
        mIsRecording = false;
        if (mInputSourceThread != null) {
            boolean interrupted = false;
            // Keeps joining until the thread ends even if interrupted, then restores the interrupt
            // flag so callers still see it.
            while (true) {
                try {
                    mInputSourceThread.join();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            mInputSourceThread = null;
        }
    }
}
