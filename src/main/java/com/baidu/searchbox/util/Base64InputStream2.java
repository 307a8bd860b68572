/*
 * Wraps an input stream and serves its bytes Base64-encoded or decoded, as chosen by the
 * constructor's encode flag. fillBuffer reads up to 2048 raw bytes into readBuffer and runs them
 * through the codec. The read methods then hand out codec.output from readPos up to readLimit.
 * When the source returns -1, eof is set and one last process call is made with empty input and
 * finish set, after which no refill happens.
 */
package com.baidu.searchbox.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream2 extends FilterInputStream {
    private final ByteCodec.Base64Coder codec;
    private boolean eof = false;
    private static byte[] EMPTY_BYTES = new byte[0];
    private byte[] readBuffer = new byte[2048];
    private int readLimit;
    private int readPos;

    public Base64InputStream2(InputStream in, int flags) {
        this(in, flags, false);
    }

    public Base64InputStream2(InputStream in, int flags, boolean encode) {
        super(in);
        if (encode) {
            this.codec = new ByteCodec.Base64Encoder2(flags, null);
        } else {
            this.codec = new ByteCodec.Base64Decoder(flags, null);
        }
        // Sized once for a full 2048-byte chunk and never resized by this class.
        this.codec.output = new byte[this.codec.estimateOutputSize(2048)];
        this.readPos = 0;
        this.readLimit = 0;
    }

    public boolean markSupported() {
        return false;
    }

    public void mark(int readlimit) {
        throw new UnsupportedOperationException();
    }

    public void reset() {
        throw new UnsupportedOperationException();
    }

    public void close() throws IOException {
        this.in.close();
        this.readBuffer = null;
    }

    public int available() {
        // Counts only bytes already converted, so 0 does not mean the source is exhausted.
        return this.readLimit - this.readPos;
    }

    public long skip(long byteCount) throws IOException {
        long j = 0;
        // Refills at most once and never skips past the current output: with 10 bytes buffered,
        // skip(100) returns 10, and a refill that yields no output returns 0.
        if (this.readPos >= this.readLimit) {
            fillBuffer();
        }
        if (this.readPos >= this.readLimit) {
            return j;
        }
        j = Math.min(byteCount, (long) (this.readLimit - this.readPos));
        this.readPos = (int) (((long) this.readPos) + j);
        return j;
    }

    public int read() throws IOException {
        // A refill can leave readLimit at 0, so keep reading until output appears or eof is set.
        while (!this.eof && this.readPos >= this.readLimit) {
            fillBuffer();
        }
        if (this.readPos >= this.readLimit) {
            return -1;
        }
        byte[] bArr = this.codec.output;
        int i = this.readPos;
        this.readPos = i + 1;
        // Masking returns byte 0xFF as 255 rather than -1, which would signal end of stream.
        return bArr[i] & 255;
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        while (!this.eof && this.readPos >= this.readLimit) {
            fillBuffer();
        }
        if (this.readPos >= this.readLimit) {
            return -1;
        }
        int count = Math.min(byteCount, this.readLimit - this.readPos);
        System.arraycopy(this.codec.output, this.readPos, buffer, byteOffset, count);
        this.readPos += count;
        return count;
    }

    private void fillBuffer() throws IOException {
        boolean result;
        if (!this.eof) {
            int readLen = this.in.read(this.readBuffer);
            if (readLen == -1) {
                this.eof = true;
                result = this.codec.process(EMPTY_BYTES, 0, 0, true);
            } else {
                result = this.codec.process(this.readBuffer, 0, readLen, false);
            }
            if (!result) {
                throw new IOException("bad base-64");
            }
            this.readLimit = this.codec.op;
            this.readPos = 0;
        }
    }
}
