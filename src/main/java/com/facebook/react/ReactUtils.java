/*
 * Shared helpers for the RN error path. They rebuild an exception with a new message while keeping
 * the original as its cause, zip a list of files into an existing archive, close streams while
 * swallowing errors, and render a throwable's stack trace as a string. RNUploadManager uses the
 * zip helper to pack logcat output.
 */
package com.facebook.react;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 公共方法存放类，原则上是全文工具类的封装
 */
public final class ReactUtils
{

    private static final String TAG = "ReactUtils";

    private static final boolean DEBUG = RNRuntime.GLOBAL_DEBUG;

    /**
     * Tries to build a new exception of the same runtime class through its public String
     * constructor, then sets the original as the cause. If the class has no such constructor, or
     * initCause throws because a cause is already set, it falls back to a plain Exception with the
     * message and cause. For example, an IOException yields IOException(exMsg) caused by the
     * original.
     */
    public static Exception appendExceptionMsg(Exception ex, String exMsg)
    {
        Exception newEx;

        try
        {
            newEx = (Exception) Class.forName(ex.getClass().getName()).getConstructor(String.class).newInstance(exMsg);

            newEx.initCause(ex);
        }
        catch (Exception e)
        {
            newEx = new Exception(exMsg, ex);
        }

        return newEx;
    }

    /**
     * Uses the bundle's text block from toBundleInfo as the new message.
     */
    public static Exception appendExceptionMsg(Exception ex, ReactBundleInfo bundleInfo)
    {
        return appendExceptionMsg(ex, ReactBundleInfo.toBundleInfo(bundleInfo));
    }

    /**
     * 压缩文件
     */
    public static void zip(File zipFile, List<File> files) throws IOException
    {

        InputStream in = null;

        // Returns without writing if the archive file is missing or there are no files, so callers
        // must create the target first.
        if (zipFile == null || !zipFile.exists() || files == null || files.size() == 0)
        {
            return;
        }

        ZipOutputStream out = null;
        try
        {
            // Each file is copied in chunks of up to 4096 bytes.
            byte[] buffer = new byte[4096];

            out = new ZipOutputStream(new FileOutputStream(zipFile));
            // The archive comment is its own file name, for example rn_log.zip.
            out.setComment(zipFile.getName());
            for (File fileToCompress : files)
            {
                in = new FileInputStream(fileToCompress);
                // Entries use only the base file name, so two inputs with the same name make
                // putNextEntry throw a ZipException to the caller.
                out.putNextEntry(new ZipEntry(fileToCompress.getName()));
                int len;
                while ((len = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, len);
                }
                in.close();
            }
            out.flush();
            out.close();
        }
        catch (FileNotFoundException e)
        {
            // A file that cannot be opened is only logged; other IO errors reach the caller.
            if (DEBUG)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            // Closing again in finally covers the paths where an exception left a stream open.
            closeSafely(in);
            closeSafely(out);
        }

    }

    /**
     * Accepts null, and prints and swallows any failure to close.
     */
    public static void closeSafely(Closeable closeable)
    {
        try
        {
            if (closeable != null)
            {
                closeable.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 把异常类转化为异常的详细信息
     */
    public static String getStackTrace(Throwable throwable)
    {
        // Prints the full trace, causes included, into an in-memory writer whose text is returned.
        StringWriter sw = null;
        PrintWriter pw = null;
        try
        {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
        }
        catch (Exception e)
        {
            if (DEBUG)
            {
                Log.d(TAG, "getStackTrace occur exception");
            }
        }
        finally
        {
            if (pw != null)
            {
                // Closing the PrintWriter flushes it into the StringWriter before the text is
                // read.
                pw.close();
            }
        }
        return sw.toString();
    }
}
