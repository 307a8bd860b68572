/*
 * Records clicks on search suggestions in SQLite and reads them back as ranked history. Each click
 * yields a shortcuts row, with the suggestion's display and intent data, and a clicklog row, with
 * the typed query, time and source; both carry the same intent key, on which reads join them.
 * Writes are wrapped in transaction objects and handed to executeTask, while reads run directly on
 * the readable database and return a cursor, or null when there are no rows or the query fails. A
 * single lazily built instance shares one single-thread executor with its database helper and
 * caches the most recent clicked query.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HistoryControl extends DBControl {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String intentKeySelect = ("SELECT " + Shortcuts.intent_key.fullName + " FROM " + Shortcuts.TABLE_NAME);
    /**
     * Two placeholders, intent key then login status; removeSuggestion and updateSuggestion build
     * their argument arrays in that same order.
     */
    static final String intentKeyAndLoginWhere = (Shortcuts.intent_key.name() + "=? AND " + Shortcuts.login_status.name() + "=?");
    static final String loggedInWhere = (Shortcuts.login_status.name() + "=1");
    /**
     * Built once when the class loads. Its $1 placeholder sets a minimum total_clicks, and rows
     * come back with the highest totals first.
     */
    private static final String sourceTotalsQuery = buildSourceTotalsQuery();
    /**
     * Like intentKeyAndLoginWhere but also requires is_zhida to be 1, a column filled from the
     * suggestion's type field.
     */
    static final String zhidaIntentKeyWhere = (Shortcuts.intent_key.name() + "=? AND " + Shortcuts.is_zhida.name() + "=1 AND " + Shortcuts.login_status.name() + "=?");
    /**
     * volatile, so the double-checked locking in getInstance cannot hand another thread a partly
     * built instance.
     */
    private static volatile HistoryControl instance = null;
    /**
     * null means not loaded yet: both getters then read clicklog once, and an empty clicklog
     * stores an empty string with time -1.
     */
    private String lastQuery;
    private long lastQueryTime;
    /**
     * Only set and read through setPendingUpdate and isPendingUpdate; nothing else in this class
     * acts on it.
     */
    boolean pendingUpdate = false;
    private boolean emptyQuery = false;
    private String sourceFilter = "all";
    /**
     * Field initializers run in textual order, so emptyQuery and sourceFilter already hold false
     * and "all" here. The -1 passed on by buildDefaultQuery means no login filter, and every
     * history query call overwrites this value.
     */
    private String currentQuery = buildDefaultQuery(this.emptyQuery, this.sourceFilter);

    private HistoryControl(Context context, Executor executor, SQLiteOpenHelper sQLiteOpenHelper) {
        super(context, executor, sQLiteOpenHelper);
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both passed the first from each building an instance.
     * The application context is stored, not the caller's context.
     */
    public static HistoryControl getInstance(Context context) {
        if (instance == null) {
            synchronized (HistoryControl.class) {
                if (instance == null) {
                    // The same executor goes to both the helper and this control; a single-thread
                    // executor runs submitted tasks one at a time in submission order.
                    ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
                    Context appContext = context.getApplicationContext();
                    instance = new HistoryControl(appContext, executor, DbOpenHelper.getInstance(appContext, "SearchBox.db", DB_VERSION, executor));
                }
            }
        }
        return instance;
    }

    public void clearHistory() {
        executeTask(new ClearHistoryTransaction(this));
    }

    public Cursor queryAll(String prefix, String source) {
        // Offset 0 with Integer.MAX_VALUE as the count returns every matching row.
        return queryHistory(prefix, source, 0, Integer.MAX_VALUE);
    }

    public Cursor queryHistory(String prefix, String source, int offset, int count) {
        // A null prefix becomes the empty prefix, which drops the prefix range from the WHERE
        // clause. The account's current login state selects login_status 1 or 0.
        return queryHistoryWithLoginStatus(prefix == null ? "" : prefix, source, offset, count,
                AccountManager2.getAccountManager(SearchBoxApp.getAppContext()).isLogin() ? 1 : 0);
    }

    public Cursor queryHistoryWithLoginStatus(String prefix, String source, int offset, int count, int loginStatus) {
        // The built text replaces currentQuery, so each call's filters overwrite those of the
        // previous call.
        this.currentQuery = buildQuery(prefix.length() == 0, source, loginStatus);
        // These fill ?1, ?2 and ?3. For prefix "ab" they are "ab", "ac" and the current time in
        // ms; ?3 feeds only the ranking, not the filter.
        String[] buildQueryArgs = buildQueryArgs(prefix, System.currentTimeMillis());
        Cursor cursor = null;
        try {
            // SQLite reads "LIMIT offset,count" as an offset, then a row count. For example,
            // "LIMIT 20,10" returns rows 21 to 30.
            cursor = mOpenHelper.getReadableDatabase().rawQuery(this.currentQuery + " LIMIT " + offset + "," + count, buildQueryArgs);
            // An empty cursor is closed and replaced by null, so callers get null both for no rows
            // and for a failed query.
            if (cursor != null && cursor.getCount() == 0) {
                Utility.closeSafely(cursor);
                cursor = null;
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("HistoryControl", e.getMessage());
            }
            Utility.closeSafely(cursor);
            cursor = null;
        }
        return cursor;
    }

    public Cursor queryRecentWebClicks(int limit) {
        Cursor cursor = null;
        try {
            // Newest web clicks first, at most limit rows; 'web' is the same source value that the
            // "local" filter in buildQuery excludes.
            cursor = mOpenHelper.getReadableDatabase().rawQuery("SELECT " + ClickLog.query + " ," + ClickLog.hit_time + " FROM " + ClickLog.TABLE_NAME + " WHERE " + ClickLog.source + " = 'web' ORDER BY " + ClickLog.hit_time + " DESC LIMIT " + limit + ";", null);
            if (cursor.getCount() == 0) {
                Utility.closeSafely(cursor);
                cursor = null;
            }
        } catch (Exception e) {
            Utility.closeSafely(cursor);
            cursor = null;
        }
        return cursor;
    }

    /**
     * Reads only the newest clicklog row by hit_time, with no join to shortcuts and no source or
     * login filter.
     */
    private void loadLastQuery() {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String sql = SQLiteQueryBuilder.buildQueryString(false, ClickLog.TABLE_NAME, new String[]{ClickLog.query.name(), ClickLog.hit_time.name()}, null, null, null, ClickLog.hit_time.name() + " DESC", "1");
        if (DEBUG) {
            Log.i("HistoryControl", "prequery query sql: " + sql);
        }
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            String query = cursor.getString(cursor.getColumnIndex(ClickLog.query.name()));
            long hitTime = cursor.getLong(cursor.getColumnIndex(ClickLog.hit_time.name()));
            if (DEBUG) {
                Log.i("HistoryControl", "prequery query: " + query + "t: " + hitTime);
            }
            setLastQuery(query, hitTime);
        } else {
            // With no clicks, an empty query and time -1 are cached, so the getters do not repeat
            // the lookup on every call.
            setLastQuery("", -1);
        }
        cursor.close();
    }

    public String getLastQuery() {
        if (this.lastQuery == null) {
            loadLastQuery();
        }
        return this.lastQuery;
    }

    public long getLastQueryTime() {
        if (this.lastQuery == null) {
            loadLastQuery();
        }
        return this.lastQueryTime;
    }

    public void setLastQuery(String query, long time) {
        // A null query is stored as an empty string; any other query goes through
        // StatisticsHelper.formatQuery first.
        this.lastQuery = query == null ? "" : StatisticsHelper.formatQuery(query);
        this.lastQueryTime = time;
    }

    public void recordClick(Suggestion suggestion) {
        // A suggestion whose shortcut id is "_-1" writes nothing to either table.
        if ("_-1".equals(suggestion.getShortcutId())) {
            if (DEBUG) {
                Log.d("HistoryControl", "clicked suggestion requested not to be shortcuted");
            }
            return;
        }
        ContentValues shortcutValues = toContentValues(suggestion);
        // The intent key computed for the shortcuts row is reused for the clicklog row, which is
        // what lets the join in buildQuery pair them.
        String intentKey = shortcutValues.getAsString(Shortcuts.intent_key.name());
        ContentValues clickValues = new ContentValues();
        clickValues.put(ClickLog.intent_key.name(), intentKey);
        clickValues.put(ClickLog.query.name(), suggestion.getUserQuery());
        clickValues.put(ClickLog.hit_time.name(), Long.valueOf(System.currentTimeMillis()));
        clickValues.put(ClickLog.source.name(), suggestion.getSourceName());
        executeTask(new InsertShortcutTransaction(this, shortcutValues, clickValues));
    }

    public boolean isPendingUpdate() {
        return this.pendingUpdate;
    }

    public void setPendingUpdate(boolean pending) {
        this.pendingUpdate = pending;
    }

    public void removeSuggestion(Suggestion suggestion) {
        ContentValues contentValues = toContentValues(suggestion);
        // The argument array holds the intent key, then login_status as text, in the placeholder
        // order of intentKeyAndLoginWhere. login_status reflects the account state at the moment
        // of this call.
        executeTask(new DeleteShortcutTransaction(this, contentValues, new String[]{contentValues.getAsString(Shortcuts.intent_key.name()), String.valueOf(contentValues.get(Shortcuts.login_status.name()))}));
    }

    public void updateSuggestion(Suggestion suggestion) {
        if (suggestion != null) {
            ContentValues contentValues = toContentValues(suggestion);
            // Same key-and-status arguments as removeSuggestion, but this transaction takes the
            // array first and the full values second; a null suggestion is ignored.
            executeTask(new DeleteShortcutByKeyTransaction(this, new String[]{contentValues.getAsString(Shortcuts.intent_key.name()), String.valueOf(contentValues.get(Shortcuts.login_status.name()))}, contentValues));
        }
    }

    public void clearShortcuts() {
        executeTask(new ClearShortcutsTransaction(this));
    }

    /**
     * Maps a suggestion onto shortcuts columns. login_user is put only when logged in; when logged
     * out the key is left out rather than set to null.
     */
    private ContentValues toContentValues(Suggestion suggestion) {
        String intentAction = suggestion.getIntentAction();
        String intentDataString = suggestion.getIntentDataString();
        String intentQuery = suggestion.getIntentQuery();
        String intentExtraData = suggestion.getIntentExtraData();
        String intentKey = SearchManager.getIntentKey(suggestion);
        String icon1 = suggestion.getIcon1();
        String icon2 = suggestion.getIcon2();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Shortcuts.intent_key.name(), intentKey);
        contentValues.put(Shortcuts.source_version_code.name(), suggestion.getVersionCode());
        contentValues.put(Shortcuts.format.name(), suggestion.getFormat());
        contentValues.put(Shortcuts.title.name(), suggestion.getText1());
        contentValues.put(Shortcuts.description.name(), suggestion.getText2());
        contentValues.put(Shortcuts.description_url.name(), suggestion.getText2Url());
        contentValues.put(Shortcuts.icon1.name(), icon1);
        contentValues.put(Shortcuts.icon2.name(), icon2);
        contentValues.put(Shortcuts.intent_action.name(), intentAction);
        contentValues.put(Shortcuts.intent_data.name(), intentDataString);
        contentValues.put(Shortcuts.intent_query.name(), intentQuery);
        contentValues.put(Shortcuts.intent_extradata.name(), intentExtraData);
        // is_zhida and zhida_viplevel come from the suggestion's public int fields, boxed as
        // Integer.
        contentValues.put(Shortcuts.is_zhida.name(), Integer.valueOf(suggestion.type));
        contentValues.put(Shortcuts.zhida_viplevel.name(), Integer.valueOf(suggestion.vipFlag));
        contentValues.put(Shortcuts.zhida_vipicon.name(), suggestion.vipIcon);
        contentValues.put(Shortcuts.zhida_typeicon.name(), suggestion.busIcon);
        contentValues.put(Shortcuts.zhida_command.name(), suggestion.commandJson);
        contentValues.put(Shortcuts.shortcut_id.name(), suggestion.getShortcutId());
        BoxAccountManager accountManager = AccountManager2.getAccountManager(this.mContext);
        if (accountManager.isLogin()) {
            contentValues.put(Shortcuts.login_status.name(), Integer.valueOf(1));
            contentValues.put(Shortcuts.login_user.name(), accountManager.getSession("BoxAccount_uid"));
        } else {
            contentValues.put(Shortcuts.login_status.name(), Integer.valueOf(0));
        }
        return contentValues;
    }

    private String buildDefaultQuery(boolean emptyPrefix, String source) {
        return buildQuery(emptyPrefix, source, -1);
    }

    private String buildQuery(boolean emptyPrefix, String source, int loginStatus) {
        // INNER JOIN keeps only clicks that have a shortcuts row with the same intent key.
        String tables = ClickLog.TABLE_NAME + " INNER JOIN " + Shortcuts.TABLE_NAME + " ON " + ClickLog.intent_key.fullName + " = " + Shortcuts.intent_key.fullName;
        // Aliases rename shortcut columns to suggest_* names; the remaining columns keep their own
        // names, some table-qualified.
        String[] columns = {Shortcuts.intent_key.fullName, Shortcuts.source_version_code.fullName, Shortcuts.format.fullName + " AS suggest_format", Shortcuts.title + " AS suggest_text_1", Shortcuts.description + " AS suggest_text_2", Shortcuts.description_url.name(), Shortcuts.icon1 + " AS suggest_icon_1", Shortcuts.icon2 + " AS suggest_icon_2", Shortcuts.intent_action + " AS suggest_intent_action", Shortcuts.intent_data + " AS suggest_intent_data", Shortcuts.intent_query + " AS suggest_intent_query", Shortcuts.intent_extradata + " AS suggest_intent_extra_data", Shortcuts.shortcut_id + " AS suggest_shortcut_id", Shortcuts.is_zhida.name(), Shortcuts.zhida_viplevel.name(), Shortcuts.zhida_vipicon.name(), Shortcuts.zhida_typeicon.name(), Shortcuts.zhida_command.name(), Shortcuts.login_status.name(), Shortcuts.login_user.name(), Shortcuts.spinner_while_refreshing + " AS suggest_spinner_while_refreshing", ClickLog._id.fullName, ClickLog.intent_key.fullName, ClickLog.query.fullName, ClickLog.hit_time.fullName, ClickLog.source.fullName};
        // ?1 and ?2 bound a half-open range. With "ab" and "ac", the queries "ab" and "abc" match
        // and "ac" does not, so under SQLite's default binary text order this selects queries that
        // start with the prefix.
        String prefixWhere = ClickLog.query.fullName + " >= ?1 AND " + ClickLog.query.fullName + " < ?2";
        // Drops rows with negative hit_time; when the prefix is empty this clause is the whole
        // filter.
        String hitTimeWhere = ClickLog.hit_time.fullName + " >= 0";
        String where = emptyPrefix ? hitTimeWhere : prefixWhere + " AND " + hitTimeWhere;
        // "all" adds no filter, "local" keeps every source but 'web', and any other value must
        // match exactly; sqlEscapeString quotes it so it is embedded as a string literal.
        if (!"all".equals(source)) {
            if (source.equals("local")) {
                where = where + " AND " + ClickLog.source.fullName + " <> 'web'";
            } else {
                where = where + " AND " + ClickLog.source.fullName + " = " + DatabaseUtils.sqlEscapeString(source);
            }
        }
        String selection = where;
        // -1 means no login filter. Only the returned selection gets this filter, because the
        // where clause is reused in a subquery over clicklog alone.
        if (loginStatus != -1) {
            selection = where + " AND " + Shortcuts.login_status.fullName + " = " + loginStatus;
        }
        // One result row per intent key, so clickCount and lastHitTime aggregate over that key's
        // clicks.
        String groupBy = ClickLog.intent_key.fullName;
        // Second sort key: clickCount times 86400, minus the age of hit_time in ms against ?3.
        // Example: 3 clicks aged 100000 ms score 259200 - 100000 = 159200, beating 1 click aged 0,
        // which scores 86400.
        String clickCount = "COUNT(" + ClickLog._id.fullName + ")";
        // First sort key: 1 for the group whose newest hit equals the newest hit over all matching
        // clicks, else 0, so DESC puts that group first. hit_time DESC breaks any remaining ties.
        String lastHitTime = "MAX(" + ClickLog.hit_time.fullName + ")";
        // The most recently clicked entry comes first, then entries ranked by click count against age.
        return SQLiteQueryBuilder.buildQueryString(false, tables, columns, selection, groupBy, null, "(" + lastHitTime + " = (SELECT " + lastHitTime + " FROM " + ClickLog.TABLE_NAME + " WHERE " + where + ")) DESC, (" + clickCount + " * 86400-(?3" + "-" + ClickLog.hit_time.fullName + ")" + "*1) DESC, " + ClickLog.hit_time.fullName + " DESC", null);
    }

    private static String buildSourceTotalsQuery() {
        // The $1 placeholder stays in the text for an argument bound when the query runs.
        return SQLiteQueryBuilder.buildQueryString(false, SourceStats.TABLE_NAME, SourceStats.COLUMNS, SourceStats.total_clicks + " >= $1", null, null, SourceStats.total_clicks.name() + " DESC", null);
    }

    private static String[] buildQueryArgs(String prefix, long now) {
        // Element order matches ?1, ?2 and ?3 in buildQuery.
        return new String[]{prefix, incrementLastChar(prefix), String.valueOf(now)};
    }

    /**
     * Returns the upper bound for a prefix range match: the string with its last code point incremented.
     */
    private static String incrementLastChar(String prefix) {
        int length = prefix.length();
        // An empty prefix comes back unchanged; the empty-prefix query does not reference ?1 or
        // ?2.
        if (length == 0) {
            return prefix;
        }
        // Works on code points, so a trailing surrogate pair counts as one character: charCount
        // returns 2 and both chars are replaced. Example: "ab" gives "ac". A last code point of
        // U+10FFFF makes appendCodePoint throw IllegalArgumentException.
        int lastCodePoint = prefix.codePointBefore(length);
        return new StringBuilder(length).append(prefix, 0, length - Character.charCount(lastCodePoint)).appendCodePoint(lastCodePoint + 1).toString();
    }

    /**
     * Only builds an ALTER TABLE statement adding one column to shortcuts; the name and type are
     * inserted exactly as given.
     */
    public static String getAlterShortcutsSql(String columnName, String columnType) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("ALTER TABLE ").append(Shortcuts.TABLE_NAME).append(" ADD ").append(columnName).append(" ").append(columnType);
        return stringBuffer.toString();
    }

    enum SourceStats {
        source,
        total_clicks;
        
        /**
         * Enum constants are constructed before the other static fields, so each fullName is
         * already set when initColumns runs. TABLE_NAME is a compile-time constant and is inlined,
         * so it being declared later does not matter.
         */
        static final String[] COLUMNS = initColumns();
        static final String TABLE_NAME = "sourcetotals";
        public final String fullName = (TABLE_NAME + "." + name());

        private static String[] initColumns() {
            SourceStats[] values = values();
            String[] columns = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                columns[i] = values[i].fullName;
            }
            return columns;
        }
    }

    public enum ClickLog {
        _id,
        intent_key,
        query,
        hit_time,
        source;
        
        static final String TABLE_NAME = "clicklog";
        static final String[] COLUMNS = initColumns();
        /**
         * The table-qualified form is needed in the join, because clicklog and shortcuts both have
         * an intent_key column.
         */
        public final String fullName = (TABLE_NAME + "." + name());

        private static String[] initColumns() {
            ClickLog[] values = values();
            String[] columns = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                columns[i] = values[i].fullName;
            }
            return columns;
        }
    }

    /**
     * Column names of the shortcuts table; their declaration order sets the order of COLUMNS.
     */
    enum Shortcuts {
        intent_key,
        source_version_code,
        format,
        title,
        description,
        description_url,
        icon1,
        icon2,
        intent_action,
        intent_data,
        intent_query,
        intent_extradata,
        shortcut_id,
        is_zhida,
        zhida_viplevel,
        zhida_vipicon,
        zhida_typeicon,
        zhida_command,
        login_status,
        login_user,
        spinner_while_refreshing;
        
        static final String[] COLUMNS = initColumns();
        static final String TABLE_NAME = "shortcuts";
        public final String fullName = (TABLE_NAME + "." + name());

        private static String[] initColumns() {
            Shortcuts[] values = values();
            String[] columns = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                columns[i] = values[i].fullName;
            }
            return columns;
        }
    }
}
