/*
 * Turns a scheme request into a playlist for the player set through setMusicPlayer. It parses the
 * JSON in the "params" parameter and builds one SongInfo per object in "audioList". It then passes
 * the source, player type, current index, the track list and the "callback" parameter to
 * onTrackInfo. The action segment must be non-empty, but its value is not compared with anything,
 * and no sub-handler is looked up by slog id.
 */
package com.baidu.searchbox.schemedispatch.dispatchers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.music.TrackInfoCallback;
import com.baidu.searchbox.music.model.SongInfo;
import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicPlayDispatcher extends BaseSchemeHandler {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = MusicPlayDispatcher.class.getSimpleName();

    /**
     * Receives every parsed playlist; it must be set through setMusicPlayer before a request
     * carrying "params" arrives, because fallbackHandle calls it without a check.
     */
    private TrackInfoCallback musicPlayer;

    public void setMusicPlayer(TrackInfoCallback player) {
        musicPlayer = player;
    }

    @Override
    public Class<? extends SchemeHandler> findHandlerClass(String slogId) {
        return null;
    }

    @Override
    public boolean fallbackHandle(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        String action = request.nextPathSegment(false);
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // A consumed request returns true without parsing or calling the player.
        if (request.isConsumed()) {
            return true;
        }
        HashMap<String, String> params = request.getParams();
        String source = "";
        String playerType = "";
        String currentIndex = "";
        ArrayList trackList = new ArrayList<>();
        try {
            String paramsJson = params.get("params");
            // A missing "params" parameter returns false. A present but malformed one reaches the
            // JSONException catch and still returns true.
            if (paramsJson == null) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(paramsJson);
            source = jsonObject.optString("source");
            playerType = jsonObject.optString("playerType");
            currentIndex = jsonObject.optString("currentIndex");
            JSONArray audioList = jsonObject.optJSONArray("audioList");
            String callBack = params.get("callback");
            if (audioList != null) {
                // Entries that are not JSON objects are skipped, so the track list can be shorter
                // than "audioList"; for example, three entries with one plain string give two
                // tracks.
                for (int i = 0; i < audioList.length(); i++) {
                    JSONObject audioobj = audioList.optJSONObject(i);
                    if (audioobj == null) {
                        continue;
                    }
                    String audioID = audioobj.optString("audioID");
                    String audioTitle = audioobj.optString("audioTitle");
                    String author = audioobj.optString("author");
                    SongInfo trackInfo = new SongInfo();
                    trackInfo.songId = audioID;
                    trackInfo.songName = audioTitle;
                    trackInfo.artistName = author;
                    // Every track gets the same fixed audioType and mFrom values, whatever the
                    // input holds.
                    trackInfo.audioType = 1;
                    trackInfo.mFrom = 1;
                    trackList.add(trackInfo);
                }
            }
            // Both values must be decimal integer strings: "2" becomes index 2, but a missing key
            // gives "" from optString, and parseInt throws a NumberFormatException. That exception
            // is caught, so the player is not called.
            musicPlayer.onTrackInfo(source, Integer.parseInt(playerType), Integer.parseInt(currentIndex), trackList, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (DEBUG) {
            Log.d(TAG, "source = " + source + "\nplayerType = " + playerType + "\ncurrentIndex = " + currentIndex + "\naudioList = " + trackList);
        }
        // True is returned even when parsing failed and the player was never called.
        return true;
    }
}
