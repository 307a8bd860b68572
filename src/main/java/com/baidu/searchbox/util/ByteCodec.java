package com.baidu.searchbox.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 (RFC 2045 / RFC 4648) encoding and decoding, whole or in chunks through the coders that
 * {@link Base64InputStream2} and {@link Base64OutputStream2} drive. The flags are those of
 * {@link android.util.Base64}: {@link #NO_PADDING}, {@link #NO_WRAP} (no line breaks),
 * {@link #CRLF} (line breaks as CR LF), {@link #URL_SAFE} ("-" and "_" for "+" and "/") and
 * {@link #NO_CLOSE} (for the streams). By default, output lines hold 76 characters and end
 * with LF, the last line included.
 */
public final class ByteCodec {

    /** No flags. */
    public static final int DEFAULT = 0;
    /** Leave out the "=" padding at the end. */
    public static final int NO_PADDING = 1;
    /** Write no line breaks. */
    public static final int NO_WRAP = 2;
    /** End lines with CR LF rather than LF. */
    public static final int CRLF = 4;
    /** Use the URL and file name safe alphabet. */
    public static final int URL_SAFE = 8;
    /** Keep the wrapped stream open when a Base64 stream is closed. */
    public static final int NO_CLOSE = 16;

    private static final int LINE_CHARS = 76;

    private ByteCodec() {
    }

    /** A chunked coder: {@link #process} writes into {@link #output} and sets {@link #op}. */
    public abstract static class Base64Coder {
        /** The output buffer; must hold {@link #estimateOutputSize} bytes for the next chunk. */
        public byte[] output;
        /** The number of bytes that the last {@link #process} call wrote to {@link #output}. */
        public int op;

        /** An upper bound of the output for len more input bytes. */
        public abstract int estimateOutputSize(int len);

        /**
         * Codes a chunk of input; finish marks the last chunk. False if the input is no valid
         * Base64 (decoding only).
         */
        public abstract boolean process(byte[] input, int offset, int len, boolean finish);
    }

    /** Encodes bytes to Base64 text. */
    public static class Base64Encoder2 extends Base64Coder {
        private final byte[] mAlphabet;
        private final boolean mPad;
        private final boolean mWrap;
        private final boolean mCrlf;
        private final byte[] mTail = new byte[2];
        private int mTailLen;
        private int mLineChars;

        /** An encoder with the given flags writing to the given buffer (may be null). */
        public Base64Encoder2(int flags, byte[] output) {
            this.output = output;
            mAlphabet = alphabet((flags & URL_SAFE) != 0);
            mPad = (flags & NO_PADDING) == 0;
            mWrap = (flags & NO_WRAP) == 0;
            mCrlf = (flags & CRLF) != 0;
        }

        @Override
        public int estimateOutputSize(int len) {
            int chars = (len + mTailLen) / 3 * 4 + 4;
            if (mWrap) {
                chars += (chars / LINE_CHARS + 2) * 2;
            }
            return chars;
        }

        @Override
        public boolean process(byte[] input, int offset, int len, boolean finish) {
            op = 0;
            int i = offset;
            int end = offset + len;
            // complete a group from the bytes left over by the last chunk
            while (mTailLen > 0 && mTailLen < 3 && i < end) {
                if (mTailLen == 2) {
                    emitGroup(mTail[0], mTail[1], input[i++]);
                    mTailLen = 0;
                } else {
                    mTail[mTailLen++] = input[i++];
                }
            }
            while (end - i >= 3) {
                emitGroup(input[i], input[i + 1], input[i + 2]);
                i += 3;
            }
            while (i < end) {
                mTail[mTailLen++] = input[i++];
            }
            if (finish) {
                if (mTailLen == 1) {
                    int b0 = mTail[0] & 0xFF;
                    put(mAlphabet[b0 >> 2]);
                    put(mAlphabet[(b0 & 0x03) << 4]);
                    if (mPad) {
                        put((byte) '=');
                        put((byte) '=');
                    }
                } else if (mTailLen == 2) {
                    int b0 = mTail[0] & 0xFF;
                    int b1 = mTail[1] & 0xFF;
                    put(mAlphabet[b0 >> 2]);
                    put(mAlphabet[((b0 & 0x03) << 4) | (b1 >> 4)]);
                    put(mAlphabet[(b1 & 0x0F) << 2]);
                    if (mPad) {
                        put((byte) '=');
                    }
                }
                mTailLen = 0;
                if (mWrap && mLineChars > 0) {
                    lineBreak();
                }
            }
            return true;
        }

        private void emitGroup(byte a, byte b, byte c) {
            int v = ((a & 0xFF) << 16) | ((b & 0xFF) << 8) | (c & 0xFF);
            put(mAlphabet[(v >> 18) & 0x3F]);
            put(mAlphabet[(v >> 12) & 0x3F]);
            put(mAlphabet[(v >> 6) & 0x3F]);
            put(mAlphabet[v & 0x3F]);
            if (mWrap && mLineChars >= LINE_CHARS) {
                lineBreak();
            }
        }

        private void put(byte b) {
            output[op++] = b;
            mLineChars++;
        }

        private void lineBreak() {
            if (mCrlf) {
                output[op++] = '\r';
            }
            output[op++] = '\n';
            mLineChars = 0;
        }
    }

    /** Decodes Base64 text to bytes; line breaks and other white space are skipped. */
    public static class Base64Decoder extends Base64Coder {
        private int mBits;
        private int mBitCount;
        private int mChars;
        private boolean mPadding;
        private boolean mFailed;

        /** A decoder (the flags don't matter: both alphabets are read) writing to the buffer. */
        public Base64Decoder(int flags, byte[] output) {
            this.output = output;
        }

        @Override
        public int estimateOutputSize(int len) {
            return len * 3 / 4 + 10;
        }

        @Override
        public boolean process(byte[] input, int offset, int len, boolean finish) {
            op = 0;
            if (mFailed) {
                return false;
            }
            for (int i = offset; i < offset + len; i++) {
                int c = input[i] & 0xFF;
                if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                    continue;
                }
                if (c == '=') {
                    mPadding = true;
                    continue;
                }
                int v = value(c);
                if (v < 0 || mPadding) {
                    mFailed = true;
                    return false;
                }
                mBits = (mBits << 6) | v;
                mBitCount += 6;
                mChars++;
                if (mBitCount >= 8) {
                    mBitCount -= 8;
                    output[op++] = (byte) (mBits >> mBitCount);
                    mBits &= (1 << mBitCount) - 1;
                }
            }
            if (finish) {
                boolean ok = mChars % 4 != 1;
                mBits = 0;
                mBitCount = 0;
                mChars = 0;
                mPadding = false;
                if (!ok) {
                    mFailed = true;
                    return false;
                }
            }
            return true;
        }

        private static int value(int c) {
            if (c >= 'A' && c <= 'Z') {
                return c - 'A';
            }
            if (c >= 'a' && c <= 'z') {
                return c - 'a' + 26;
            }
            if (c >= '0' && c <= '9') {
                return c - '0' + 52;
            }
            if (c == '+' || c == '-') {
                return 62;
            }
            if (c == '/' || c == '_') {
                return 63;
            }
            return -1;
        }
    }

    private static byte[] alphabet(boolean urlSafe) {
        byte[] a = new byte[64];
        for (int i = 0; i < 26; i++) {
            a[i] = (byte) ('A' + i);
            a[i + 26] = (byte) ('a' + i);
        }
        for (int i = 0; i < 10; i++) {
            a[i + 52] = (byte) ('0' + i);
        }
        a[62] = (byte) (urlSafe ? '-' : '+');
        a[63] = (byte) (urlSafe ? '_' : '/');
        return a;
    }

    /** The Base64 text of the bytes, as bytes. */
    public static byte[] encode(byte[] input, int flags) {
        Base64Encoder2 encoder = new Base64Encoder2(flags, null);
        encoder.output = new byte[encoder.estimateOutputSize(input.length)];
        encoder.process(input, 0, input.length, true);
        byte[] out = new byte[encoder.op];
        System.arraycopy(encoder.output, 0, out, 0, encoder.op);
        return out;
    }

    /** The Base64 text of the bytes. */
    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes of Base64 text; IllegalArgumentException if it is no valid Base64. */
    public static byte[] decode(byte[] input, int flags) {
        Base64Decoder decoder = new Base64Decoder(flags, null);
        decoder.output = new byte[decoder.estimateOutputSize(input.length)];
        if (!decoder.process(input, 0, input.length, true)) {
            throw new IllegalArgumentException("bad base-64");
        }
        byte[] out = new byte[decoder.op];
        System.arraycopy(decoder.output, 0, out, 0, decoder.op);
        return out;
    }

    /** The bytes of Base64 text; IllegalArgumentException if it is no valid Base64. */
    public static byte[] decode(String input, int flags) {
        return decode(input.getBytes(), flags);
    }
}
