/*
 * Gathers environment helpers for the picture feature: resolving and creating the beauty data
 * directory under the app storage root, starting a one-off picture download that also logs a
 * statistics event, and reading the GPU's maximum texture size. The texture query tries the
 * current GL context first and sets up a throwaway EGL context only when that read returns zero.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.content.Context;
import android.opengl.GLES10;
import android.text.TextUtils;

import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UpdateStatistics;

import java.io.File;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class PictureEnvUtils {
    public static String getBeautyDataDir(Context context) {
        return getOrCreateDir(context, "beauty/data");
    }

    /**
     * An empty storage root gives "" and creates nothing; otherwise missing directories are
     * created and the absolute path of root plus subPath is returned.
     */
    private static String getOrCreateDir(Context context, String subPath) {
        String root = UpdateStatistics.getStorageDir(context);
        String absolutePath;
        if (!TextUtils.isEmpty(root)) {
            File dir = new File(root, subPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            absolutePath = dir.getAbsolutePath();
        } else {
            absolutePath = "";
        }
        return absolutePath;
    }

    public static void triggerDownload(Context context, String url) {
        // Does nothing for a null context or an empty url; the statistics event is logged only
        // after a download was requested.
        if (context != null && !TextUtils.isEmpty(url)) {
            PictureDownloader downloader = new PictureDownloader(context);
            if (!TextUtils.isEmpty(url)) {
                downloader.downloadPicture(url);
                // The downloader is used for this one url, so its thread ends once the save is done.
                downloader.quitSafely();
                StatisticsHelper.onEvent(context.getApplicationContext(), "015508");
            }
        }
    }

    /**
     * Reads GL_MAX_TEXTURE_SIZE; if no GL context is current, a temporary
     * pbuffer context is created to query it.
     */
    public static int[] getMaxTextureSize() {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(3379, maxSize, 0);
        // A zero here means the first read produced nothing, so a context is built just for the
        // query.
        if (maxSize[0] == 0) {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // The display must be initialized before a config can be chosen; the version numbers
            // written into the array are discarded.
            egl.eglInitialize(display, new int[2]);
            int[] configAttribs = {12351, 12430, 12329, 0, 12339, 1, 12344};
            EGLConfig[] configs = new EGLConfig[1];
            egl.eglChooseConfig(display, configAttribs, configs, 1, new int[1]);
            // The first config eglChooseConfig returns is used.
            EGLConfig config = configs[0];
            EGLSurface surface = egl.eglCreatePbufferSurface(display, config, new int[]{12375, 64, 12374, 64, 12344});
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{12440, 1, 12344});
            // The texture size can only be read while a context is current, hence making the new
            // context current first.
            egl.eglMakeCurrent(display, surface, surface, context);
            GLES10.glGetIntegerv(3379, maxSize, 0);
            // The context is unbound before the surface and context are destroyed, and the display
            // is terminated last; the value read is returned whether or not these calls succeed.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
        }
        return maxSize;
    }
}
