package com.baidu.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the speech SDK's microphone stream: 16-bit mono PCM from AudioRecord at the given
 * sample rate. The recogniser stand-in reads from the stream that is open.
 */
public class MicrophoneInputStream extends InputStream {

    private static volatile MicrophoneInputStream sCurrent;

    private final AudioRecord record;

    public MicrophoneInputStream(int sampleRate) throws IOException {
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBuffer, sampleRate * 2));
        } catch (SecurityException e) {
            throw new IOException("no record audio permission", e);
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("microphone could not be opened");
        }
        record.startRecording();
        sCurrent = this;
    }

    /** The open stream, or null. */
    static MicrophoneInputStream current() {
        return sCurrent;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = record.read(buffer, offset, length);
        if (n < 0) {
            throw new IOException("microphone read failed: " + n);
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        if (sCurrent == this) {
            sCurrent = null;
        }
        record.stop();
        record.release();
    }
}
