/*
 * Fetches a list of network test commands over HTTP and turns each JSON command into a Command
 * holding its type, a capped run count and the targets that parsed. execute runs on the calling
 * thread. It opens the connection with timeouts, reads the body only on a 200 reply and hands it
 * to parseCommands. It then reports to the listener, if one is set, with an empty list when the
 * request raised an IOException or got another status. parseCommands builds each target through
 * TargetInfoFactory with the command's type, so the factory decides which target kind a type
 * yields.
 */
package com.baidu.nettest.android;

import android.content.Context;
import android.util.Log;

import com.baidu.nettest.android.common.Constants;
import com.baidu.nettest.android.common.Utils;
import com.baidu.nettest.android.data.targetinfo.TargetInfo;
import com.baidu.nettest.android.data.targetinfo.TargetInfoFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the test commands, on the calling thread. The reply is JSON:
 * {"commands": [{"type": "1".."3", "times": n, "targets": [{...}, ...]}, ...]}. Each command is
 * run at most NetTestManager.MAX_TEST_TIMES times, over at most MAX_TEST_URL_NUM targets.
 */
public class NetTestCommandGrabber {
    private static final String TAG = "NetTestCommandGrabber";
    private static final boolean DEBUG = Constants.DEBUG;
    /**
     * Applied separately to connecting and to each read, so a slow server can hold the calling
     * thread for longer than this in total.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    private final Context mContext;
    private final String mUrl;
    /**
     * Set after construction and read once, at the end of execute; while it is null the parsed
     * result is dropped.
     */
    private NetTestCommandGrabListener mListener;

    public NetTestCommandGrabber(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public void setListener(NetTestCommandGrabListener listener) {
        mListener = listener;
    }

    /** Fetches and parses the commands, then tells the listener (an empty list on failure). */
    public void execute() {
        List<Command> commands = new ArrayList<Command>();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 leaves commands empty without reading the body.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                try {
                    // If Utils.getStringFromInput yields null, parseCommands returns an empty
                    // list.
                    commands = parseCommands(mContext, Utils.getStringFromInput(in));
                } finally {
                    // Closed in finally so the stream is released even when parsing throws.
                    in.close();
                }
            }
        } catch (IOException e) {
            if (DEBUG) {
                Log.w(TAG, "grab failed: " + mUrl, e);
            }
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, after the stream has been closed.
                conn.disconnect();
            }
        }
        // Reached whether or not the fetch worked, so the listener must accept an empty list.
        if (mListener != null) {
            mListener.onCommandReceived(commands);
        }
    }

    /** The commands of a reply; a command or target that does not parse is left out. */
    static List<Command> parseCommands(Context context, String json) {
        List<Command> commands = new ArrayList<Command>();
        if (json == null) {
            return commands;
        }
        try {
            // A reply without a "commands" array yields no commands. A reply whose top level is
            // not a JSON object throws here and is caught at the end.
            JSONArray array = new JSONObject(json).optJSONArray("commands");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String type = item.optString("type");
                // "times" falls back to 1 when it is missing or not a number; for example a
                // command without "times" runs once. The value is then capped at MAX_TEST_TIMES.
                int times = Math.min(item.optInt("times", 1), NetTestManager.MAX_TEST_TIMES);
                ArrayList<TargetInfo> targets = new ArrayList<TargetInfo>();
                JSONArray targetArray = item.optJSONArray("targets");
                // The limit counts only kept targets, so entries that are skipped or fail to parse
                // do not use it up.
                for (int j = 0; targetArray != null && j < targetArray.length()
                        && targets.size() < NetTestManager.MAX_TEST_URL_NUM; j++) {
                    JSONObject target = targetArray.optJSONObject(j);
                    if (target == null) {
                        continue;
                    }
                    try {
                        // The command's type picks the kind of TargetInfo. A null result, a
                        // JSONException or a RuntimeException drops just this target and goes on
                        // with the next.
                        TargetInfo info = TargetInfoFactory.createTargetInfo(context, type, target);
                        if (info != null) {
                            targets.add(info);
                        }
                    } catch (JSONException | RuntimeException e) {
                        if (DEBUG) {
                            Log.w(TAG, "bad target " + target, e);
                        }
                    }
                }
                // A command with no usable target is left out entirely rather than kept empty.
                if (!targets.isEmpty()) {
                    commands.add(new Command(type, times, targets));
                }
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.w(TAG, "bad commands", e);
            }
        }
        return commands;
    }

    /**
     * Tests of one type: how often to run each target, and the targets.
     */
    public static class Command {
        private final String type;
        private final int testTimes;
        private final ArrayList<TargetInfo> targetInfos;

        Command(String type, int testTimes, ArrayList<TargetInfo> targetInfos) {
            this.type = type;
            this.testTimes = testTimes;
            this.targetInfos = targetInfos;
        }

        public String getType() {
            return type;
        }

        public int getTestTimes() {
            return testTimes;
        }

        public ArrayList<TargetInfo> getTargetInfos() {
            // Returns the stored list itself, so changes made by a caller show up in this command.
            return targetInfos;
        }

        @Override
        public String toString() {
            return "Command [type=" + type + ", times=" + testTimes + ", targets=" + targetInfos + "]";
        }
    }

    /**
     * Told of the commands once they are fetched.
     */
    public interface NetTestCommandGrabListener {
        /**
         * Called on the thread that ran execute, with a non-null list that may be empty.
         */
        void onCommandReceived(List<Command> commands);
    }
}
