/*
 * Computes a file's MD5 digest as lowercase hex text. computeFileMd5 streams the file through
 * MessageDigest in 16 KB chunks, then bufferToHex turns the digest bytes into two characters per
 * byte via appendHexByte. Every failure is swallowed and comes back as a null result.
 */
package com.baidu.searchbox.introduction;

import com.baidu.searchbox.SearchBoxApp;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class FileHashUtil {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    /**
     * Returns null if the file can't be opened or read or MD5 is unavailable; otherwise it returns
     * a 32-character string, since an MD5 digest is 16 bytes.
     */
    public static String computeFileMd5(File file) {
        String str = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[16384];
            while (true) {
                int read = fileInputStream.read(buffer);
                // read returns -1 at the end of the stream, which ends the loop.
                if (read <= 0) {
                    break;
                }
                instance.update(buffer, 0, read);
            }
            str = bufferToHex(instance.digest());
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return str;
    }

    public static String bufferToHex(byte[] bytes) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * Covers bytes[offset] through bytes[offset+length-1]; the buffer is sized at two characters
     * per byte.
     */
    public static String bufferToHex(byte[] bytes, int offset, int length) {
        int end = offset + length;
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuffer stringBuffer = new StringBuffer(length * 2);
        while (offset < end) {
            appendHexByte(hexDigits, bytes[offset], stringBuffer);
            offset++;
        }
        return stringBuffer.toString();
    }

    public static void appendHexByte(char[] hexDigits, byte b, StringBuffer stringBuffer) {
        // The high nibble is masked again after the shift because the byte cast makes the shift
        // sign-extend. For b = -1, b & 240 is 240, which casts to byte -16, shifts to -1 and masks
        // to 15, giving 'f'; the low nibble also gives 'f', so "ff" is appended.
        char c = hexDigits[(((byte) (b & 240)) >> 4) & 15];
        char c2 = hexDigits[b & 15];
        stringBuffer.append(c);
        stringBuffer.append(c2);
    }
}
