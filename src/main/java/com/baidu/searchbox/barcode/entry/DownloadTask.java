/*
 * Runs a file download through the host, away from the caller's thread.
 * ResultActionHandler.onResultDownloadClick creates it once a network is found and hands it to
 * TaskScheduler. run() calls the host's doDownload with a fresh ContentValues, the URL and the
 * owner's Content-Disposition string, and prints and drops any failure.
 */
package com.baidu.searchbox.barcode.entry;

import android.content.ContentValues;

import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.lang.reflect.InvocationTargetException;

class DownloadTask implements Runnable {
    final ResultActionHandler owner;
    final int resultType;
    final String mimeType;
    final String downloadUrl;
    final String fileName;

    DownloadTask(ResultActionHandler resultActionHandler, int parsedResultType, String parsedResultMimeType, String downloadUrl2, String fileName2) {
        this.owner = resultActionHandler;
        this.resultType = parsedResultType;
        this.mimeType = parsedResultMimeType;
        this.downloadUrl = downloadUrl2;
        this.fileName = fileName2;
    }

    @Override // java.lang.Runnable
    public void run() {
        ContentValues values = new ContentValues();
        try {
            // Result type 5 sends a null MIME type; every other type sends the guessed one, which
            // is empty when no suffix was found.
            String actualMimeType = this.resultType != 5 ? this.mimeType : null;
            PluginInvoker.invokeHost(1, "doDownload", new Class[]{ContentValues.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE}, new Object[]{values, this.downloadUrl, "", "", this.owner.buildContentDisposition(this.fileName), actualMimeType, 0}, "godeye", null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (PluginInvokeException e5) {
            e5.printStackTrace();
        }
    }
}
