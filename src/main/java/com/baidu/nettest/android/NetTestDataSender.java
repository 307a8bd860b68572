/*
 * Uploads the locally cached test reports in one HTTP POST and then deletes the cache file.
 * getPostData reads the cache file's raw bytes through NetTestDataCache, drops the first two and
 * sends the rest as the request body, without decompressing or decoding it. The HTTP client comes
 * from Utils.createHttpClient in the constructor and is closed at the end of execute.
 */
package com.baidu.nettest.android;

import android.content.Context;
import android.util.Log;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.nettest.android.common.Constants;
import com.baidu.nettest.android.common.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 网络测试数据发送器。
 * 
 * 数据发送完成后，本地缓存的文件数据可以删除。
 * 
 */
public class NetTestDataSender {

    private static final String TAG = NetTestDataSender.class.getSimpleName();
    private static final boolean DEBUG = Constants.DEBUG;

    private Context mContext;
    private ProxyHttpClient mHttpClient;
    private String mSendUrl;


    public NetTestDataSender(Context context, String sendUrl) {
        this.mContext = context;
        this.mHttpClient = Utils.createHttpClient(context);
        this.mSendUrl = sendUrl;
    }

    /**
     * 开始发送本地缓存的测试数据。
     * 
     * 
     */
    public void execute() {
        // The POST is sent even when no cache file exists, and in that case it has no body.
        String url = mSendUrl;
        if(DEBUG) {
            Log.d(TAG, "netTestDataReceiveServer url: " + url);
        }
        InputStream is = null;
        try {
            HttpPost request = new HttpPost(url);

            HttpEntity postData = getPostData();
            if (postData != null) {
                request.setEntity(postData);
                if(DEBUG) {
                    Log.d(TAG, "execute, post data.");
                }
            }

            // A status other than 200 is only logged. Nothing is returned and nothing is retried.
            HttpResponse response = mHttpClient.executeSafely(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (DEBUG) {
                    Log.d(TAG, "uploader net test data success.");
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "uploader net test data fail.");
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The client is closed after this single request, whatever the outcome.
            mHttpClient.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Deletion runs after every outcome, whether success, an error status or an exception, so
        // reports that were not uploaded are removed as well.
        NetTestDataCache dataCache = new NetTestDataCache(mContext);
        dataCache.deletedCacheFile();
    }

    private HttpEntity getPostData() throws IOException {
        InputStream is = null;
        // The whole file is buffered in memory, starting at 1024 bytes and growing as chunks of up
        // to 1024 bytes are appended. A read IOException propagates to execute, which catches it.
        NetTestDataCache dataCache = new NetTestDataCache(mContext);
        is = dataCache.getLocalNetTestData();
        if (is != null) {
            try {
                // 跳过文件开头的两个字节
                is.skip(2);
                ByteArrayBuffer bab = new ByteArrayBuffer(1024);
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = is.read(buffer)) != -1) {
                    bab.append(buffer, 0, length);
                }
                return new ByteArrayEntity(bab.toByteArray());
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

}
