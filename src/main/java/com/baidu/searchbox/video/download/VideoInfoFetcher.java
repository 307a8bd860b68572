/*
 * Fetches a video's details and episode list over HTTP and parses the JSON into a VideoDetailInfo.
 * loadVideoInfo sends a request carrying the browser's processed user agent through a new
 * NetClient. VideoInfoParser turns the response body into the result, and VideoInfoResponseHandler
 * passes either that result or an error to the LoadCallback. The shared instance keeps only the
 * most recent NetClient, and that is the one cancel() stops.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.BrowserType;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  整个视频详情+分页的封装
 *  VideoInfoFetcher负责所有获取信息的逻辑
 */
public final class VideoInfoFetcher {
    private static VideoInfoFetcher sInstance;
    /**
     * Context from the first getInstance call; later calls with another context get the same
     * instance, still holding the original context.
     */
    private Context mContext = null;
    /**
     * Replaced on every loadVideoInfo, so cancel() reaches only the latest request.
     */
    private NetClient<VideoDetailInfo> loader;

    public static synchronized VideoInfoFetcher getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoInfoFetcher(context);
        }
        return sInstance;
    }

    private VideoInfoFetcher(Context ctx) {
        mContext = ctx;
    }

    /**
     * Loads video and episode info from the given url.
     * On success callback.onSuccess() is called, on error callback.onError().
     */
    public void loadVideoInfo(String url, LoadCallback callback, VideoDownloadConstant.LoadDataTYPE loadType) {
        VideoInfoResponseHandler handler = new VideoInfoResponseHandler(this, url, callback, loadType);
        RequestInfo netRequest = new RequestInfo(url, (byte) 1);
        // The user agent is taken from the application context, not from mContext.
        String ua = UrlProcessor.getInstance(AppRuntime.getAppContext()).getUserAgent();
        ua = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUserAgent(ua, BrowserType.MAIN);
        netRequest.putParam("User-Agent", ua);
        loader = new NetClient<VideoDetailInfo>(mContext, true);
        NetCallbackWrapper callbackWrapper = new NetCallbackWrapper<VideoDetailInfo>(netRequest, handler);
        loader.enqueue(netRequest, null, new VideoInfoParser(mContext), callbackWrapper);
    }

    public void cancel(){
        loader.cancel();
    }

    public static interface LoadCallback {
        public void onSuccess(VideoDetailInfo info, VideoDownloadConstant.LoadDataTYPE loadType);

        public void onError(VideoDownloadConstant.LoadDataTYPE loadType, VideoDownloadStats.ErrorReport errorReport);
    }

    /**
     * Turns the response body into a VideoDetailInfo. The Context given to the constructor is not used.
     */
    public class VideoInfoParser implements StreamParser {

        @Override
        public Object parse2(Object in) {
            return parse((InputStream) in);
        }

        public VideoInfoParser(Context ctx) {

        }

        public VideoDetailInfo parse(InputStream in) {
            return parseStream(in);
        }

        /**
         * Reads the whole stream into a string and expects {"data":{...}}; a body that is not JSON
         * or has no data object yields null instead of throwing.
         */
        protected VideoDetailInfo parseStream(InputStream in) {
            String result = Utility.streamToString(in);
            VideoDetailInfo vInfo = null;
            try {
                JSONObject outJson = new JSONObject(result);
                JSONObject downloadObj = outJson.getJSONObject("data");
                vInfo = parseVideoInfo(downloadObj);
            } catch (JSONException e) {
                e.printStackTrace();
                return vInfo;
            }
            return vInfo;
        }

        /**
         * video_id, cate, title, site_logo, site_name and poster fall back to empty strings
         * through optString. formatList and episode_list are required: if either is missing, the
         * whole result is null.
         */
        public VideoDetailInfo parseVideoInfo(JSONObject downloadObj) {
            VideoDetailInfo vInfo = null;
            try {
                vInfo = new VideoDetailInfo();
                vInfo.setVid(downloadObj.optString("video_id"));
                vInfo.setCategory(downloadObj.optString("cate"));
                vInfo.setTitle(downloadObj.optString("title"));
                vInfo.setLogo(downloadObj.optString("site_logo"));
                vInfo.setSiteName(downloadObj.optString("site_name"));
                vInfo.setPoster(downloadObj.optString("poster"));
                JSONArray formatListArray = downloadObj.getJSONArray("formatList");
                JSONArray episodeListArray = downloadObj.getJSONArray("episode_list");
                // A missing has_more is read as false.
                vInfo.setHasMore(downloadObj.optBoolean("has_more", false));

                parseFormats(vInfo, formatListArray);
                parseEpisodes(vInfo, episodeListArray);
            } catch (JSONException e) {
                vInfo = null;
                e.printStackTrace();
                return vInfo;
            }
            return vInfo;
        }

        /**
         * Each entry is read as an object whose first key is the format key, for example
         * {"hd":"High"}. "High" is added to the info's formats, and the shared
         * VideoDownloadConstant.formatMap records High to hd. A malformed entry is skipped and the
         * loop goes on.
         */
        public void parseFormats(VideoDetailInfo vInfo, JSONArray jsonArray) {

            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject formatObj = jsonArray.getJSONObject(i);
                    Iterator<String> iterator = formatObj.keys();
                    String format = iterator.next();
                    if(!TextUtils.isEmpty(format)){
                        String formatName = formatObj.optString(format);
                        vInfo.getFormats().add(formatObj.optString(format));
                        VideoDownloadConstant.formatMap.put(formatName, format);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Unlike parseFormats, one bad entry ends the loop: episodes before it are kept and the
         * rest are dropped.
         */
        public void parseEpisodes(VideoDetailInfo vInfo, JSONArray jsonArray) {
            try {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject episodeItem = jsonArray.getJSONObject(i);
                    VideoEpisodeItem vEpisode = parseEpisode(episodeItem);
                    vInfo.getEpisodes().add(vEpisode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Missing text fields become empty strings and a missing episode_no becomes 0.
         */
        public VideoEpisodeItem parseEpisode(JSONObject episodeItem) {
            VideoEpisodeItem vEpisode = new VideoEpisodeItem();
            vEpisode.setEpisodeId(episodeItem.optString("id"));
            vEpisode.setEpisodeNo(episodeItem.optLong("episode_no"));
            vEpisode.setImgUrl(episodeItem.optString("img_url"));
            vEpisode.setEpisodeTitle(episodeItem.optString("title"));
            return vEpisode;
        }

    }
}
