/*
 * Sends one growth event to the server and turns the JSON reply into a GrowthResult. The request
 * is a form call whose fields go in headers: event id, time list, info, app id, a seconds
 * timestamp and an encrypted token. The token hashes the Base64 content with the event fields and
 * the uid. When the token cannot be produced, nothing is sent and null is returned. Otherwise a
 * result always comes back, with errno left at 1 unless the server replied 200 and its JSON was
 * read.
 */
package com.baidu.searchbox.growth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.common.util.HashUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.util.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class GrowthUploader {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;


    /**
     * 上传事件到服务端
     */
    public static GrowthResult uploadGrowth(Context context, final String eventId, String timeList, String infoString, String content, int eventNum) {
        GrowthResult result = null;

        Map<String, String> extraHeaders = new LinkedHashMap<String, String>();
        extraHeaders.put("eventid", eventId);
        extraHeaders.put("timelist", timeList);
        // A null info is sent as an empty string.
        extraHeaders.put("info", infoString == null ? "" : infoString);
        extraHeaders.put("withnotice", "1");
        extraHeaders.put("appid", "YOUR_APP_ID");
        // Seconds, not milliseconds. The same string goes into the header and the token, so the
        // two must stay identical.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        extraHeaders.put("ts", ts);

        StringBuilder tokenBuilder = new StringBuilder();
        String uid = UrlProcessor.getInstance(context).getUid();
        // The token input is "urlencoded(base64(content))&eventId&appId&eventNum&ts&uid". Changing
        // the order, the separators or any part changes the token. content.getBytes() uses the
        // platform default charset.
        tokenBuilder.append(urlEncode(new String(Base64Encoder.B64Encode(content.getBytes()))))
                .append("&").append(eventId)
                .append("&").append("YOUR_APP_ID")
                .append("&").append(eventNum)
                .append("&").append(ts)
                .append("&").append(uid);

        String token = HashUtils.toHash(tokenBuilder.toString().getBytes(), false);
        String encodeToken = null;
        try {
            // A failed encryption leaves encodeToken null, and the request below is skipped.
            encodeToken = UidUtils.encrypt(token, "YOUR_TOKEN_KEY");
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("GrowthUploadRequest", "encode token:" + e);
            }
        }

        // Only from here on can the result be non-null.
        if (!TextUtils.isEmpty(encodeToken)) {

            if (DEBUG) {
                Log.i("GrowthUploadRequest", "getGrowthNotice tokenBuilder = " + tokenBuilder.toString());
                Log.i("GrowthUploadRequest", "getGrowthNotice token = " + encodeToken);
            }

            extraHeaders.put("token", encodeToken);
            result = new GrowthResult();
            // Preset to 1, so a non-200 reply, an empty body or an exception leaves the result
            // marked as failed.
            result.setErrno(1);

            try {
                String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getGrowthEventUrl());
                Response httpResponse = DefaultHttpManager.getInstance(SearchBoxApp.getAppContext())
                        .newFormBuilder()
                        .setUrl(url)
                        .setHeaders(extraHeaders)
                        .setCookieStore(new SearchCookieCallback(true,false))
                        .build()
                        .execute();
                // Anything other than HTTP 200 skips parsing.
                if (httpResponse != null && httpResponse.code() == 200) {
                    ResponseBody body = httpResponse.body();
                    if (body != null) {
                        String jsonResult = body.string();
                        JSONObject json = new JSONObject(jsonResult);

                        // A missing errno also counts as failure (1).
                        int errno = json.optInt("errno", 1);
                        result.setErrno(errno);

                        if (errno == 0) {
                            JSONObject data = json.getJSONObject("data");
                            if (data != null) {
                                GrowthResult.GrowthReward reward = result.new GrowthReward();
                                int score = data.optInt("score");
                                // A negative score is not stored, and the reward keeps 0.
                                if (score >= 0) {
                                    reward.setScore(score);
                                }

                                // getJSONObject throws when "notice" is absent. The outer catch
                                // then returns a result with errno 0 and no reward set.
                                JSONObject topNotice = data.getJSONObject("notice");
                                if (topNotice != null) {
                                    GrowthResult.GrowthNotice notice = result.new GrowthNotice();
                                    notice.setCommand(topNotice.optString("command"));
                                    notice.setButton(topNotice.optString("button"));
                                    notice.setText(topNotice.optString("text"));

                                    reward.setNotice(notice);
                                }
                                result.setReward(reward);

                            }
                        }
                    }
                }

                // The response is closed after the body has been read.
                if (httpResponse != null) {
                    httpResponse.close();
                }

                if (DEBUG) {
                    if (result.getErrno() != 0) {
                        if (httpResponse != null) {
                            Log.i("GrowthUploadRequest", "httpResponse error:" + httpResponse.body().toString());
                        } else {
                            Log.i("GrowthUploadRequest", "httpResponse null");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Null only when the token could not be built. Otherwise a result, possibly with errno 1.
        return result;
    }

    /**
     * 编码
     *
     * @return 编码后的字符串
     */
    private static String urlEncode(String str) {
        // If UTF-8 encoding is reported as unsupported, the input string is returned unchanged.
        String result = str;
        try {
            result = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
