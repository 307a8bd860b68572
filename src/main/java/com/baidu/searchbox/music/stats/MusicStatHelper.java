/*
 * Static helpers that build music-player statistics payloads. reportToolEvent sends a one-off
 * event to UbcStatistics as a string map. logAudioPlayerFlow attaches a JSON value to an already
 * started Flow and then ends it. getPageSource and getPlayerSource turn integer codes into label
 * strings, and return an empty string when no code matches. Both the map and the JSON always carry
 * "from":"tool" and add optional fields only when they are non-empty.
 */
package com.baidu.searchbox.music.stats;

import android.text.TextUtils;

import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicStatHelper {

    /**
     * Only non-empty arguments become keys, so a null or "" field is absent from the event rather
     * than sent as blank; the map always has at least "from". For example, ("a", null, "", "v")
     * sends {from=tool, type=a, value=v}.
     */
    public static void reportToolEvent(String type, String source, String page, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "tool");
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        if (!TextUtils.isEmpty(page)) {
            map.put("page", page);
        }
        if (!TextUtils.isEmpty(value)) {
            map.put("value", value);
        }
        UbcStatistics.onEvent("442", map);
    }

    /**
     * 设置统计参数为一个JSONObject对象，并结束播放器的统计流
     * 格式：
     * {"from":"tool","type":"audio_player","source":"...","page":"..."}
     *
     * @param source       标识当前播放音乐的入口
     * @param page         标识当前播放器页面
     * @param playerUbcEvt 播放器的统计流，为空时不上报
     */
    public static void logAudioPlayerFlow(String source, String page, Flow playerUbcEvt) {
        if (playerUbcEvt != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("from", "tool");
                jsonObject.put("type", "audio_player");
                if (!TextUtils.isEmpty(source)) {
                    jsonObject.put("source", source);
                }
                if (!TextUtils.isEmpty(page)) {
                    jsonObject.put("page", page);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a put throws, the partly built object is still attached, and the flow is ended in
            // every case where it is non-null.
            playerUbcEvt.setValue(jsonObject.toString());
            playerUbcEvt.end();
        }
    }

    /**
     * Code 2 always yields "view_frame". Code 1 depends on the home feed tab state, and gives ""
     * while the home view is not ready or the state is not 0, 1 or 2. Any other code yields "".
     */
    public static String getPageSource(int source) {
        String value = "";
        if (source == 2) {
            value = "view_frame";
        } else if (source == 1) {
            if (MainTabManager.isHomeViewReady()) {
                HomeFeedView homeFeedView = (HomeFeedView) MainTabManager.getHomeView();
                int state = homeFeedView.mFeedViewTabState;
                if (state == 2
                        || state == 1) {
                    value = "feed_tab";
                } else if (state == 0) {
                    value = "home";
                }
            }
        }
        return value;
    }

    /**
     * Code 2 gives "aladdin" and code 1 gives "tts"; every other value falls through to "".
     */
    public static String getPlayerSource(int source) {
        String value = "";
        switch (source) {
            case 2:
                value = "aladdin";
                break;
            case 1:
                value = "tts";
                break;
            default:
                break;
        }
        return value;
    }


}
