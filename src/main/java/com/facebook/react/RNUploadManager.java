/*
 * Uploads RN error reports and logcat archives to the log server. uploadRNLog form-encodes a JSON
 * report as the data field of a PUT body and sends it whenever a network is connected, passing the
 * reply to handleResponseData. uploadRNLogFile zips recent logcat output into a file under the app
 * files directory and sends it with the report as a multipart request, but only over WiFi. Both
 * methods build the URL from RNConfig and let the RNRuntime IRNContext rewrite it, so
 * initRNRuntime must have run before either is called.
 */
package com.facebook.react;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.http.ProxyHttpManager;
import com.baidu.searchbox.http.callback.StringResponseCallback;
import com.baidu.searchbox.http.request.MultipartRequest;
import com.baidu.searchbox.http.request.PutRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RNUploadManager
{
    /**
     * The application context comes from RNRuntime. When it is null, both upload methods return
     * without doing anything.
     */
    private Context mReactContext;

    /**
     * Volatile so that the double-checked lazy init in getInstance gives other threads a fully
     * built object.
     */
    private static volatile RNUploadManager instance;

    // 查询条件的编码参数
    private static final char symbolAnd = '&';
    private static final char symbolEqual = '=';

    /**
     * Media type of the PUT body that createPostBody assembles.
     */
    private static final String MEDIA_TYPE = "application/x-www-form-urlencoded";

    // 压缩包名称
    private static final String RN_LOG_ZIP_NAME = "rn_log.zip";
    private static final String RN_LOGCAT_FILE_NAME = "rn_logcat.log";

    private static final String TAG = "RNUploadManager";

    // 公共参数
    private static String COMMOM_POST_BODY = "";

    static final boolean DEBUG = RNRuntime.GLOBAL_DEBUG;

    /**
     * Lazy shared instance; the constructor is public, so other instances can still be created
     * directly.
     */
    public static RNUploadManager getInstance()
    {
        if (instance == null)
        {
            synchronized (RNUploadManager.class)
            {
                if (instance == null)
                {
                    instance = new RNUploadManager();
                }
            }
        }
        return instance;
    }

    public RNUploadManager()
    {
        mReactContext = RNRuntime.getAppContext();
    }

    /**
     * Sends one report as a urlencoded PUT. With no network connected, it passes the finished body
     * to saveRNLogToUBC instead of sending it.
     */
    public void uploadRNLog(JSONObject object)
    {
        if (mReactContext == null)
        {
            if (DEBUG)
            {
                Log.d(TAG, "uploadRNLog fail: mContext is null");
            }
            return;
        }

        // 获取url
        String url = RNConfig.getRNUploadUrlHost() + RNConfig.RN_LOG_UPLOAD_URL;

        // 由RNContext处理url
        url = RNRuntime.getRNContext().processUrl(url);

        // 构造post body
        StringBuilder postBodyBuilder = new StringBuilder(COMMOM_POST_BODY);
        try
        {
            // The JSON is URL-encoded as UTF-8 so that an & or = inside it cannot break the
            // key=value body. If encoding fails, the data field is simply absent.
            String data = URLEncoder.encode(object.toString(), "utf-8");
            // The common body starts empty, so the result is just data=<encoded json>, with no
            // leading &.
            createPostBody(postBodyBuilder, "data", data);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        final String postBodyStr = postBodyBuilder.toString();

        // 构造http请求
        PutRequest request = ProxyHttpManager.getInstance(mReactContext).newPutBuilder()
                .url(url)
                .mediaType(MEDIA_TYPE)
                .content(postBodyStr)
                .build();
        // Only this connectivity check decides whether the request is sent; the request object is
        // built either way.
        if (NetworkUtils.isNetworkConnected(mReactContext))
        {
            request.executeAsync(new StringResponseCallback()
            {

                @Override
                public void onSuccess(String str, int i)
                {
                    // The reply is only checked for an error code, and nothing is retried.
                    handleResponseData(str);
                }

                @Override
                public void onFail(Exception e)
                {
                    if (DEBUG)
                    {
                        Log.d(TAG, "uploadRNLog onFail");
                    }
                }
            });
        }
        else
        {
            saveRNLogToUBC(postBodyStr);
        }
    }

    private void saveRNLogToUBC(String rnLogJson)
    {
    }

    /**
     * 把参数放进一个字符串中，即post body
     */
    private StringBuilder createPostBody(StringBuilder strBuilder, String key, String value)
    {
        // A separator is added only when the body already holds something. For example, empty plus
        // (data, x) gives data=x, and then adding (k, v) gives data=x&k=v. Values go in as given,
        // so callers must encode them first.
        if (strBuilder.length() > 0)
        {
            strBuilder.append(symbolAnd);
        }
        strBuilder.append(key).append(symbolEqual).append(value);
        return strBuilder;
    }

    /**
     * Sends the report and, when isUploadLogFile is true, the zipped logcat as the pack part. The
     * zip is generated even when isUploadLogFile is false, and a failed zip stops the upload
     * entirely.
     */
    public void uploadRNLogFile(JSONObject object, boolean isUploadLogFile)
    {
        if (mReactContext == null)
        {
            if (DEBUG)
            {
                Log.d(TAG, "uploadRNLogFile fail: mReactContext is null");
            }
            return;
        }


        // 获取url
        String url = RNConfig.getRNUploadUrlHost() + RNConfig.RN_LOG_UPLOAD_URL;

        // 由RNContext处理url
        url = RNRuntime.getRNContext().processUrl(url);

        if (!generateZipFile())
        {
            if (DEBUG)
            {
                Log.d(TAG, "generateZipFile fail");
            }
            return;
        }

        final MultipartRequest.Builder multipartRequestBuilder = ProxyHttpManager.getInstance(mReactContext).newMultipartBuilder()
                .url(url)
                .addParam("data", object.toString());
        if (isUploadLogFile)
        {
            multipartRequestBuilder.addFile("pack", RN_LOG_ZIP_NAME, mRNLogZipFile);
        }

        MultipartRequest request = multipartRequestBuilder.build();

        // 仅在WiFi下上传，上传结束后删除压缩包
        if (NetworkUtils.isWifiNetworkConnected(mReactContext))
        {
            // Over WiFi the archive is removed whether the upload succeeds or fails. Without WiFi
            // nothing is sent, and the zip stays on disk until the next generateZipFile replaces
            // it.
            request.executeAsync(new StringResponseCallback()
            {

                @Override
                public void onSuccess(String str, int i)
                {
                    if (mRNLogZipFile.exists())
                    {
                        mRNLogZipFile.delete();
                    }
                }

                @Override
                public void onFail(Exception e)
                {
                    if (mRNLogZipFile.exists())
                    {
                        mRNLogZipFile.delete();
                    }
                }
            });
        }
        else
        {
            if (DEBUG)
            {
                Log.d(TAG, "network is not connected");
            }
        }
    }

    /**
     * Parses the server reply and treats any nonzero errno as a server error. optInt gives 0 for a
     * missing errno, so a reply without one counts as success. A reply that is not JSON is caught
     * and only logged.
     */
    final void handleResponseData(String respResult)
    {
        // 解析服务器返回结果
        try
        {
            JSONObject jsonObject = new JSONObject(respResult);
            int resultCode = jsonObject.optInt("errno");
            if (resultCode != 0)
            {
                if (DEBUG)
                {
                    Log.d(TAG, "server error");
                }
            }
        }
        catch (Exception e)
        {
            if (DEBUG)
            {
                Log.d(TAG, "handleResponseData fail: " + e.getMessage());
            }
        }
    }

    /**
     * Zip archive reused across calls. generateZipFile creates it lazily, and the multipart
     * builder and the delete callbacks read it, so they depend on generateZipFile having run
     * first.
     */
    File mRNLogZipFile;

    /**
     * 生成压缩包文件
     */
    private boolean generateZipFile()
    {
        // step1, 创建压缩包
        try
        {
            // The path is fixed under the files directory, so it is built once and reused.
            if (mRNLogZipFile == null)
            {
                mRNLogZipFile = new File(mReactContext.getFilesDir(), RN_LOG_ZIP_NAME);
            }
            // Deleting and then recreating leaves an empty file. ReactUtils.zip needs that file,
            // because it returns early when the target does not exist.
            if (mRNLogZipFile.exists())
            {
                mRNLogZipFile.delete();
            }
            mRNLogZipFile.createNewFile();
        }
        catch (IOException e)
        {
            if (DEBUG)
            {
                Log.d(TAG, "mRNLogZipFile createNewFile fail", e);
            }
        }

        // step2，生成logcat日志文件
        // 先创建一个空的数组
        List<File> fileList = new ArrayList<>();
        // 获取logcat日志文件
        File logcatLogFile = generateLogcatFile();
        // If the list stays empty, ReactUtils.zip returns without writing, the archive stays
        // empty, and this method still returns true.
        if (logcatLogFile.exists())
        {
            fileList.add(logcatLogFile);
        }

        // step3, 把log文件压缩到压缩包
        try
        {
            ReactUtils.zip(mRNLogZipFile, fileList);
        }
        catch (IOException e)
        {
            if (DEBUG)
            {
                Log.d(TAG, "zip rn logcat file to zipFile fail", e);
            }
            return false;
        }

        // step4, 压缩成功后删除log文件
        logcatLogFile.delete();
        return true;
    }

    /**
     * Captures the newest 2000 logcat lines, with timestamps, into a fixed file that replaces any
     * earlier one. Each line is written with a trailing newline in the default charset. Errors are
     * only logged, so the returned file may be partial or empty; both streams are closed in
     * finally in every case.
     */
    public File generateLogcatFile()
    {
        File logcatLogFile;
        {

            logcatLogFile = new File(mReactContext.getFilesDir(), RN_LOGCAT_FILE_NAME);
            if (logcatLogFile.exists())
            {
                logcatLogFile.delete();
            }
        }

        BufferedReader bufferedReader = null;
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(logcatLogFile);
            // -t makes logcat print the last 2000 lines and then exit, so the read loop below
            // reaches end of stream instead of waiting on live output.
            Process process = Runtime.getRuntime().exec("logcat -v time -t 2000");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null)
            {
                fos.write(line.getBytes());
                fos.write("\n".getBytes());
            }
            fos.flush();

        }
        catch (Exception e)
        {
            if (DEBUG)
            {
                Log.d(TAG, "generateLogcatFile write logcat to file fail", e);
            }
        }
        finally
        {
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (Exception e)
                {
                    if (DEBUG)
                    {
                        Log.d(TAG, "generateLogcatFile close bufferReader fail", e);
                    }
                }
            }
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (Exception e)
                {
                    if (DEBUG)
                    {
                        Log.d(TAG, "generateLogcatFile close FileOutStream fail", e);
                    }
                }
            }
        }

        return logcatLogFile;
    }
}
