/*
 * Serves the video player plugin. onExecute parses a JSON command and dispatches on its "method"
 * field. It either answers a query as JSON (user agent, cookie header, download url, settings) or
 * forwards an event. Playback events go to an optional LiveEventListener set through
 * setPlayerCallback. Errors are logged as statistics using the player set through setPlayer, and
 * exit saves history through that player. The user agent strings are cached in static fields
 * shared by all instances. Unknown methods and caught failures return an empty string.
 */
package com.baidu.searchbox.video.plugin.listener;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.browser.BrowserType;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.browser.UpdatePrefs;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.live.listener.LiveEventListener;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.play.VideoPlayerStateHelper;
import com.baidu.searchbox.video.player.BasePlayer;
import com.baidu.searchbox.video.player.IVideoPlayer;
import com.baidu.searchbox.video.player.VideoPlayInfo;
import com.baidu.searchbox.video.plugin.model.BdVideo;
import com.baidu.searchbox.video.plugin.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.model.VideoJsonParser;
import com.baidu.searchbox.video.plugin.model.VideoSeriesParser;
import com.baidu.searchbox.video.stats.VideoEventReporter;
import com.baidu.webkit.sdk.BMimeTypeMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerListener implements InvokeListener {

    static final boolean DEBUG = AppRuntime.DEBUG;

    private Context mContext = null;
    /**
     * Holds the class name of the creating Activity, which the settings command reports; it stays
     * null when the listener is built from a non-Activity context.
     */
    private String mActivityName = null;

    public VideoPlayerListener(Context context) {
        // The application context is used for toasts, statistics, downloads and WebView creation.
        this.mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            mActivityName = context.getClass().getName();
        }
    }

    public String getDownloadUrl(BdVideo video){
        // A null video yields an empty string instead of calling getDownloadUrl.
        if(video == null){
            return "";
        }
        return video.getDownloadUrl();
    }
    public boolean shouldShowDownloadButton(BdVideo video){
        // This always returns false, so the shouldShowDownloadButton query always answers param
        // false.
        return false;
    }

    /**
     * Per-instance flag: the first downloadVideo call starts a download, and later calls only show
     * a toast.
     */
    private boolean downloadStarted = false;
    public void downloadVideo(Context context, BdVideoSeries series, BdVideo video) {
        if (!downloadStarted) {
            String videoUrl = video.getPlayUrl();
            // The mime type comes from the url's file extension and falls back to video/mp4 when
            // no type is found.
            String extension = BMimeTypeMap.getFileExtensionFromUrl(videoUrl);
            String mimeType = BMimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "video/mp4";
            }
            String fileName = Utility.guessFileName(videoUrl, null, mimeType);
            String title = video.getTitle();
            // The title becomes title_fileName when both exist, else whichever one is present; for
            // example, title "Clip" and file "a.mp4" give "Clip_a.mp4".
            if (!TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(fileName)) {
                    title = title + "_" + fileName;
                }
            } else {
                title = fileName;
            }
            String contentDisposition = null;
            // With neither a title nor a file name, contentDisposition stays null and the download
            // gets no filename.
            if (!TextUtils.isEmpty(title)) {
                contentDisposition = "attachment; filename=" + title;
            }
            BrowserLauncher.doDownload2(mContext, videoUrl, videoUrl, null, contentDisposition, mimeType, 0L);
            
            Toast.makeText(mContext, R.string.video_download_toast, Toast.LENGTH_LONG).show();
            
            // The flag is set only after the download is requested, so an exception thrown above
            // leaves it false and a later call tries again.
            downloadStarted = true;
        } else {
            Toast.makeText(mContext, R.string.video_has_download_toast, Toast.LENGTH_LONG).show();
        }
        // The statistics event is sent on every call, repeated or not. It carries "0" and the
        // statistics id, which is empty when missing; without a UrlProcessor only "0" is sent.
        List<String> values = new ArrayList<String>();
        values.add("0");
        UrlProcessor processor = UrlProcessor.getInstance(context);
        if (processor != null) {
            String id = processor.getStatisticsId();
            if (TextUtils.isEmpty(id)) {
                id = "";
            }
            values.add(id);
        }
        StatisticsHelper.onEventWithList(context, "015403", values);
    }
    
    public String getBaiduCloudReferer() {
        return referer;
    }
    
    public String getBaiduCloudUA() {
        return null;
    }
    
    public String getBaiduCloudHttpHeader() {
        // Builds one Cookie header line ending in CRLF from the account session stored under
        // BoxAccount_bduss; a null session is formatted as the text "null".
        return String.format("Cookie:BDUSS=%s\r\n", AccountManager2.getInstance(mContext).getSession("BoxAccount_bduss"));
    }
    
    private String referer;
    /**
     * Static caches shared across instances: the default WebView user agent and its processed
     * variant, each computed once on first use.
     */
    private static String userAgent;
    private static String iqiyiUserAgent;
    public String getUserAgent(BdVideo video) {
        String rtnStr = null;
        if (userAgent == null) {
            // A WebView is created only to read its default user agent, and it is destroyed right
            // away.
            WebView web = new WebView(mContext);
            userAgent = web.getSettings().getUserAgentString();
            web.destroy();
        }
        if(iqiyiUserAgent == null){
            // Processed once from the default agent with BrowserType.MAIN, then reused for every
            // matching url.
            iqiyiUserAgent = UrlProcessor.getInstance(mContext).processUserAgent(userAgent, BrowserType.MAIN);
        }
        rtnStr = userAgent;
        String videoUrl = null;
        if(video != null){
            videoUrl = video.getPlayUrl();
        }
        //如果该链接为qiyi的视频链接，则使用qiyi的ua
        if(!TextUtils.isEmpty(videoUrl) && videoUrl.contains(".iqiyi.com")){
            rtnStr = iqiyiUserAgent;
        } else if(!TextUtils.isEmpty(videoUrl) && VideoPlayUtil.baiduYunUrlPattern.matcher(videoUrl).matches()){
            rtnStr = iqiyiUserAgent;
        } else {
            // referer的host为qiyi时同样使用qiyi的ua
            String referer = null;
            try {
                if (!TextUtils.isEmpty(this.referer)) {
                    // A ParseException while reading the host leaves referer null, so the default
                    // agent is kept.
                    referer = new UpdatePrefs(this.referer).getHostAddress();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(referer) && referer.contains(".iqiyi.com")) {
                rtnStr = iqiyiUserAgent;
            }
        }
        if (DEBUG) {
            Log.d("VideoPlayerListener", "getUserAgent rtn: " + rtnStr);
        }
        return rtnStr;
    }

    public boolean onAction(String param) {
        if (DEBUG) {
            Log.d("VideoPlayerListener", "VideoPlayerListener onActionHandle " + param);
        }
        // An empty param returns false, and a missing onAction returns false. searchbox_on_error
        // returns onError's result, which is always false, or false when params is empty. Every
        // other action, and JSON that fails to parse, returns true.
        boolean rtn = false;
        if (!TextUtils.isEmpty(param)) {
            try {
               JSONObject jsonObj = new JSONObject(param);
               String onActionType = jsonObj.optString("onAction");
               
               if (TextUtils.isEmpty(onActionType)) {
                   return rtn;
               }
               if(TextUtils.equals(onActionType, "searchbox_on_error")){
                   String paramsStr = jsonObj.optString("params");
                   if(!TextUtils.isEmpty(paramsStr)){
                       // params is a JSON string nested inside the command, so it is parsed a
                       // second time; a missing what or extra becomes 0.
                       JSONObject params = new JSONObject(paramsStr);
                       int what = params.optInt("what");
                       int extra = params.optInt("extra");
                       rtn = onError(what, extra);
                   }
                   return rtn;
               }
           } catch (JSONException e) {
               if (DEBUG) {
                   Log.d("VideoPlayerListener", "VideoPlayerListenerinvalid json object " + e.toString());
               }
               e.printStackTrace();
           }
            rtn = true;
        }
        return rtn;
    }
    
    /**
     * Optional receiver for playback events. Every forwarding branch checks it for null first, so
     * events are dropped until it is set.
     */
    private LiveEventListener mPlayerCallback;
    public void setPlayerCallback(LiveEventListener callback) {
        mPlayerCallback = callback;
    }
    public LiveEventListener getPlayerCallback() {
        return mPlayerCallback;
    }
    private boolean playerReady = false;
    /**
     * Reports a statistics string "pageUri|what|extra". The page falls back to the local uri and
     * then to ""; for example, page "p", what 1 and extra -38 give "p|1|-38". Nothing is reported
     * without a BasePlayer that has play info, and the method always returns false.
     */
    public boolean onError(int what, int extra) {
        if (DEBUG) {
            Log.d("VideoPlayerListener", "onError, what: " + what + ", extra:" + extra);
        }
        if(player!=null && player instanceof BasePlayer){
            VideoPlayInfo playInfo = ((BasePlayer)player).getPlayInfo();
            if(playInfo!=null){
                String pageUri = playInfo.getPageUri();
                String localUri = playInfo.getVideoLocalUri();
                if (TextUtils.isEmpty(pageUri)) {
                    if (!TextUtils.isEmpty(localUri)) {
                        pageUri = localUri;
                    } else {
                        pageUri = "";
                    }
                }
                String statisticsContent = pageUri + "|" + what + "|" + extra;
                if (DEBUG) {
                    Log.d("VideoPlayerListener", "playInfo: " + statisticsContent);
                }
                StatisticsHelper.onEvent(mContext, "015411", statisticsContent);

                // Also reports an "error" play event, with what as its code.
                VideoEventReporter.reportPlayEvent("error",String.valueOf(what),playInfo);
            }
        }
        return false;
    }
    public void onInfo(int what, int extra) {
        if (DEBUG) {
            Log.d("VideoPlayerListener", "onInfo, what: " + what + ", extra:" + extra);
        }
    }
    
    /**
     * Passes the raw params string through to the callback's onUrlChanged.
     */
    public void onErrorInfo(String json) {
        if(mPlayerCallback != null){
            mPlayerCallback.onUrlChanged(json);
        }
    }
    
    public void onDestroy() {
    }

    @Override
    public String onExecute(String param) {
        if (DEBUG) {
            Log.d("VideoPlayerListener", "onExecute param: " + param);
        }
        try {
            // A malformed param throws JSONException, which the outer catch turns into an
            // empty-string reply.
            JSONObject command = new JSONObject(param);
            String cate = command.optString("cate");
            String method = command.optString("method");
            
            if ("getUserAgent".equals(method)) {
                JSONObject result = new JSONObject();
                
                // No video is known here, so the agent is chosen from the referer field only.
                String ua = getUserAgent(null);
                result.putOpt("param", ua);
                return result.toString();
                
            } else if ("getBaiduCloudUA".equals(method)) {
                JSONObject result = new JSONObject();
                
                // putOpt drops a null value, so a null UA yields the reply "{}".
                String ua = getBaiduCloudUA();
                result.putOpt("param", ua);
                return result.toString();
                
            } else if  ("getBaiduCloudReferer".equals(method)) {
                JSONObject result = new JSONObject();
                
                String ua = getBaiduCloudReferer();
                result.putOpt("param", ua);
                return result.toString();
                
            } else if ("getBaiduCloudHttpHeader".equals(method)) {
                JSONObject result = new JSONObject();
                
                String header = getBaiduCloudHttpHeader();
                result.putOpt("param", header);
                return result.toString();
                
            } else if ("getVideoDownloadPath".equals(method)) {
                JSONObject result = new JSONObject();
                // The video is parsed from the whole command object, unlike onDownloadVideo, which
                // reads the nested bdvideo object.
                BdVideo video = VideoJsonParser.parseVideo(command);
                String downloadUrl = getDownloadUrl(video);
                result.putOpt("param", downloadUrl);
                return result.toString();
                
            } else if ("shouldShowErrorDialog".equals(method)) {
                if (DEBUG) {
                    Log.d("VideoPlayerListener", "shouldShowErrorDialog");
                }
            } else if ("shouldShowDownloadButton".equals(method)) {
                JSONObject result = new JSONObject();
                BdVideo video = VideoJsonParser.parseVideo(command);
                boolean showDownload = shouldShowDownloadButton(video);
                result.putOpt("param", showDownload);
                return result.toString();
                
            } else if ("onShowDialog".equals(method)) {
                if (DEBUG) {
                    Log.d("VideoPlayerListener", "onShowDialog");
                }
            } else if ("onExitPlayer".equals(method)){
                BdVideoSeries videoSeries = VideoSeriesParser.jsonObjectToSeries(command);
                onExitPlayer(videoSeries);
            } else if ("onDownloadVideo".equals(method)) {
                // optJSONObject returns null for a missing or non-object key, and those nulls go
                // to the parsers; downloadVideo then reads the video's play url.
                JSONObject videoObj = command.optJSONObject("bdvideo");
                JSONObject seriesObj = command.optJSONObject("bdvideoseries");
                BdVideoSeries series = VideoJsonParser.parseVideoSeries(seriesObj);
                BdVideo video = VideoJsonParser.parseVideo(videoObj);
                downloadVideo(mContext, series, video);
                
            } else if("onAction".equals(method)){
                // The boolean from onAction is not returned; this branch ends with an empty reply.
                onAction(command.optString("params"));

            } else if("onError".equals(method)){
                try {
                    int what = command.optInt("what");
                    int extra = command.optInt("extra");
                    onError(what, extra);
                    
                    // The same what/extra pair is also forwarded to the callback's
                    // onProgressChanged.
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onProgressChanged(what, extra);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // In debug builds the exception is rethrown to the outer catch, which prints
                    // it again and still returns an empty string.
                    if (DEBUG) {
                        throw e;
                    }
                }
            }else if("onErrorInfo".equals(method)){
                // getString throws if params is missing, which skips the callback and ends in the
                // outer catch.
                onErrorInfo(command.getString("params"));
            }else if("onInfo".equals(method)){
                try {
                    int what = command.optInt("what");
                    int extra = command.optInt("extra");
                    onInfo(what, extra);
                    
                    if (mPlayerCallback != null) {
                        // After logging, the info pair goes to onDurationChanged.
                        mPlayerCallback.onDurationChanged(what, extra);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (DEBUG) {
                        throw e;
                    }
                }
            }else if("onInfoExtend".equals(method)){
                try {
                    int what = command.optInt("what");
                    // extra is read as a string here, unlike in onInfo and onError.
                    String extra = command.optString("extra");
                    
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onError2(what, extra);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("onDestroy".equals(method)) {
                onDestroy();
            } else if ("settings".equals(method)){
                // Reports the creating activity's class name, or "MainActivity" when the listener
                // was built from a non-Activity context; the flags are sent as the strings "false"
                // and "true".
                String activityName = "MainActivity";
                if(mActivityName != null){
                    activityName = mActivityName;
                }
                JSONObject result = new JSONObject();
                result.putOpt("package_name", mContext.getPackageName());
                result.putOpt("activity_name", activityName);
                result.putOpt("qiyi_download_enable", Boolean.toString(false));
                result.putOpt("force_portrait", Boolean.toString(true));
                return result.toString();
            } else if ("onNoBaywinPermission".equals(method)) {
                Toast.makeText(mContext, R.string.video_smail_window_need_permission_tip, Toast.LENGTH_SHORT).show();
            } else if ("sailorTimerPause".equals(method)) {
                BdSailor.getInstance().pause();
            } else if ("onStart".equals(method)) {
                // The pairing between incoming names and callback methods is fixed here; for
                // example, onBufferStart calls onPlayStart, onPrepared calls onPlayStopped and
                // onCache calls onQualityChanged with params.
                if (mPlayerCallback != null) {
                    mPlayerCallback.onStart();
                }
            } else if ("onPaused".equals(method)) {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onPause();
                }
            } else if ("onResume".equals(method)) {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onResume();
                }
            } else if ("onEnded".equals(method)) {
                if (mPlayerCallback != null) {
                    // The what value is forwarded as the single argument of onSpeedChanged.
                    int params = command.optInt("what");
                    mPlayerCallback.onSpeedChanged(params);
                }
            } else if ("onBufferStart".equals(method)) {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onPlayStart();
                }
            } else if ("onBufferEnd".equals(method)) {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onPlayEnd();
                }
            } else if ("onCache".equals(method)) {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onQualityChanged(command.optInt("params"));
                }
            } else if ("onNetworkSpeedUpdate".equals(method)) {
                if (mPlayerCallback != null) {
                    int speedKb = command.optInt("params");
                    // params is read as the speed value and is 0 when absent.
                    mPlayerCallback.onSeekComplete(speedKb);
                }
            } else if ("onSeekEnd".equals(method)) {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onPlayPaused();
                }
            } else if ("onPrepared".equals(method)) {
            	if (mPlayerCallback != null) {
                    mPlayerCallback.onPlayStopped();
                } 
            } else if ("onVideoSizeChanged".equals(method)) {
            	if (mPlayerCallback != null) {
                    String paramsStr = command.optString("params");
                    if (!TextUtils.isEmpty(paramsStr)) {
                        // params must be two comma-separated integers such as "640,360", giving
                        // 640 and 360. A value without a comma, or with non-numbers, throws and is
                        // caught below, so no callback fires.
                        String[] size = paramsStr.split(",");
                        mPlayerCallback.onBufferingChanged(Integer.valueOf(size[0]), Integer.valueOf(size[1]));
                    }
                } 
            } else if ("onSwitchMode".equals(method)) {
            	if (mPlayerCallback != null) {
                    String mode = command.optString("param");
                    mPlayerCallback.onTitleChanged(mode);
                }
            } else if ("onPlayingNext".equals(method)) {
            	if (mPlayerCallback != null) {
            	    int what = command.optInt("what");
                    mPlayerCallback.onBitrateChanged(what);
                }
            } else if ("canPlayWithoutWifi".equals(method)) {
                // Returns the bare string "true" or "false" from
                // VideoPlayerStateHelper.isPlayerReady, not JSON.
                return String.valueOf(VideoPlayerStateHelper.isPlayerReady());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
    public void onExitPlayer(BdVideoSeries videoSeries){
        if(player!=null){
            // History is saved only when a player has been set; otherwise the exit is ignored.
            player.saveHistory(videoSeries);
        }
    }
    private IVideoPlayer player;
    /**
     * 传递Player实例, 为null时保留原有实例。
     */
    public void setPlayer(IVideoPlayer player){
        // A null argument is ignored, so a set player can be replaced but not cleared; onError
        // uses it only when it is a BasePlayer.
        if(player!=null){
            this.player = player;
        }
    }
    
}
