package com.baidu.speech.audio;

/**
 * Stand-in for the speech SDK's audio source as the recorder drives it: open, poll for data,
 * read, close, with a status and the last error.
 */
public abstract class InputSource {

    /** Where the source is in its life. */
    public enum SourceStatus {
        CLOSED, OPEN, ERROR
    }

    public SourceStatus mSourceStatus = SourceStatus.CLOSED;
    public int mSourceErrorCode;
    public String mSourceErrorDescription = "";

    public abstract void open();

    public abstract boolean hasBufferedData();

    /** Reads up to length bytes; returns how many were read. */
    public abstract int readBuffer(byte[] buffer, int offset, int length);

    /** Blocks briefly until more data may be there. */
    public abstract void waitData();

    public abstract void close();
}
