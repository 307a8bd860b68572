/*
 * Receives the ad-info network response for ReaderAdvertisementActivity, reports failures as
 * statistics and hands valid ads to the view. handleResponse casts the result to NovelAdInfo and
 * passes it to handleAdInfo. handleAdInfo posts an AdStatsRunnable to the activity's
 * adClickRegion, so showing the ad and its statistics happen on that view's thread. For click type
 * 0 it then requests each win notice URL on the thread that delivered the response. The
 * no-response and net-exception paths log event 018511 with a reason text.
 */
package com.baidu.searchbox.story;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.story.data.NovelAdInfo;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

class AdInfoResponseCallback extends ResponseCallback.ResponseHandler2 {
    final ReaderAdvertisementActivity activity;

    AdInfoResponseCallback(ReaderAdvertisementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(int statusCode, List list, Object result) {
        // The cast assumes the request parser produced a NovelAdInfo; any other type throws
        // ClassCastException.
        handleAdInfo(statusCode, list, (NovelAdInfo) result);
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        StatisticsHelper.onEventWithValue(this.activity.getApplicationContext(), "018511", "novel_unexpectation: load novelAdInfo error : net exception " + statusCode);
    }

    public void handleAdInfo(int statusCode, List<RequestParam<String>> list, NovelAdInfo nai) {
        // A null or unparsed ad shows nothing and only reports a data exception.
        if (nai == null || !nai.isParsed()) {
            StatisticsHelper.onEventWithValue(this.activity.getApplicationContext(), "018511", "novel_unexpectation: novelAdInfo is null or parse novelAdInfo error : data exception");
            return;
        }
        int clickType = nai.getAdcpType();
        // Posting defers the display until the view's queue runs it. The runnable keeps clickType,
        // so its show statistics and the later click statistics branch the same way.
        this.activity.adClickRegion.post(new AdStatsRunnable(this, nai, clickType));
        if (clickType == 0) {
            List<String> noticeUrls = nai.getWinNoticeUrls();
            if (noticeUrls != null) {
                // Hit every win notice URL; the response itself is ignored
                for (String noticeUrl : noticeUrls) {
                    if (noticeUrl != null) {
                        HttpURLConnection conn = null;
                        try {
                            conn = (HttpURLConnection) new URL(noticeUrl).openConnection();
                            conn.connect();
                            // Reading the response code forces the request to complete; the status
                            // value itself is never checked.
                            conn.getResponseCode();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List list) {
        super.handleNoResponse(statusCode, list);
        StatisticsHelper.onEventWithValue(this.activity.getApplicationContext(), "018511", "novel_unexpectation: load novelAdInfo error : no response");
    }
}
