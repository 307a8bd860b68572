package com.baidu.searchbox.common.prefs;

import com.baidu.searchbox.common.runtime.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A named store of settings and of whole files (such as cached protobuf data) kept in a
 * private folder of the same name.
 */
public class NamedPreferences extends PreferenceWrapper {

    private final String mName;

    /** Creates the store with the given name. */
    public NamedPreferences(String name) {
        super(name);
        mName = name;
    }

    private File file(String fileName) {
        File dir = new File(AppContextHolder.getAppContext().getFilesDir(), mName);
        return new File(dir, fileName);
    }

    /** True if the store holds the file. */
    public boolean exists(String fileName) {
        return file(fileName).exists();
    }

    /** The file's bytes; an empty array when it is absent or can't be read. */
    public byte[] readBytes(String fileName) {
        File f = file(fileName);
        if (!f.exists()) {
            return new byte[0];
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        } finally {
            closeQuietly(in);
        }
    }

    /** Writes the file, replacing it; true on success. */
    public boolean writeBytes(String fileName, byte[] data) {
        File f = file(fileName);
        File dir = f.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(f);
            if (data != null) {
                out.write(data);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Deletes the file; true if it is gone. */
    public boolean deleteFile(String fileName) {
        File f = file(fileName);
        return !f.exists() || f.delete();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
