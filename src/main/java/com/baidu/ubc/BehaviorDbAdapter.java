/*
 * Stores behavior records (standalone events, flows and the events attached to them), per-event
 * configuration and file update state in a local SQLite database, and reads records back as JSON
 * for upload. Write methods build ContentValues or WHERE text and hand them to a DbTransaction
 * subclass, which runs the work inside one begin/commit/end transaction. Read methods query
 * through the helper directly and close each cursor in finally. Exported data flows into a
 * RecordCollector: queryFlows picks finished or overdue flows, buildFlowJson attaches each flow's
 * events by handle, and queryEvents adds standalone events with flowhandle -1. DbOpenHelper
 * creates and upgrades the tables and, outside DEBUG, deletes and recreates a database file that
 * fails to open.
 */
package com.baidu.ubc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装所有的数据库操作逻辑
 */
class BehaviorDbAdapter {
    /**
     * Equals AppSettings.DEBUG, since "& true" changes nothing; when it is true, many catch blocks
     * rethrow instead of logging or reporting, so failures surface during development.
     */
    static final boolean DEBUG = AppSettings.DEBUG & true;

    /**
     * The only source of database handles here; every method asks it for a readable or writable
     * database on each call rather than caching one.
     */
    private final DbOpenHelper dbHelper;

    /**
     * JSON key under which the stack trace goes in the "DBError" reports sent as event "23".
     */
    private static final String KEY_EXCEPTION = "exception";
    private static final String KEY_DB_SIZE = "db_size"; // 统计错误信息时，记录数据库的大小
    private static final String KEY_DB_LOG_SIZE = "db_log_size"; // 统计错误信息时，记录数据库事务日志的大小

    /**
     * 数据库操作抽象基类 子类通过 performTransaction() 定义具体数据库访问逻辑 防止子类中忘记开启、提交或中断当前事务
     */
    abstract class DbTransaction {
        /**
         * Set only after setTransactionSuccessful has been called. It is reset at the start of
         * each run, so a reused instance reports its latest run.
         */
        private boolean succeeded = false;

        /**
         * Fixed order: begin, perform, mark successful only when performTransaction returns true,
         * then endTransaction in finally, which commits or rolls back. A false return rolls back
         * silently, with no error report.
         */
        public void run(SQLiteDatabase db) {
            succeeded = false;
            db.beginTransaction();
            try {
                if (performTransaction(db)) {
                    db.setTransactionSuccessful();
                    succeeded = true;
                }
            } catch (final RuntimeException e) {
                // In DEBUG the exception escapes, but the finally block still ends the transaction
                // first, so the database is not left inside an open transaction.
                if (DEBUG) {
                    throw e;
                }
                // Outside DEBUG the failure is swallowed and reported as event "23", with the
                // current database and journal file sizes. Because setTransactionSuccessful was
                // not reached, endTransaction rolls the work back and succeeded stays false.
                JSONObject err = new JSONObject();
                try {
                    err.put("type", "DBError");
                    err.put(KEY_DB_SIZE, getDatabaseSize());
                    err.put(KEY_DB_LOG_SIZE, getJournalSize());
                    err.put(KEY_EXCEPTION, Log.getStackTraceString(e));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                UbcStatistics.onEvent("23", err.toString());
            } finally {
                try {
                    // Failures while ending the transaction are rethrown in DEBUG and otherwise
                    // dropped without a report.
                    db.endTransaction();
                } catch (final RuntimeException e) {
                    if (DEBUG) {
                        throw e;
                    }
                }
            }
        }

        /**
         * Read after run(); executeEventUpdate returns this value to its caller.
         */
        protected boolean isSucceeded() {
            return succeeded;
        }

        /**
         * Subclasses do all their statements here on the given database. Return true to commit and
         * false to roll back. A RuntimeException is handled by run().
         */
        protected abstract boolean performTransaction(SQLiteDatabase db);
    }

    BehaviorDbAdapter(final Context context) {
        // The helper keeps only the application context, so this adapter does not hold on to the
        // Context it is given.
        this.dbHelper = new DbOpenHelper(context, "bdbehavior.db");
    }

    /**
     * An event with a null or empty id is dropped, and only logged in DEBUG. The row stores abtest
     * in reserve1 and category in reserve2, and queryEvents reads them back under those columns.
     */
    void saveEvent(UbcEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getId())) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("flowhandle", event.getFlowHandle());
            initialValues.put("eventid", event.getId());
            initialValues.put("begintime", event.getTime());

