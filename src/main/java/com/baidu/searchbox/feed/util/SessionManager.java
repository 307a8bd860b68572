/*
 * Singleton, created lazily through a holder class, that keeps a session start time, a separately
 * generated token and per-key counters. The timestamp is a millisecond string that
 * refreshSessionIfExpired or getSessionTimestamp create on demand. Starting a session clears the
 * counters but leaves the token, which changes only when generateSessionToken is called.
 */
package com.baidu.searchbox.feed.util;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.util.ByteCodec;

/**
 * 会话管理器
 * <p>
 * 维护会话时间戳与会话令牌，并按键累计计数。
 */
public class SessionManager {

    private String sessionTimestamp = "";
    private String sessionToken = "";
    private ArrayMap<String, Integer> pageCounters = new ArrayMap<>();

    public static SessionManager getInstance() {
        return InstanceHolder.instance;
    }

    public void refreshSessionIfExpired() {
        if (TextUtils.isEmpty(sessionTimestamp)) {
            resetSession();
        } else {
            long sessionTime = parseTimestamp(sessionTimestamp);
            long currentTime = System.currentTimeMillis();
            // Sessions last 30 minutes (1,800,000 ms); an unparseable timestamp reads as the
            // current time, so it never counts as expired.
            if (currentTime - sessionTime > 30 * 60 * 1000L) {
                resetSession();
            }
        }
    }

    public void resetSession() {
        if (pageCounters != null) {
            pageCounters.clear();
        }
        sessionTimestamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Returns the count after incrementing, so the first call for a key gives 1; counts start
     * again after each session reset.
     */
    public int incrementCounter(String key) {
        if (this.pageCounters == null) {
            this.pageCounters = new ArrayMap<>();
        }
        int currentCount = 0;
        if (this.pageCounters.containsKey(key)) {
            currentCount = this.pageCounters.get(key);
        }
        this.pageCounters.put(key, ++currentCount);
        return currentCount;
    }

    public String getSessionTimestamp() {
        if (TextUtils.isEmpty(sessionTimestamp)) {
            resetSession();
        }
        return sessionTimestamp;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    private long parseTimestamp(String timestampStr) {
        try {
            return Long.parseLong(timestampStr);
        } catch (NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * The token is an MD5 of an MD5 of the encoded device CUID followed by the current time, so
     * each call yields a new token unrelated to the session timestamp.
     */
    public void generateSessionToken() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String cuid = FeedRuntime.getFeedContext().getPhoneCUID();
        String encodedCuid = ByteCodec.encodeToString(cuid.getBytes(), 0);
        String hashInput = encodedCuid + timestamp;
        String firstHash = Md5Utils.toMd5(hashInput.getBytes(), false);
        sessionToken = Md5Utils.toMd5(firstHash.getBytes(), false);
    }

    private static final class InstanceHolder {
        private static final SessionManager instance = new SessionManager();
    }
}
