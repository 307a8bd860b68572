/*
 * Reads the patch from front to back while seeking freely in the old file. Every byte passes
 * through one 8 KB buffer. All three files are closed in the finally block whether or not the
 * patch was whole. A patch that ends early is reported as an IOException about a truncated patch,
 * not as an EOFException.
 */
package com.baidu.ops.lc.patchupdate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Stand-in for the update library's patcher: applies a patch in the GDiff format (magic
 * 0xD1FFD1FF, version 4; commands 1-246 add that many bytes, 247/248 add a 2/4-byte length of
 * bytes, 249-255 copy a range of the old file; 0 ends) to an old file to make the new one.
 */
public class GDiffPatcher {

    public void patch(File oldFile, File patchFile, File newFile) throws IOException {
        RandomAccessFile source = new RandomAccessFile(oldFile, "r");
        DataInputStream patch = new DataInputStream(new BufferedInputStream(new FileInputStream(patchFile)));
        OutputStream out = new BufferedOutputStream(new FileOutputStream(newFile));
        try {
            if (patch.readInt() != 0xD1FFD1FF || patch.readUnsignedByte() != 4) {
                throw new IOException("not a GDiff patch");
            }
            byte[] buffer = new byte[8192];
            while (true) {
                int command = patch.readUnsignedByte();
                if (command == 0) {
                    break;
                } else if (command <= 246) {
                    append(patch, out, command, buffer);
                } else if (command == 247) {
                    append(patch, out, patch.readUnsignedShort(), buffer);
                } else if (command == 248) {
                    append(patch, out, patch.readInt(), buffer);
                } else {
                    long offset;
                    int length;
                    switch (command) {
                        case 249: offset = patch.readUnsignedShort(); length = patch.readUnsignedByte(); break;
                        case 250: offset = patch.readUnsignedShort(); length = patch.readUnsignedShort(); break;
                        case 251: offset = patch.readUnsignedShort(); length = patch.readInt(); break;
                        case 252: offset = patch.readInt() & 0xFFFFFFFFL; length = patch.readUnsignedByte(); break;
                        case 253: offset = patch.readInt() & 0xFFFFFFFFL; length = patch.readUnsignedShort(); break;
                        case 254: offset = patch.readInt() & 0xFFFFFFFFL; length = patch.readInt(); break;
                        default: offset = patch.readLong(); length = patch.readInt(); break;
                    }
                    copy(source, out, offset, length, buffer);
                }
            }
        } catch (EOFException e) {
            throw new IOException("truncated GDiff patch", e);
        } finally {
            out.close();
            patch.close();
            source.close();
        }
    }

    private static void append(DataInputStream patch, OutputStream out, int length, byte[] buffer)
            throws IOException {
        while (length > 0) {
            int n = Math.min(length, buffer.length);
            patch.readFully(buffer, 0, n);
            out.write(buffer, 0, n);
            length -= n;
        }
    }

    private static void copy(RandomAccessFile source, OutputStream out, long offset, int length, byte[] buffer)
            throws IOException {
        source.seek(offset);
        while (length > 0) {
            int n = Math.min(length, buffer.length);
            source.readFully(buffer, 0, n);
            out.write(buffer, 0, n);
            length -= n;
        }
    }
}
