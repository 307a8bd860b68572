package com.baidu.speech.audio;

import com.baidu.speech.MicrophoneInputStream;
import com.baidu.speech.core.BDSParamBase;

import java.io.IOException;
import java.util.HashMap;

/**
 * Stand-in for the speech SDK's microphone source: a {@link MicrophoneInputStream} at the sample
 * rate given under "sample_rate" (16 kHz by default).
 */
public class MicrophoneInputSource extends InputSource {

    private final int sampleRate;
    private MicrophoneInputStream stream;

    public MicrophoneInputSource(HashMap<String, BDSParamBase> params) {
        BDSParamBase rate = params != null ? params.get("sample_rate") : null;
        sampleRate = rate != null ? rate.intValue(16000) : 16000;
    }

    @Override
    public void open() {
        try {
            stream = new MicrophoneInputStream(sampleRate);
            mSourceStatus = SourceStatus.OPEN;
        } catch (IOException e) {
            mSourceStatus = SourceStatus.ERROR;
            mSourceErrorCode = 3;
            mSourceErrorDescription = String.valueOf(e.getMessage());
        }
    }

    @Override
    public boolean hasBufferedData() {
        return stream != null;
    }

    @Override
    public int readBuffer(byte[] buffer, int offset, int length) {
        try {
            return stream != null ? stream.read(buffer, offset, length) : -1;
        } catch (IOException e) {
            mSourceStatus = SourceStatus.ERROR;
            return -1;
        }
    }

    @Override
    public void waitData() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // already closed
            }
            stream = null;
        }
        mSourceStatus = SourceStatus.CLOSED;
    }
}
