package com.baidu.android.app.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The login history that the login page suggests accounts from: one record per account, oldest
 * first, the newest at the end, kept in {@link AccountPrefs}.
 */
public final class LoginRecord {
    static final String KEY_HISTORY = "key_login_record_history";

    /** How many accounts the history keeps. */
    static final int MAX_RECORDS = 5;

    private LoginRecord() {
    }

    /**
     * One record: how the account logged in (0 user name, 1 phone), the account text, and what
     * the login learned about it.
     */
    public static class LoginRecordBuilder {
        private int type;
        private String account;
        private String uid;
        private long time;
        private String portrait;
        private String nickname;

        public LoginRecordBuilder setLoginType(int loginType) {
            type = loginType;
            return this;
        }

        public LoginRecordBuilder setAccount(CharSequence value) {
            account = value == null ? null : value.toString();
            return this;
        }

        public LoginRecordBuilder setUid(String value) {
            uid = value;
            return this;
        }

        public LoginRecordBuilder setTime(long value) {
            time = value;
            return this;
        }

        public LoginRecordBuilder setPortrait(String value) {
            portrait = value;
            return this;
        }

        public LoginRecordBuilder setNickname(String value) {
            nickname = value;
            return this;
        }

        public int getType() {
            return type;
        }

        public String getAccount() {
            return account;
        }

        public String getUid() {
            return uid;
        }

        public long getTime() {
            return time;
        }

        public String getPortraitUrl() {
            return portrait;
        }

        public String getNickname() {
            return nickname;
        }

        JSONObject toJson() throws Exception {
            JSONObject o = new JSONObject();
            o.put("type", type);
            o.put("account", account);
            o.put("uid", uid);
            o.put("time", time);
            o.put("portrait", portrait);
            o.put("nickname", nickname);
            return o;
        }

        static LoginRecordBuilder fromJson(JSONObject o) {
            LoginRecordBuilder b = new LoginRecordBuilder();
            b.type = o.optInt("type");
            b.account = o.optString("account", null);
            b.uid = o.optString("uid", null);
            b.time = o.optLong("time");
            b.portrait = o.optString("portrait", null);
            b.nickname = o.optString("nickname", null);
            return b;
        }
    }

    /**
     * The history, oldest first; empty when there is none.
     */
    public static List<LoginRecordBuilder> getRecords(Context context) {
        List<LoginRecordBuilder> list = new ArrayList<LoginRecordBuilder>();
        String json = AccountPrefs.getString(context, KEY_HISTORY, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o != null) {
                        list.add(LoginRecordBuilder.fromJson(o));
                    }
                }
            } catch (Exception e) {
                list.clear();
            }
        }
        return list;
    }

    /**
     * The record of account, or null.
     */
    public static LoginRecordBuilder getRecordByAccount(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        for (LoginRecordBuilder r : getRecords(context)) {
            if (TextUtils.equals(r.getAccount(), account)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Puts record at the end of the history, replacing the older record of the same account and
     * dropping the oldest records beyond {@link #MAX_RECORDS}. A record without account is not
     * kept.
     */
    public static void saveRecord(Context context, LoginRecordBuilder record) {
        if (record == null || TextUtils.isEmpty(record.getAccount())) {
            return;
        }
        List<LoginRecordBuilder> list = getRecords(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getAccount(), record.getAccount())) {
                list.remove(i);
            }
        }
        list.add(record);
        while (list.size() > MAX_RECORDS) {
            list.remove(0);
        }
        JSONArray array = new JSONArray();
        try {
            for (LoginRecordBuilder r : list) {
                array.put(r.toJson());
            }
        } catch (Exception e) {
            return;
        }
        AccountPrefs.putString(context, KEY_HISTORY, array.toString());
    }
}
