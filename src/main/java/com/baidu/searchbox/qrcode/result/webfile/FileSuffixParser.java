/*
 * Classifies a scanned URL as a web file and, for cloud-share links, fetches details of the shared
 * item over the network. parserUrl works synchronously. It rejects empty or non-web URLs and
 * recognizes cloud links with a regular expression kept in default shared preferences, which
 * setCloudReg can replace. Otherwise it maps the file name's suffix to a category through
 * FileClassifyHelper, skipping page-like suffixes. Results come back as UrlType, where type -1
 * means no file was recognized. BaiDuCloudInfoGrabber does the network part: queryResourceType
 * stores a context and handler, then starts a thread that posts a Message with what 1002 whose obj
 * is a UrlType.
 */
package com.baidu.searchbox.qrcode.result.webfile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.utils.NetUtils;
import com.baidu.searchbox.qrcode.utils.Patterns;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.baidu.searchbox.qrcode.utils.StreamUtils;
import com.baidu.searchbox.qrcode.utils.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileSuffixParser {

    /**
     * Suffixes of server-generated or static pages. parserUrl returns type -1 for them, so a link
     * such as one ending in "php" is not reported as a downloadable file.
     */
    private static final String[] dynamicPageSuffixes = {
        "pl", "cgi", "htm", "html", "xhtml", "shtml", "jsp", "asp", "aspx", "php"
    };

    public static final String KEY_URL_TYPE = "KEY_URL_TYPE";

    /**
     * Has the same value as BarcodeView.GLOBAL_DEBUG and gates the logging and stack traces below.
     */
    static final boolean isDebug = BarcodeView.GLOBAL_DEBUG & true;

    /**
     * Only static members are used, so no instances are created.
     */
    private FileSuffixParser() {

    }

    /**
     * Compiles the stored pattern on each call, so a new pattern saved by setCloudReg takes effect
     * at once. The whole URL must match, ignoring case. If the stored pattern fails to compile or
     * match, the exception is printed and the URL counts as not a cloud link.
     */
    private static boolean isBaiduCloudUrl(Context context, String url) {
        String cloudReg = getCloudReg(context);
        try {
            Pattern pattern = Pattern.compile(cloudReg, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks run in a fixed order and the first decisive one wins: empty, not a web URL, too few
     * groups, cloud link (type 5), no suffix, page suffix, then a category from
     * FileClassifyHelper. For example, if group 5 holds a name whose suffix lowercases to "php",
     * the result keeps that name but has type -1.
     */
    public static UrlType parserUrl(Context context, String url) {
        UrlType urlType;
        if (TextUtils.isEmpty(url)) {
            urlType = new UrlType("", -1, false, url);
            return urlType;
        }
        Matcher matcher = Patterns.PARAM_WEB_URL.matcher(url);
        boolean isWebUrl = matcher.matches();

        if (!isWebUrl) {
            urlType = new UrlType("", -1, false, url);
            return urlType;
        }
        final String DO_CHECK_URL = url;
        // Group 5 of the web-URL pattern is read as the file name, so the pattern must define at
        // least five groups.
        if (matcher.groupCount() < 5) {
            urlType = new UrlType("", -1, false, url);
            return urlType;
        }
        String fileName = matcher.group(5);
        // The cloud test comes before any suffix check, so a cloud link always gets type 5 with an
        // empty file name whatever its path ends in. Its real name and type come later from
        // BaiDuCloudInfoGrabber.
        if (isBaiduCloudUrl(context, DO_CHECK_URL)) {
            urlType = new UrlType("", 5, true, url);
            return urlType;
        }
        String fileSuffix = FileClassifyHelper.getFileSuffix(fileName);
        // Lowercasing lets "HTML" hit the page list and lets the category lookup see one spelling
        // per suffix.
        String suffix = fileSuffix.toLowerCase();
        if (TextUtils.isEmpty(suffix)) {
            urlType = new UrlType(fileName, -1, false, url);
            return urlType;
        }

        List<String> list = Arrays.asList(dynamicPageSuffixes);
        if (list.contains(suffix)) {
            urlType = new UrlType(fileName, -1, false, url);
            return urlType;
        }

        // Any suffix that is neither empty nor a page suffix gets whatever category
        // FileClassifyHelper assigns.
        int type = FileClassifyHelper.getCategory(suffix);
        urlType = new UrlType(fileName, type, false, url);
        return urlType;
    }

    /**
     * Reads the pattern from the application's default preferences under "BAIDU_CLOUD_REG". The
     * long literal is used only when nothing has been stored.
     */
    public static String getCloudReg(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sp.getString("BAIDU_CLOUD_REG",
                "(?:(?:http|https):\\/\\/)?(?:pan.baidu.com|yun.baidu.com)(?:(?:\\/s\\/(?:[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=\\&])*)|(?<!\\/s\\/)(?:\\/(?:(?:[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\?\\:\\@\\&\\=\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\[\\]])|(?:\\%[a-fA-F0-9]{2}))*?)?(?:[^//]*?)(?:[//]*\\?)(?:(?:(?:(?:[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)?(?:(?<=\\&)[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)*)?\\&?shareid=[\\d]+(?:(?:[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)?(?:(?<=\\&)[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)*)?\\&?uk=[\\d]+(?:(?:[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)?(?:(?<=\\&)[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)*)?)|(?:(?:(?:[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)?(?:(?<=\\&)[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)*)?\\&?uk=[\\d]+(?:(?:[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)?(?:(?<=\\&)[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)*)?\\&?shareid=[\\d]+(?:(?:[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)?(?:(?<=\\&)[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%]*(?:\\=[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\;\\/\\:\\@\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\%\\?\\=]*)?\\&?)*)?))(?:\\b|$))");
    }

    /**
     * Commits synchronously and returns whether the write succeeded. The pattern is not compiled
     * here, so an invalid one is stored as given and then makes isBaiduCloudUrl return false.
     */
    public static boolean setCloudReg(Context context, String reg) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("BAIDU_CLOUD_REG", reg);
        return editor.commit();
    }

    /**
     * Runnable that asks the cloud API about one share link. The constructor takes only the URL.
     * queryResourceType must supply the context and handler before run executes, because both
     * paths in run send to the handler and parseCloudInfo reads resources through the context.
     */
    public static final class BaiDuCloudInfoGrabber implements Runnable {

        private String sourceUrl;

        private Context context;

        private Handler handler;

        public BaiDuCloudInfoGrabber(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        /**
         * Posts the link as form field "uri" with "root" set to 1. The reply body is parsed only
         * on HTTP 200 with an entity. msg.obj is filled by parseCloudInfo on success, or by the
         * fallback in the finally block when the reply is missing, unparsable or the request
         * throws.
         */
        private void requestCloudInfo() {
            final Message msg = Message.obtain();
            // Uses the same what value as the no-network path in run, so the receiving handler
            // gets one message type for every outcome.
            msg.what = 1002;

            boolean res = false;
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(
                        "https://pan.baidu.com/api/yunlinkinfo");
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("uri", sourceUrl));
                params.add(new BasicNameValuePair("root", "1"));
                UrlEncodedFormEntity entityBody = null;
                try {
                    entityBody = new UrlEncodedFormEntity(params, "UTF-8");
                    entityBody.setContentType("application/x-www-form-urlencoded");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                httpPost.setEntity(entityBody);

                // Network errors raised here are caught below. Execution then reaches the finally
                // block with res still false.
                HttpResponse httpResponse = httpClient.execute(httpPost);

                if (httpResponse != null && httpResponse.getStatusLine() != null && httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = httpResponse.getEntity();
                    if (entity != null) {
                        String html = StreamUtils.streamToString(entity
                                .getContent());

                        if (isDebug) {
                            Log.d("FileSuffixParser", html);
                        }
                        res = parseCloudInfo(html, msg);
                    }
                }
            } catch (ClientProtocolException e) {
                if (isDebug) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                if (isDebug) {
                    e.printStackTrace();
                }
            } finally {
                // Releases the client's connections before the message is sent, on both success
                // and failure.
                httpClient.getConnectionManager().shutdown();
                // Without a parsed result, report a plain cloud link
                if (res) {
                    handler.sendMessage(msg);
                } else {
                    msg.obj = new UrlType("", -1, true, sourceUrl);
                    handler.sendMessage(msg);
                }
            }
        }

        /**
         * Expects a JSON object with "errno" and, when errno is 0, a non-empty "list" whose first
         * entry has "isdir" and "server_filename". It returns true only when it has set msg.obj.
         * For example, errno 0 with one entry named "a.pdf" and isdir "0" yields a file UrlType
         * whose download URL is the entry's "dlink". Any other errno, an empty list or a missing
         * key returns false.
         */
        private boolean parseCloudInfo(String html, Message msg) {
            boolean res = false;
            if (!TextUtils.isEmpty(html)) {
                try {
                    JSONObject json = new JSONObject(html);
                    int errno = json.getInt("errno");
                    if (errno == 0) {
                        JSONArray jsonList = json.getJSONArray("list");
                        if (jsonList.length() > 0) {

                            JSONObject jsonItem = jsonList.getJSONObject(0);
                            if (jsonItem != null) {
                                String isdir = jsonItem.getString("isdir");
                                String filename = jsonItem
                                        .getString("server_filename");
                                // Only a single-entry list can be reported as one file; a longer
                                // list is always treated as a folder.
                                if (jsonList.length() == 1) {
                                    if (!TextUtils.equals("0", isdir)) { // 文件夹
                                        msg.obj = new UrlType(filename,
                                                7, true, sourceUrl);
                                    } else { // 文件
                                        // Unlike the four-argument UrlType constructor, this sets
                                        // the download URL to the API's dlink rather than the
                                        // source URL.
                                        String dlink = jsonItem.getString("dlink");
                                        int category = FileClassifyHelper
                                                .getCategory(FileClassifyHelper.getFileSuffix(filename).toLowerCase());
                                        msg.obj = new UrlType(filename,
                                                category, true, sourceUrl, dlink);
                                    }
                                } else {
                                    // Several entries become one folder-like result, named by
                                    // formatting the string resource "qrcode_dir_filename" with
                                    // the first entry's file name.
                                    int id = ResUtils.getStringResId(context, "qrcode_dir_filename");
                                    String directoryName = context.getResources().getString(id, filename);
                                    msg.obj = new UrlType(directoryName,
                                            7, true, sourceUrl);
                                }
                                res = true;
                            }
                        }
                    } else if (errno == -9) {
                        msg.obj = new UrlType("", -1, true, sourceUrl);
                        res = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return res;
        }

        /**
         * Stores the context and handler before starting the thread, and Thread.start makes those
         * writes visible to run. A second call overwrites both fields, and the earlier thread then
         * reads whichever values are current.
         */
        public void queryResourceType(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
            Thread checkUrlThread = Utility.newThread(this, "parserBaiduCloud");
            checkUrlThread.start();
        }

        @Override
        public void run() {
            // Without a connection no request is made. The reply is a cloud UrlType with type -1,
            // the same as a failed request.
            if (!NetUtils.isNetworkConnected(context)) {
                if (FileSuffixParser.isDebug) {
                    Log.d("FileSuffixParser", "net work cannot connected.");
                }
                Message msg = Message.obtain();
                msg.what = 1002;
                msg.obj = new UrlType("", -1, true, sourceUrl);
                handler.sendMessage(msg);
            } else {
                requestCloudInfo();
            }
        }
    }
}
