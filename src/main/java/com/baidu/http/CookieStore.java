/*
 * Persists cookies as a JSON array in private preferences. The constructor fills the in-memory
 * store from it, and each change through addCookie, clearExpired or clear rewrites the whole array
 * from getCookies. The overridden methods are synchronized, so a save reads a list no other change
 * is editing.
 */
package com.baidu.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cookie store that outlives the process: cookies with an expiry date are kept in
 * preferences and read back when the store is made.
 */
public class CookieStore extends BasicCookieStore {
    private static final String PREFS = "http_cookie_store";
    private static final String KEY = "cookies";

    private final SharedPreferences prefs;

    public CookieStore(Context context) {
        // prefs must be set before load, which reads it.
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        super.addCookie(cookie);
        save();
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean changed = super.clearExpired(date);
        if (changed) {
            save();
        }
        return changed;
    }

    @Override
    public synchronized void clear() {
        super.clear();
        save();
    }

    private void load() {
        String text = prefs.getString(KEY, null);
        // No stored string means nothing was saved yet.
        if (text == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                BasicClientCookie cookie = new BasicClientCookie(o.getString("name"), o.optString("value"));
                cookie.setDomain(o.optString("domain", null));
                cookie.setPath(o.optString("path", null));
                // name and expiry are required, and a missing one throws JSONException; the other
                // fields fall back to empty, null or false.
                cookie.setExpiryDate(new Date(o.getLong("expiry")));
                cookie.setSecure(o.optBoolean("secure"));
                // super.addCookie is used so loading does not trigger a full save for each cookie.
                super.addCookie(cookie);
            }
        } catch (JSONException e) {
            // A malformed entry drops the whole stored array; cookies read before it stay in
            // memory and are written back by the next save.
            prefs.edit().remove(KEY).apply();
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        List<Cookie> cookies = getCookies();
        try {
            for (Cookie c : cookies) {
                // Cookies without an expiry are skipped, so they do not outlive the process.
                if (c.getExpiryDate() == null) {
                    continue;
                }
                JSONObject o = new JSONObject();
                o.put("name", c.getName());
                o.put("value", c.getValue());
                o.put("domain", c.getDomain());
                o.put("path", c.getPath());
                o.put("expiry", c.getExpiryDate().getTime());
                o.put("secure", c.isSecure());
                array.put(o);
            }
        } catch (JSONException e) {
            // On a JSON error the previously stored array is left as it was.
            return;
        }
        // apply writes in the background, so the call returns before the data is on disk.
        prefs.edit().putString(KEY, array.toString()).apply();
    }
}
