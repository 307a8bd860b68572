package com.baidu.searchbox.videocapture.transcoder;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the video transcoder engine (a native re-encoder that is not part of this
 * project). It does not re-encode: it copies the source into the app's cache as the "compressed"
 * file, so that the upload flow runs on a real file. A missing or unreadable source gives null,
 * as a failed transcode does.
 */
public class VideoTranscoder {

    private static final String TAG = "VideoTranscoder";

    /**
     * Returns the path of the output file, or null on failure. level names the compression
     * level in the output's name; the last argument is accepted and not used here.
     */
    public String transcode(Context context, String srcPath, int level, boolean extra) {
        if (srcPath == null) {
            return null;
        }
        File src = new File(srcPath);
        if (!src.isFile()) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "transcode");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_" + level + ".mp4");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = new FileInputStream(src);
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "transcode failed", e);
            out.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