            initialValues.put("content", event.getContent());
            initialValues.put("reserve1", event.getAbtest());
            if (!TextUtils.isEmpty(event.getCategory())) {
                // reserve2 is left out when the category is empty, so the column stays null;
                // readers test for emptiness before they emit the "c" key.
                initialValues.put("reserve2", event.getCategory());
            }
            if (event.isCtr()) {
                // The extend column holds a small JSON object. Readers only check whether the
                // "ctr" key is present, and turn it into "of":"1" in the exported JSON.
                JSONObject ext = new JSONObject();
                try {
                    ext.put("ctr", "1");
                    initialValues.put("extend", ext.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The flow state, id and handle go to EventInsertTask alongside the row values. The
            // insert runs as one transaction on the writable database.
            new EventInsertTask(this, event.getFlowState(), event.getId(), event.getFlowHandle(), initialValues)
                    .run(this.dbHelper.getWritableDatabase());
        } else if (DEBUG) {
            Log.d("UBCBehaviorDbAdapter", "saveEvent#event id must not be null");
        }
    }

    /**
     * A null or empty list returns at once. Otherwise BatchEventInsert writes the whole list
     * inside the single transaction opened by one run() call.
     */
    void saveEvents(List<UbcEvent> events) {

        if (events == null || events.size() == 0) {
            if (DEBUG) {
                Log.d("UBCBehaviorDbAdapter", "saveEvents#data must not be null");
            }
            return;
        }

        new BatchEventInsert(this, events).run(this.dbHelper.getWritableDatabase());
    }

    /**
     * Returns true at once when flowState equals allowState; allowState must not be null, because
     * equals is called on it. Otherwise it looks up the flow row by handle and returns true only
     * if the state is "1". Example: allowState "1", flowState "2", handle 7 with stored state "1"
     * gives true. A missing row, or a stored "2", gives false. The query runs on the database
     * passed in, not on one from the helper.
     */
    boolean isFlowStateSet(String allowState, String flowState, int flowHandle, SQLiteDatabase sqliteDb) {
        boolean hasRecord = false;

        if (!allowState.equals(flowState)) {
            Cursor c = null;
            StringBuilder qs = new StringBuilder();
            qs.append("SELECT ").append("state").append(" FROM ")
                    .append("flow").append(" WHERE ").append("flowhandle")
                    .append(" = ").append(flowHandle);
            String querySql = qs.toString();
            try {
                c = sqliteDb.rawQuery(querySql, null);
                // If several rows share the handle, only the first row's state is considered.
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    String state = c.getString(0);
                    if (TextUtils.isEmpty(state)) {
                        hasRecord = false;
                    } else if ("1".equals(state)) {
                        hasRecord = true;
                    }
                }
            } catch (final RuntimeException e) {
                // Outside DEBUG a query failure is printed, and the method answers false.
                if (DEBUG) {
                    throw e;
                }
                e.printStackTrace();
            } finally {
                try {
                    if (c != null) {
                        c.close();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } else {
            hasRecord = true;
        }

        return hasRecord;
    }

    // 记录UBC流
    void saveFlow(UbcFlow flow) {
        // Flows without an id are not stored. The writable database is fetched once, so the DEBUG
        // check and the insert use the same handle.
        if (flow != null && !TextUtils.isEmpty(flow.getId())) {
            SQLiteDatabase sqliteDb = this.dbHelper.getWritableDatabase();

            // 调试时检查流句柄是否已存在
            if (DEBUG) {
                // Diagnostic only: a flow row that already uses this handle is logged as an error,
                // but the insert below still goes ahead.
                Cursor c = null;
                StringBuilder qs = new StringBuilder();
                qs.append("SELECT * FROM ").append("flow").append(" WHERE ")
                        .append("flowhandle").append(" = ").append(flow.getFlowHandle());
                String querySql = qs.toString();
                try {
                    c = sqliteDb.rawQuery(querySql, null);
                    if (c != null && c.getCount() > 0) {
                        Log.e("UBCBehaviorDbAdapter", "invalid flow handle!!!");
                    }
                } catch (SQLException e) {
                    if (DEBUG) {
                        throw e;
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        if (c != null) {
                            c.close();
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            ContentValues initialValues = new ContentValues();
            initialValues.put("flowid", flow.getId());
            initialValues.put("flowhandle", flow.getFlowHandle());
            // The state is written as given. endFlow later sets it to "2", and queryFlows exports
            // only flows in state "2" or flows that are overdue.
            initialValues.put("state", flow.getState());
            // 指定流开始时间
            initialValues.put("begintime", flow.getBeginTime());

            initialValues.put("content", flow.getContent());

            // option is treated as a bit field; queryFlows tests the bit with value 4 to export
            // unfinished flows older than a day.
            initialValues.put("option", flow.getOption());

            initialValues.put("reserve1", flow.getAbtest());
            if (!TextUtils.isEmpty(flow.getCategory())) {
                initialValues.put("reserve2", flow.getCategory());
            }
            if (flow.isCtr()) {
                JSONObject ext = new JSONObject();
                try {
                    ext.put("ctr", "1");
                    initialValues.put("extend", ext.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Same row layout as saveEvent for reserve1, reserve2 and extend, so queryFlows can
            // decode both tables the same way.
            new FlowInsertTask(this, initialValues).run(sqliteDb);
        } else if (DEBUG) {
            Log.d("UBCBehaviorDbAdapter", "saveFlow#event id must not be null");
        }
    }

    void updateFlowValue(String flowId, int flowHandle, String content) {
        // A negative handle or an empty id is ignored, so only real flows are targeted. The row
        // must match both flowid and flowhandle.
        if (flowHandle < 0 || TextUtils.isEmpty(flowId)) {
            if (DEBUG) {
                Log.d("UBCBehaviorDbAdapter", "updateFlowValue#flowHandle invalid");
            }
            return;
        }

        ContentValues values = new ContentValues();
        // Only the content column is replaced; the state and times of the flow stay as they are.
        values.put("content", content);

        StringBuilder where = new StringBuilder();
        where.append("flowid").append("=\"").append(flowId).append("\"").append(" AND ")
                .append("flowhandle").append(" = ").append(flowHandle);

        // The flow id is placed inside double quotes in the WHERE text, while the handle is
        // appended as a bare number.
        new FlowValueUpdate(this, values, where.toString()).run(this.dbHelper.getWritableDatabase());

    }

    // 结束流
    void endFlow(String flowId, int flowHandle, long endTime, JSONArray slot) {
        if (flowHandle < 0 || TextUtils.isEmpty(flowId)) {
            if (DEBUG) {
                Log.d("UBCBehaviorDbAdapter", "endFlow#flowHandle invalid");
            }
            return;
        }

        ContentValues endflow = new ContentValues();
        // State "2" marks the flow finished; queryFlows exports any flow in this state.
        endflow.put("state", "2");
        endflow.put("endtime", endTime);
        // A null or empty slot array leaves the column out of the update, so any slot value
        // already stored is kept.
        if (slot != null && slot.length() > 0) {
            endflow.put("slot", slot.toString());
        }

        StringBuilder where = new StringBuilder();
        where.append("flowid").append("=\"").append(flowId).append("\"").append(" AND ")
                .append("flowhandle").append(" = ").append(flowHandle);

        new FlowEndTask(this, endflow, where.toString()).run(this.dbHelper.getWritableDatabase());

        // DEBUG-only dump of the ended flow through a throwaway collector. Because it goes through
        // queryFlows, only a flow that now qualifies for export is printed.
        if (DEBUG) {
            RecordCollector collector = new RecordCollector();
            if (!TextUtils.isEmpty(flowId)) {
                StringBuilder qs = new StringBuilder(256);
                qs.append("SELECT * FROM ").append("flow").append(" WHERE ")
                        .append("flowid").append(" = ").append(flowId).append(" AND ")
                        .append("flowhandle").append(" = ").append(flowHandle);
                queryFlows(qs.toString(), collector);

                Log.d("UBCBehaviorDbAdapter", "[flow content]" + collector.getRecords().toString());
            }
        }
    }

    // 取消流
    void cancelFlow(String flowId, int flowHandle) {
        if (flowHandle < 0 || TextUtils.isEmpty(flowId)) {
            if (DEBUG) {
                Log.d("UBCBehaviorDbAdapter", "cancelFlow#flowHandle invalid");
            }
            return;
        }

        StringBuilder where = new StringBuilder();
        where.append("flowid").append("=\"").append(flowId).append("\"").append(" AND ")
                .append("flowhandle").append(" = ").append(flowHandle);

        // The handle is passed separately as well as inside the WHERE text, so FlowCancelTask can
        // use it on its own.
        new FlowCancelTask(this, where.toString(), flowHandle).run(this.dbHelper.getWritableDatabase());
    }

    /**
     * 删除过期记录，并在记录数超过阈值时裁剪流表和事件表
     */
    void deleteExpiredRecords() {
        // Expired rows are removed in one transaction. Each table is then trimmed in its own
        // transaction, and the trims run whether or not the delete committed.
        new ExpiredRecordsDelete(this).run(this.dbHelper.getWritableDatabase());

        trimTable("flow");
        trimTable("event");
    }

    // 表记录数超过阈值时，按 _id 的中间值裁剪
    private void trimTable(String tableName) {
        // A trimId of 0 means no trim. It only becomes positive when the row count exceeds the
        // configured maximum.
        int trimId = 0;
        SQLiteDatabase sqliteDb = this.dbHelper.getWritableDatabase();
        Cursor c = null;
        StringBuilder qs = new StringBuilder();
        qs.append("SELECT COUNT(*), MIN(").append("_id").append("), MAX(").append("_id")
                .append(") FROM ").append(tableName);
        try {
            c = sqliteDb.rawQuery(qs.toString(), null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int count = c.getInt(0);
                if (count > UbcSettings.getInstance().getMaxRecordCount()) {
                    int min = c.getInt(1);
                    int max = c.getInt(2);
                    // Midpoint of the _id range. Example: count 1200 over a maximum of 1000, MIN
                    // 301 and MAX 1500 give trimId (301 + 1500) / 2 = 900, using integer division.
                    trimId = (min + max) / 2;
                }
            }
        } catch (final RuntimeException e) {
            // A query failure is only printed, and trimId stays 0, so nothing is trimmed.
            e.printStackTrace();
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        if (trimId > 0) {
            // RowTrimTask receives the table name and the midpoint _id, and runs in its own
            // transaction on the same database.
            new RowTrimTask(this, tableName, trimId).run(sqliteDb);
        }
    }

    // 加载配置
    public void loadConfig(HashSet<String> switchOnEvents, HashSet<String> switchOffEvents,
            HashSet<String> zeroCycleEvents, HashSet<String> reserveEvents, HashMap<String, String> eventSamples,
            HashMap<String, String> eventReserves, HashMap<String, SampleRule> sampleRules) {
        // Fills the caller's collections without clearing them first; the caller must pass empty
        // ones if old entries should not remain. Each config row is sorted by its switch, cycle,
        // reserve1, sample, reserve2 and rule columns. Example: eventid "a", switch "1", cycle 0,
        // sample 10 and uploadrule 0 put "a" in switchOnEvents and zeroCycleEvents, map it to "10"
        // in eventSamples, and add no SampleRule.
        SQLiteDatabase sqliteDb = this.dbHelper.getReadableDatabase();
        String eventId, switchStatus, reserve1, reserve2;
        int sample, uploadRule, cycle, recordRule;

        Cursor c = null;
        StringBuilder qs = new StringBuilder();
        qs.append("SELECT * FROM ").append("config");
        try {
            c = sqliteDb.rawQuery(qs.toString(), null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    // Column indexes are looked up again for every row. getColumnIndex returns -1
                    // for a missing column, and the read then fails and ends the loop in the catch
                    // below.
                    eventId = c.getString(c.getColumnIndex("eventid"));
                    switchStatus = c.getString(c.getColumnIndex("switch"));
                    sample = c.getInt(c.getColumnIndex("sample"));
                    reserve1 = c.getString(c.getColumnIndex("reserve1"));
                    reserve2 = c.getString(c.getColumnIndex("reserve2"));
                    cycle = c.getInt(c.getColumnIndex("cycle"));
                    uploadRule = c.getInt(c.getColumnIndex("uploadrule"));
                    recordRule = c.getInt(c.getColumnIndex("recordrule"));

                    // Only the exact strings "1" and "0" are sorted; any other switch value, null
                    // included, lands in neither set.
                    if (TextUtils.equals(switchStatus, "1")) {
                        switchOnEvents.add(eventId);
                    } else if (TextUtils.equals(switchStatus, "0")) {
                        switchOffEvents.add(eventId);
                    }
                    if (cycle == 0) {
                        zeroCycleEvents.add(eventId);
                    }
                    if (TextUtils.equals(reserve1, "1")) {
                        reserveEvents.add(eventId);
                    }

                    if (sample > 0) {
                        eventSamples.put(eventId, String.valueOf(sample));
                    }
                    if (!TextUtils.isEmpty(reserve2)) {
                        eventReserves.put(eventId, reserve2);
                    }
                    // 只有非空的规则才保存
                    if (uploadRule != 0 && recordRule != 0) {
                        sampleRules.put(eventId, new SampleRule(eventId, recordRule, uploadRule));
                    }
                } while (c.moveToNext());
            }
        } catch (final RuntimeException e) {
            // A failure partway through leaves the rows read so far in the collections.
            e.printStackTrace();
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Groups enabled events (switch "1") by upload cycle into the caller's SparseArray, adding to
     * lists already there and creating missing lists lazily.
     */
    void loadEventsByCycle(SparseArray<ArrayList> cycleIds) {
        SQLiteDatabase sqliteDb = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        StringBuilder qs = new StringBuilder();
        qs.append("SELECT ").append("eventid").append(" , ")
                .append("type").append(" , ").append("cycle")
                .append(" FROM ").append("config").append(" WHERE ")
                .append("switch").append("=\"").append("1").append("\"");

        try {
            c = sqliteDb.rawQuery(qs.toString(), null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int idColumnIndex = c.getColumnIndex("eventid");
                int typeColumnIndex = c.getColumnIndex("type");
                int cycleColumnIndex = c.getColumnIndex("cycle");

                do {
                    String eventId = c.getString(idColumnIndex);
                    String eventType = c.getString(typeColumnIndex);
                    // cycle为0时保持不变，其余限制在6到720之间
                    int cycle = c.getInt(cycleColumnIndex);
                    // Example: cycle 3 goes into bucket 6, cycle 1000 into bucket 720, cycle 60
                    // stays 60, and 0 stays 0. Negative values are below 6, so they also land in
                    // bucket 6.
                    if (cycle == 0) {
                        cycle = 0;
                    } else if (cycle < 6) {
                        cycle = 6;
                    } else if (cycle > 720) {
                        cycle = 720;
                    }

                    // Rows with a null eventid are skipped, but still advance the cursor.
                    if (eventId != null) {
                        ArrayList<EventRef> events = cycleIds.get(cycle);
                        if (events == null) {
                            events = new ArrayList<EventRef>();
                            cycleIds.put(cycle, events);
                        }

                        events.add(new EventRef(eventId, eventType));
                    }
                } while (c.moveToNext());

            }
        } catch (final RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 加载指定的流和事件记录
     * 
     * @return 如果返回有效流或者事件，则返回1，否则返回0
     */
    int loadFlowsAndEvents(ArrayList<EventRef> eventRefs, RecordCollector collector) {
        // The result is the OR of the two query flags, so it is 1 if either the flow or the event
        // query returned rows. Flows count even when none of them passed the export filter in
        // queryFlows.
        int dataRet = 0;

        // Refs whose type is not "0" are looked up as flows; refs of type "0" are looked up as
        // standalone events below.
        String flowIdList = buildIdList(eventRefs, true);
        if (!TextUtils.isEmpty(flowIdList)) {
            StringBuilder qs = new StringBuilder(256);
            qs.append("SELECT * ").append(" FROM ").append("flow").append(" WHERE ")
                    .append("flowid").append(" in (").append(flowIdList).append(")");
            dataRet = queryFlows(qs.toString(), collector);
        }

        String eventIdList = buildIdList(eventRefs, false);
        if (!TextUtils.isEmpty(eventIdList)) {
            StringBuilder qs = new StringBuilder(256);
            qs.append("SELECT *  FROM ").append("event").append(" WHERE ")
                    .append("eventid").append(" in (").append(eventIdList).append(")").append(" AND ")
                    .append("flowhandle").append(" = ").append(-1);

            dataRet |= queryEvents(qs.toString(), collector);
        }

        return dataRet;
    }

    /**
     * 加载数据，包括流和事件
     * 
     * @return 如果返回有效流或者事件，则返回1，否则返回0
     */
    int loadAllRecords(RecordCollector collector) {
        // Exports every qualifying flow, along with its attached events, plus all standalone
        // events, with no filter on event id.
        int dataRet = 0;

        StringBuilder qs = new StringBuilder(256);
        qs.append(" SELECT * FROM ").append("flow");
        dataRet |= queryFlows(qs.toString(), collector);

        StringBuilder eqs = new StringBuilder(256);
        eqs.append("SELECT * FROM ").append("event").append(" WHERE ")
                .append("flowhandle").append(" = ").append(-1);
        dataRet |= queryEvents(eqs.toString(), collector);

        return dataRet;
    }

    // 请求ubc 流json 数据
    private int queryFlows(String sql, RecordCollector collector) {
        // Returns 1 whenever the query yields rows, even if none are exported. It widens the
        // collector's time range using the earliest positive begintime and the latest positive
        // endtime among exported flows.
        boolean hasData = false;

        ArrayList<UbcFlow> flows = new ArrayList<UbcFlow>();
        SQLiteDatabase sqliteDb = this.dbHelper.getReadableDatabase();

        // Sentinels for "nothing seen": Long.MAX_VALUE for the minimum start time and 0 for the
        // maximum end time. They are passed to the collector unchanged if no flow qualifies.
        long begTime = Long.MAX_VALUE;
        long endTime = 0;
        // 一天的毫秒数
        long oneDayMillis = 24 * 60 * 60 * 1000;
        Cursor c = null;
        try {
            c = sqliteDb.rawQuery(sql, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int flowIdIndex = c.getColumnIndex("flowid");
                int cmdIdIndex = c.getColumnIndex("flowhandle");
                int stateIndex = c.getColumnIndex("state");
                int startTimeIndex = c.getColumnIndex("begintime");
                int endTimeIndex = c.getColumnIndex("endtime");
                int contentIndex = c.getColumnIndex("content");
                int optionIndex = c.getColumnIndex("option");
                int abtestIndex = c.getColumnIndex("reserve1");
                int categoryIndex = c.getColumnIndex("reserve2");
                // slot列可能不存在
                int slotIndex = c.getColumnIndex("slot");
                int extIndex = c.getColumnIndex("extend");

                do {
                    String state = c.getString(stateIndex);
                    // isDue 开始时间与当前时间相差超过一天，且设置了对应的选项位
                    boolean isDue = (Math.abs(c.getLong(startTimeIndex) - System.currentTimeMillis()) > oneDayMillis)
                            && ((c.getInt(optionIndex) & 4) != 0);

                    // Example: begintime 25 hours ago with option 5 gives 5 & 4 = 4, so the flow
                    // is exported even though its state is not "2". The same flow with option 1 is
                    // skipped until it ends.
                    if ("2".equals(state) || isDue) {
                        UbcFlow flow = new UbcFlow();
                        flow.setId(c.getString(flowIdIndex));
                        flow.setFlowHandle(c.getInt(cmdIdIndex));
                        flow.setBeginTime(c.getLong(startTimeIndex));
                        flow.setEndTime(c.getLong(endTimeIndex));
                        // Zero or negative times are left out of the range, so an unset time does
                        // not stretch it.
                        if (flow.getEndTime() > 0) {
                            if (flow.getEndTime() > endTime) {
                                endTime = flow.getEndTime();
                            }
                        }
                        if (flow.getBeginTime() > 0) {
                            if (flow.getBeginTime() < begTime) {
                                begTime = flow.getBeginTime();
                            }
                        }

                        flow.setContent(c.getString(contentIndex));
                        flow.setAbtest(c.getString(abtestIndex));
                        if (!TextUtils.isEmpty(c.getString(categoryIndex))) {
                        	flow.setCategory(c.getString(categoryIndex));
						}

                        if (slotIndex >= 0 && !TextUtils.isEmpty(c.getString(slotIndex))) {
                            flow.setSlot(c.getString(slotIndex));
                        }

                        if (!TextUtils.isEmpty(c.getString(extIndex))) {
                            try {
                                JSONObject ext = new JSONObject(c.getString(extIndex));
                                if (ext.has("ctr")) {
                                    flow.setCtr(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        flows.add(flow);
                        // Flow ids must parse as integers. Otherwise NumberFormatException ends
                        // the scan in the catch below, and only the flows gathered before it are
                        // built.
                        collector.putFlowHandle(flow.getFlowHandle(), Integer.parseInt(flow.getId()));

                    }
                } while (c.moveToNext());

                // Set after the loop, so an exception thrown while reading rows leaves it false.
                hasData = true;
            }
        } catch (final RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        // 生成json数据
        if (flows.size() > 0) {
            // Flows are turned into JSON only after the cursor is closed, because buildFlowJson
            // opens its own cursor for each flow.
            buildFlowJson(flows, collector);
        }

        // Called even when no flow qualified, with the sentinel values.
        collector.updateTimeRange(begTime, endTime);

        return hasData ? 1 : 0;
    }

    /**
     * Each flow with a non-negative handle becomes a "type":"1" record with string timestamps,
     * optional content, abtest, c, part and of keys, and an "eventlist" of its events. Finding an
     * abtest sets the collector's abtest flag to "1".
     */
    private void buildFlowJson(ArrayList<UbcFlow> flows, RecordCollector collector) {
        SQLiteDatabase sqliteDb = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        try {

            for (UbcFlow flow : flows) {
                // Negative handles have no attached events, so such flows are not exported at all.
                if (flow.getFlowHandle() < 0) {
                    // 跳过句柄无效的流
                    continue;
                }
                JSONObject jsonFlow = new JSONObject();
                jsonFlow.put("id", flow.getId());
                jsonFlow.put("starttime", Long.toString(flow.getBeginTime()));
                jsonFlow.put("endtime", Long.toString(flow.getEndTime()));
                jsonFlow.put("type", "1");
                if (!TextUtils.isEmpty(flow.getContent())) {
                    jsonFlow.put("content", flow.getContent());
                }
                if (!TextUtils.isEmpty(flow.getAbtest())) {
                    jsonFlow.put("abtest", flow.getAbtest());
                    collector.setAbtestFlag("1");
                }
                if (!TextUtils.isEmpty(flow.getCategory())) {
                    jsonFlow.put("c", flow.getCategory());
                }
                if (flow.getSlotJson() != null) {
                    jsonFlow.put("part", flow.getSlotJson());
                }

                if (flow.isCtr()) {
                    jsonFlow.put("of", "1");
                }

                // 查询流下的事件
                JSONArray jsEvents = new JSONArray();
                // Attached events are found by flow handle only, not by flow id, and each one
                // gives id, timestamp and content.
                StringBuilder dq = new StringBuilder(256);
                dq.append("SELECT ").append("eventid").append(" , ")
                        .append("begintime").append(" , ").append("content")
                        .append(" FROM ").append("event").append(" WHERE ")
                        .append("flowhandle").append(" = ").append(flow.getFlowHandle());
                String sql = dq.toString();
                try {
                    c = sqliteDb.rawQuery(sql, null);

                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        int idColumnIndex = c.getColumnIndex("eventid");
                        int timeColumnIndex = c.getColumnIndex("begintime");
                        int contentColumnIndex = c.getColumnIndex("content");

                        do {
                            JSONObject jsonEvent = new JSONObject();
                            jsonEvent.put("id", c.getString(idColumnIndex));
                            jsonEvent.put("timestamp", Long.toString(c.getLong(timeColumnIndex)));
                            jsonEvent.put("content", c.getString(contentColumnIndex));
                            jsEvents.put(jsonEvent);
                        } while (c.moveToNext());

                        // "eventlist" is added only when at least one event exists; a flow without
                        // events has no such key.
                        jsonFlow.put("eventlist", jsEvents);
                    }
                } finally {
                    try {
                        if (c != null) {
                            c.close();
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                // Every flow that was not skipped is added, whether or not it has events.
                collector.addRecord(jsonFlow);

            }

        } catch (JSONException e) {
            if (DEBUG) {
                Log.d("UBCBehaviorDbAdapter", "json exception:");
            }

        } catch (final RuntimeException e) {
            if (DEBUG) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns each row into a "type":"0" record and registers its id with the collector. Like
     * queryFlows, it returns 1 when rows exist and widens the time range using positive
     * begintimes.
     */
    private int queryEvents(String sql, RecordCollector collector) {
        boolean hasData = false;
        SQLiteDatabase sqliteDb = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        long begTime = Long.MAX_VALUE;
        long endTime = 0;
        try {
            c = sqliteDb.rawQuery(sql, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int idColumnIndex = c.getColumnIndex("eventid");
                int timeColumnIndex = c.getColumnIndex("begintime");
                int contentColumnIndex = c.getColumnIndex("content");
                int abtestColumnIndex = c.getColumnIndex("reserve1");
                int categoryColumnIndex = c.getColumnIndex("reserve2");
                int extColumnIndex = c.getColumnIndex("extend");

                do {
                    JSONObject jsonEvent = new JSONObject();
                    jsonEvent.put("id", c.getString(idColumnIndex));
                    long evtTime = c.getLong(timeColumnIndex);
                    jsonEvent.put("timestamp", Long.toString(evtTime));
                    // Example: events at 100, 0 and 250 give the range 100 to 250; the 0 timestamp
                    // is still exported but does not affect the range.
                    if (evtTime > 0) {
                        if (evtTime < begTime) {
                            begTime = evtTime;
                        }
                        if (evtTime > endTime) {
                            endTime = evtTime;
                        }
                    }
                    // 事件记录的类型字段为0
                    jsonEvent.put("type", "0");
                    if (!TextUtils.isEmpty(c.getString(contentColumnIndex))) {
                        jsonEvent.put("content", c.getString(contentColumnIndex));
                    }
                    if (!TextUtils.isEmpty(c.getString(abtestColumnIndex))) {
                        jsonEvent.put("abtest", c.getString(abtestColumnIndex));
                        collector.setAbtestFlag("1");
                    }
                    if (!TextUtils.isEmpty(c.getString(categoryColumnIndex))) {
                        jsonEvent.put("c", c.getString(categoryColumnIndex));
                    }
                    if (!TextUtils.isEmpty(c.getString(extColumnIndex))) {
                        // Unlike queryFlows, a malformed extend value is not caught per row here.
                        // The JSONException ends the whole scan, and hasData stays false although
                        // earlier records were already added.
                        JSONObject ext = new JSONObject(c.getString(extColumnIndex));
                        if (ext.has("ctr")) {
                            jsonEvent.put("of", "1");
                        }
                    }

                    collector.addRecord(jsonEvent);
                    collector.addEventId(c.getString(idColumnIndex));

                } while (c.moveToNext());

                hasData = true;
            }
        } catch (final JSONException e) {
            if (DEBUG) {
                Log.d("UBCBehaviorDbAdapter", "json exception:");
            }
        } catch (final RuntimeException e) {
            if (DEBUG) {
                throw e;
            } else {
                e.printStackTrace();
            }
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        // Runs after the cursor is closed, even on failure, with the sentinels when no event had a
        // positive time.
        collector.updateTimeRange(begTime, endTime);

        return hasData ? 1 : 0;
    }

    /**
     * count only marks that an id has been written, so a comma goes before every later id.
     * Example: refs (a,"0"), (b,"1"), (c,"1") give "b,c" for flows and "a" for events. A null type
     * counts as a flow.
     */
    private String buildIdList(ArrayList<EventRef> eventRefs, boolean forFlow) {
        StringBuilder idList = new StringBuilder();
        int count = 0;
        for (int i = 0; i < eventRefs.size(); i++) {
            EventRef eventRef = eventRefs.get(i);
            if (forFlow && !"0".equals(eventRef.getType())) {
                if (count > 0) {
                    idList.append(",");
                } else {
                    count++;
                }
                idList.append(eventRef.getId());
            } else if (!forFlow && "0".equals(eventRef.getType())) {
                if (count > 0) {
                    idList.append(",");
                } else {
                    count++;
                }
                idList.append(eventRef.getId());
            }
        }

        return idList.toString();
    }

    // 更新ubc 配置数据库
    void updateConfig(List<ConfigItem> configList) {
        // An empty or null list returns without opening a transaction; otherwise ConfigUpdateTask
        // writes all items atomically.
        if (configList == null || configList.size() == 0) {
            if (DEBUG) {
                Log.d("UBCBehaviorDbAdapter", "updateConfig#no data to update");
            }
            return;
        }

        new ConfigUpdateTask(this, configList).run(this.dbHelper.getWritableDatabase());
    }

    // 更新采样结果
    boolean executeEventUpdate(SparseArray<Integer> resultSamples, ArrayList<String> downloadIds, boolean hasDownloads,
            String appVersionMd5) {
        // 更新本次采样结果数据库
        DbTransaction updateTransaction = new EventSampleUpdate(this, resultSamples, appVersionMd5, downloadIds,
                hasDownloads);
        // The sample results, download ids and version MD5 are written in one transaction.
        updateTransaction.run(this.dbHelper.getWritableDatabase());

        // True only if performTransaction returned true and no exception was swallowed along the
        // way.
        return updateTransaction.isSucceeded();
    }

    // 获取本地更新信息
    FileRecord getFileInfo(String fileName) {
        // Returns null when no row matches or the query fails. A null reserve1 becomes an empty
        // description instead of null.
        Cursor c = null;
        StringBuilder builder = new StringBuilder();
        FileRecord record = null;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        builder.append("SELECT ").append("state").append(" , ")
                .append("reserve1").append(" FROM ").append("file")
                .append(" WHERE ").append("filename").append("=?");

        try {
            // The file name is bound as a parameter. String.valueOf turns a null name into the
            // text "null", so the bound value is never null.
            c = db.rawQuery(builder.toString(), new String[] { String.valueOf(fileName) });
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                String state = c.getString(c.getColumnIndex("state"));
                String desc = "";
                if (!c.isNull(c.getColumnIndex("reserve1"))) {
                    desc = c.getString(c.getColumnIndex("reserve1"));
                }

                record = new FileRecord(fileName, state, desc);
            }
        } catch (Exception e) {
            // Outside DEBUG the failure is reported as event "23" of type "DBError", without the
            // file sizes that DbTransaction adds.
            if (DEBUG) {
                throw e;
            }
            JSONObject err = new JSONObject();
            try {
                err.put("type", "DBError");
                err.put(KEY_EXCEPTION, Log.getStackTraceString(e));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            UbcStatistics.onEvent("23", err.toString());
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return record;
    }

    // 删除更新记录
    void deleteFileRecord(String fileName) {
        // Like the other one-line write methods below, this runs a single task in its own
        // transaction; any failure is reported by DbTransaction.run, not returned.
        new FileDeleteTask(this, fileName).run(this.dbHelper.getWritableDatabase());
    }

    // 清除所有更新记录
    void clearFileRecords() {
        new FileClearTask(this).run(this.dbHelper.getWritableDatabase());
    }

    // 删除流记录
    void deleteFlowRecord(String flowId) {
        new FlowDeleteTask(this, flowId).run(this.dbHelper.getWritableDatabase());
    }

    // 更新文件状态
    void updateFileState(String md5, String description) {
        new FileUpdateTask(this, md5, description).run(this.dbHelper.getWritableDatabase());
    }

    // 清除所有的流记录
    void clearFlowRecords() {
        new FlowClearTask(this).run(this.dbHelper.getWritableDatabase());
    }

    /***********************************************************************************************
     * 
     * Private Classes
     * 
     **********************************************************************************************/
    // 数据库的创建、升级与打开
    private static class DbOpenHelper extends SQLiteOpenHelper {
        /**
         * Stored as the application context, so the database path can be resolved again later for
         * deletion and size checks.
         */
        private Context mContext;
        private String dbName;

        DbOpenHelper(Context context, String name) {
            // Schema version 4. onCreate builds every table with all current columns, so a fresh
            // database never runs onUpgrade.
            super(context.getApplicationContext(), name, null, 4);
            dbName = name;
            mContext = context.getApplicationContext();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (DEBUG) {
                Log.d("UBCBehaviorDbAdapter", "Creating a new DB");
            }

            db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT,flowhandle INTEGER,eventid TEXT,begintime LONG,content TEXT,reserve1 TEXT,reserve2 TEXT,extend TEXT );");
            db.execSQL("CREATE TABLE flow (_id INTEGER PRIMARY KEY AUTOINCREMENT,flowid TEXT,flowhandle INTEGER,state TEXT,begintime LONG,endtime LONG,content TEXT,option INTEGER,reserve1 TEXT,reserve2 TEXT,slot TEXT,extend TEXT );");
            db.execSQL("CREATE TABLE config (eventid TEXT PRIMARY KEY,type TEXT,recordrule TEXT,uploadrule TEXT,cycle INTEGER,switch TEXT,sample INTEGER,reserve1 TEXT,reserve2 TEXT);");
            db.execSQL("CREATE TABLE file (filename TEXT PRIMARY KEY,state TEXT,reserve1 TEXT,reserve2 TEXT);");

            // 新建数据库时清空配置版本的MD5
            UbcPreferences.getInstance().putString("ubc_version_md5", "");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            String versionUpgrade = "Upgrading app, replacing DB from " + oldVersion + " to " + newVersion;
            if (DEBUG) {
                Log.d("UBCBehaviorDbAdapter", versionUpgrade);
            }

            // Applies one step per version in order: 1 to 2 creates the file table, 2 to 3 adds
            // the sample and slot columns, and 3 to 4 adds extend columns. Example: upgrading from
            // 2 to 4 runs case 2 and then case 3.
            int version = oldVersion;
            while (version < newVersion) {
                switch (version) {
                    case 1:
                        createFileTable(db);
                        break;
                    case 2:
                        addSampleAndSlotColumns(db);
                        break;
                    case 3:
                        addExtendColumns(db);
                        break;
                }

                version++;
            }

        }

        private void createFileTable(SQLiteDatabase db) {
            try {
                // A SQLException is printed rather than thrown, so a failed step does not stop the
                // later upgrade steps.
                db.execSQL("CREATE TABLE file (filename TEXT PRIMARY KEY,state TEXT,reserve1 TEXT,reserve2 TEXT);");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        private void addExtendColumns(SQLiteDatabase db) {
            try {
                // Both statements share one try, so if the event table ALTER fails, the flow table
                // ALTER is skipped.
                db.execSQL("ALTER TABLE event ADD COLUMN extend TEXT");
                db.execSQL("ALTER TABLE flow ADD COLUMN extend TEXT");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        private void addSampleAndSlotColumns(SQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE config ADD COLUMN sample TEXT");
                db.execSQL("ALTER TABLE flow ADD COLUMN slot TEXT");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public synchronized SQLiteDatabase getReadableDatabase() {
            SQLiteDatabase db = null;
            try {
                db = super.getReadableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                if (DEBUG) {
                    throw new RuntimeException(e);
                }
                // 数据库打不开时删除数据库文件并重新创建
                boolean deleted = false;
                String dbPath = mContext.getDatabasePath(dbName).getPath();
                File f = new File(dbPath);
                deleted = f.delete();
                if (deleted) {
                    // This second attempt is not guarded, so an exception here reaches the caller.
                    db = super.getReadableDatabase();
                    // 新建数据库时清空配置版本的MD5
                    UbcPreferences.getInstance().putString("ubc_version_md5", "");
                    JSONObject err = new JSONObject();
                    try {
                        err.put("type", "delDB");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    UbcStatistics.onEvent("23", err.toString());
                } else {
                    if (DEBUG) {
                        Log.d("UBCBehaviorDbAdapter",
                                "DbOpenHelper.getReadableDatabase() throw Exception, but failed to delete it.");
                    }
                }
            }

            return db;
        }

        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            SQLiteDatabase db = null;
            try {
                db = super.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                if (DEBUG) {
                    throw new RuntimeException(e);
                }
                // 数据库打不开时删除数据库文件并重新创建
                boolean deleted = false;
                String dbPath = mContext.getDatabasePath(dbName).getPath();
                File f = new File(dbPath);
                deleted = f.delete();
                if (deleted) {
                    db = super.getWritableDatabase();
                    // 新建数据库时清空配置版本的MD5
                    UbcPreferences.getInstance().putString("ubc_version_md5", "");
                    UbcStatistics.onEvent("23", "delDB");
                } else {
                    if (DEBUG) {
                        Log.d("UBCBehaviorDbAdapter",
                                "DbOpenHelper.getWritableDatabase() throw Exception, but failed to delete it.");
                    }
                }
            }

            return db;
        }

        /**
         * File.length returns 0 when the file does not exist, so a missing database reports size
         * 0.
         */
        long getDbSize() {

            String path = mContext.getDatabasePath(dbName).getPath();
            File dbFile = new File(path);
            return dbFile.length();
        }

        long getJournalSize() {
            // The SQLite rollback journal sits beside the database with a "-journal" suffix; the
            // size is 0 when that file is absent.
            String path = mContext.getDatabasePath(dbName).getPath() + "-journal";
            File journalFile = new File(path);
            return journalFile.length();
        }

    }

    /**
     * Joins items with commas using their toString values. Example: [1, 2, 3] gives "1,2,3", and
     * an empty list gives an empty string.
     */
    final String joinWithComma(ArrayList list) {
        StringBuilder buildSlots = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                buildSlots.append(",");
            }
            buildSlots.append(list.get(i));
        }

        return buildSlots.toString();
    }

    /**
     * 获取数据库大小
     * 
     * @return 数据库大小
     */
    final long getDatabaseSize() {
        // Used by DbTransaction.run to attach the database file size to its error reports.
        return dbHelper.getDbSize();
    }

    /**
     * 获取数据库事务日志大小
     * 
     * @return 数据库事务日志大小
     */
    final long getJournalSize() {
        // Paired with getDatabaseSize in the same DBError report.
        return dbHelper.getJournalSize();
    }
}
