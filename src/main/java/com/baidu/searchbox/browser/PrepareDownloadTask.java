/*
 * Resolves a download's MIME type and filename hint on a background thread, then hands the request
 * to the download manager. doInBackground sends HEAD requests for the "uri" value, follows
 * redirects by hand up to five requests, and writes a filename hint back into the same
 * ContentValues. onPostExecute then replaces generic types with one guessed from the URL's
 * extension and calls beginDownload. downloadParams is the state the two steps share, so
 * resolveContentType must run before onPostExecute reads it.
 */
package com.baidu.searchbox.browser;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.webkit.sdk.BMimeTypeMap;
import com.baidu.webkit.sdk.BURLUtil;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;

public class PrepareDownloadTask extends AsyncTask<ContentValues, Void, String> {
    /**
     * Any Context. It supplies the application context for the HTTP client and the context for the
     * download manager.
     */
    Context mActivity;
    /**
     * Set from the first argument in resolveContentType and later passed to beginDownload, so the
     * hint and mimetype entries written into it reach the download.
     */
    ContentValues downloadParams;

    public PrepareDownloadTask(Context ctx) {
        mActivity = ctx;
    }

    /**
     * Returns the base MIME type of the first 200 response. It returns null for an empty URL, a
     * status that is neither 200 nor a handled redirect, an empty redirect target, or a chain that
     * is not finished after five requests. It reads the keys uri, useragent, cookiedata and
     * referer.
     */
    public String resolveContentType(ContentValues... params) {

        String mimeType = null;
        String contentDisposition = null;

        // Only the first ContentValues is used; calling with none throws
        // ArrayIndexOutOfBoundsException.
        downloadParams = params[0];

        String mUrl = downloadParams.getAsString("uri");

        if (mUrl == null || mUrl.length() == 0) {
            return mimeType;
        }

        DelegatingHttpClient mHttpClient = new DelegatingHttpClient(mActivity.getApplicationContext(), downloadParams.getAsString("useragent"));
        HttpHead mHeadRequest = null;
        // Automatic redirects are turned off so that the loop below follows them itself, sending
        // the cookie and referer to every hop.
        mHttpClient.getParams().setBooleanParameter("http.protocol.handle-redirects", false);

        try {

            String downloadCookie = downloadParams.getAsString("cookiedata");
            String referer = downloadParams.getAsString("referer");
            // At most five HEAD requests are sent. A chain A→B→C→D→E→F that reaches a 200 only at
            // F would need a sixth request, so it ends with null.
            for (int redirectCount = 0; redirectCount < 5; redirectCount++) {
                try {

                    mHeadRequest = new HttpHead(mUrl);

                    if (downloadCookie != null && downloadCookie.length() > 0) {
                        mHeadRequest.addHeader("Cookie", downloadCookie);
                    }
                    if (referer != null && referer.length() > 0) {
                        mHeadRequest.addHeader("Referer", referer);
                    }

                    HttpResponse mHeadResponse = mHttpClient.executeSafely(mHeadRequest);
                    // A missing response or status line counts as failure, with no type.
                    if (mHeadResponse == null || mHeadResponse.getStatusLine() == null) {
                        return mimeType;
                    }
                    int statusCode = mHeadResponse.getStatusLine().getStatusCode();

                    if (statusCode == 200) {
                        Header mimeTypeHeader = mHeadResponse.getFirstHeader("Content-Type");
                        if (mimeTypeHeader != null) {
                            mimeType = mimeTypeHeader.getValue();
                            // Parameters are dropped, so "text/html; charset=utf-8" becomes
                            // "text/html".
                            int semicolonIndex = mimeType.indexOf(';');
                            if (semicolonIndex != -1) {
                                mimeType = mimeType.substring(0, semicolonIndex);
                            }
                        }
                        Header contentDispositionHeader = mHeadResponse.getFirstHeader("Content-Disposition");
                        if (contentDispositionHeader != null) {
                            // Reads the header's characters back as ISO-8859-1 bytes and decodes
                            // those bytes as UTF-8, which recovers UTF-8 filenames sent as raw
                            // header bytes.
                            contentDisposition = new String(contentDispositionHeader.getValue().getBytes("ISO-8859-1"), "utf8");
                        }
                        // get filename hint
                        String filename = BURLUtil.guessFileName(mUrl, contentDisposition, mimeType);
                        // The hint is written only when it is non-empty; otherwise any hint
                        // already in the values is kept.
                        if (!TextUtils.isEmpty(filename)) {
                            downloadParams.put("hint", filename);
                        }
                        return mimeType;
                    } else if (statusCode == 301 || statusCode == 302 || statusCode == 303 || statusCode == 307) {

                        Header headerLocation = mHeadResponse.getFirstHeader("Location");
                        if (headerLocation != null) {
                            String location = headerLocation.getValue();
                            if (!TextUtils.isEmpty(location)) {
                                // Relative Location values are resolved against the current URL,
                                // so a bare "x" replaces the last path segment of that URL.
                                URI uri = new URI(mUrl);
                                mUrl = uri.resolve(location).toString();
                            } else {
                                // An empty Location leaves mUrl empty, and the check below turns
                                // that into a null result.
                                mUrl = location;
                            }
                        } else {
                            mUrl = null;
                        }
                        if (TextUtils.isEmpty(mUrl)) {
                            return null;
                        }
                        // The next pass requests the new URL and still counts toward the
                        // five-request cap.
                        continue;
                    } else {
                        // Any other status, such as 404, ends resolution with null.
                        return null;
                    }

                } catch (IllegalArgumentException ex) {
                    // Each failure aborts the request in flight and returns the type found so far.
                    // That is null unless the failure came after Content-Type was read in a 200
                    // response. The client is closed in finally.
                    if (mHeadRequest != null) {
                        mHeadRequest.abort();
                    }
                    return mimeType;

                } catch (IOException ex) {
                    if (mHeadRequest != null) {
                        mHeadRequest.abort();
                    }
                    return mimeType;
                } catch (Exception ex) {
                    if (mHeadRequest != null) {
                        mHeadRequest.abort();
                    }
                    return mimeType;

                }
            }
        } finally {
            // Runs on every return path, including the returns from inside the loop.
            mHttpClient.close();
        }
        // Reached only when the fifth request was also a redirect; mimeType is still null here.
        return mimeType;
    }

    @Override
    public String doInBackground(ContentValues... params) {
        return resolveContentType(params);
    }

    @Override
    public void onPostExecute(String mimeType) {
        // With no resolved type, the download still begins, with the values unchanged apart from
        // any hint.
        if (mimeType != null) {
            String url = downloadParams.getAsString("uri");

            // Generic server types are replaced by the type the map gives for the URL's extension.
            // Only this branch writes the mimetype entry, and an unknown extension leaves that
            // entry as it was.
            if (mimeType.equalsIgnoreCase("text/plain") || mimeType.equalsIgnoreCase("application/octet-stream")) {
                BMimeTypeMap bMimeTypeMap = BMimeTypeMap.getSingleton();
                // The extension comes from the original "uri" value, not from any redirect target.
                String extension = BMimeTypeMap.getFileExtensionFromUrl(url);
                String contentTypeFromUrl = bMimeTypeMap.getMimeTypeFromExtension(extension);
                if (contentTypeFromUrl != null) {
                    downloadParams.put("mimetype", contentTypeFromUrl);
                }
            }
        }
        SearchBoxDownloadManager.getInstance(mActivity).beginDownload(downloadParams);
    }
}
