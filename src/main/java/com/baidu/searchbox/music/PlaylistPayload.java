/*
 * Holds a playlist request: the songs, the start index, the play mode, a source label and a
 * callback name. It also builds JSON error strings.
 */
package com.baidu.searchbox.music;

import android.text.TextUtils;

import com.baidu.searchbox.music.model.SongInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistPayload {

    public ArrayList<SongInfo> items;
    public int startIndex;
    public int playMode;
    public String source;
    public String mCallback;

    public PlaylistPayload(String source, int playMode, int start,
                           ArrayList<SongInfo> items, String cb) {
        this.items = items;
        this.startIndex = start;
        this.playMode = playMode;
        this.source = source;
        this.mCallback = cb;
    }

    /**
     * Returns null when errCode is empty or a JSON put fails. reason is added only when it is
     * non-empty, so buildErrorJson("E1", "") gives {"errCode":"E1"}.
     */
    public static String buildErrorJson(String errCode, String reason) {
        if (!TextUtils.isEmpty(errCode)) {
            JSONObject jsonError = new JSONObject();
            try{
                jsonError.put("errCode", errCode);
                if (!TextUtils.isEmpty(reason)) {
                    jsonError.put("reason", reason);
                }
            }catch(JSONException ex){
                return null;
            }
            return jsonError.toString();
        }
        return null;
    }
}
