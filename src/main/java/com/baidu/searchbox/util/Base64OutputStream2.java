/*
 * Wraps an output stream and writes bytes through a Base64 codec, encoding by default or decoding
 * when asked. Single-byte writes collect in a 1024-byte buffer created on first use. Array writes
 * push that buffer out first and then go straight to the codec. Each processBytes call sizes
 * codec.output from the codec's estimate and writes codec.op bytes to the wrapped stream. close
 * sends a final empty chunk with finish set. IOExceptions pass through sneakyThrow, so write and
 * close declare no checked exception yet can still throw IOException.
 */
package com.baidu.searchbox.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream2 extends FilterOutputStream {
    private byte[] buffer = null;
    private int bufferPos = 0;
    private final ByteCodec.Base64Coder codec;
    private static byte[] EMPTY_BYTES = new byte[0];
    private final int flags;

    public Base64OutputStream2(OutputStream out, int flags, boolean encode) {
        super(out);
        this.flags = flags;
        if (encode) {
            this.codec = new ByteCodec.Base64Encoder2(flags, null);
        } else {
            this.codec = new ByteCodec.Base64Decoder(flags, null);
        }
    }

    public Base64OutputStream2(OutputStream out, int flags) {
        this(out, flags, true);
    }

    public void write(int oneByte) {
        try {
            if (this.buffer == null) {
                this.buffer = new byte[1024];
            }
            // The buffer is processed only when full, so the 1025th single-byte write sends the
            // first 1024 bytes through the codec.
            if (this.bufferPos >= this.buffer.length) {
                processBytes(this.buffer, 0, this.bufferPos, false);
                this.bufferPos = 0;
            }
            byte[] bArr = this.buffer;
            int i = this.bufferPos;
            this.bufferPos = i + 1;
            bArr[i] = (byte) oneByte;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private void flushBuffer() throws IOException {
        if (this.bufferPos > 0) {
            processBytes(this.buffer, 0, this.bufferPos, false);
            this.bufferPos = 0;
        }
    }

    public void write(byte[] buffer, int offset, int count) {
        try {
            if (count > 0) {
                // Sending the pending single bytes first keeps the output in write order.
                flushBuffer();
                processBytes(buffer, offset, count, false);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void close() {
        try {
            // Holds the first failure, so the wrapped stream is still closed or flushed when
            // finishing the codec fails, and the codec's error is the one rethrown.
            IOException error = null;
            try {
                flushBuffer();
                processBytes(EMPTY_BYTES, 0, 0, true);
            } catch (IOException e) {
                error = e;
            }
            try {
                // Flag 16 keeps the wrapped stream open: flush it instead of closing.
                if ((this.flags & 16) == 0) {
                    this.out.close();
                } else {
                    this.out.flush();
                }
            } catch (IOException e2) {
                if (error == null) {
                    error = e2;
                }
            }
            if (error != null) {
                throw error;
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private void processBytes(byte[] input, int offset, int len, boolean finish) throws IOException {
        // The output array is reused while it is large enough for the estimate; otherwise it is
        // replaced by a bigger empty one.
        this.codec.output = ensureCapacity(this.codec.output, this.codec.estimateOutputSize(len));
        boolean result = this.codec.process(input, offset, len, finish);
        if (!result) {
            throw new IOException("bad base-64");
        }
        this.out.write(this.codec.output, 0, this.codec.op);
    }

    private byte[] ensureCapacity(byte[] curr, int atLeast) {
        if (curr == null || curr.length < atLeast) {
            return new byte[atLeast];
        }
        return curr;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original exception is thrown unchanged and the
        // method never returns normally.
        throw (T) thrown;
    }
}
