package com.baidu.searchbox.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Reading whole streams into bytes, strings and files, and measuring text the way the app's
 * input limits count it: a letter, digit or other ASCII sign is half a unit, any other
 * character (such as a Chinese one) a whole unit.
 */
public final class StreamUtils {

    private static final int BUFFER_SIZE = 8192;

    private StreamUtils() {
    }

    // ------------------------------------------------------------------ streams

    /** The rest of the stream as bytes, the stream closed; null if it can't be read. */
    public static byte[] streamToBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeSafely(in);
        }
    }

    /** Same as {@link #streamToBytes(InputStream)}. */
    public static byte[] getByteFromInputStream(InputStream in) {
        return streamToBytes(in);
    }

    /** The rest of the stream as UTF-8 text, the stream closed; null if it can't be read. */
    public static String streamToString(InputStream in) {
        return streamToString(in, "UTF-8");
    }

    /** The rest of the stream as text in the given charset, the stream closed; null on failure. */
    public static String streamToString(InputStream in, String charset) {
        byte[] bytes = streamToBytes(in);
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /** Same as {@link #streamToString(InputStream)}. */
    public static String getStringFromInput(InputStream in) {
        return streamToString(in);
    }

    /** Writes the rest of the stream to the file (replacing it); true on success. */
    public static boolean streamToFile(InputStream in, File file) {
        if (in == null || file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeSafely(in);
            closeSafely(out);
        }
    }

    /** Writes the bytes to the file (replacing it); true on success. */
    public static boolean bytesToFile(byte[] data, File file) {
        if (data == null || file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeSafely(out);
        }
    }

    private static void closeSafely(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // done with it either way
            }
        }
    }

    // ------------------------------------------------------------------ text length

    /** The text's length in units: ASCII signs count half, other characters one. */
    public static float getWeightedLength(String text) {
        if (text == null) {
            return 0;
        }
        float length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            length += (c > 0 && c < 127) ? 0.5f : 1f;
        }
        return length;
    }

    /** The text's length in whole units, a half unit rounded up. */
    public static int getLength(String text) {
        return (int) Math.ceil(getWeightedLength(text));
    }

    /** Same as {@link #getLength(String)}. */
    public static int getTextLength(String text) {
        return getLength(text);
    }

    /** Same as {@link #getLength(String)}. */
    public static int getStringLength(String text) {
        return getLength(text);
    }

    /** Same as {@link #getLength(String)}. */
    public static int countLength(String text) {
        return getLength(text);
    }

    /** Same as {@link #getLength(String)}. */
    public static int getWordsLength(String text) {
        return getLength(text);
    }

    /** True if the text holds an emoji or another character outside the basic plane. */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c)
                    || (c >= 0x2600 && c <= 0x27BF)
                    || (c >= 0x2B00 && c <= 0x2BFF)
                    || c == 0x200D || (c >= 0xFE00 && c <= 0xFE0F)) {
                return true;
            }
        }
        return false;
    }
}
