/*
 * Per-user daily event log kept in EventStore. It counts events in the UTC day window [day start,
 * next day start) from GrowthTimeUtils and records a new event only while the day's uploaded and
 * pending total is below a limit. It also returns the pending events for a day, marks an event
 * id's records uploaded, and deletes a day's records.
 */
package com.baidu.searchbox.growth;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.searchbox.growth.db.EventStore;

import java.util.List;

public class GrowthTracker {

    private String mUid;
    private EventStore database;

    public GrowthTracker(String uid) {
        mUid = uid;
        // The store is obtained per uid, so each tracker sees only that user's records.
        database = EventStore.getInstance(SearchBoxApp.getAppContext(), mUid);
    }

    /**
     * @param eventId   事件id
     * @param maxRecord 每天最大记录数目
     * @return true 冒泡成功 false 冒泡失败
     */
    public boolean recordIfUnderLimit(String eventId, int maxRecord, long eventTime) {
        long dayStartTime = GrowthTimeUtils.getDayStart(eventTime);
        long nextDayStartTime = GrowthTimeUtils.getNextDayStart(eventTime);
        // Both uploaded and still-pending events count toward the daily cap.
        int record = database.countUploadedEvents(eventId, dayStartTime, nextDayStartTime)
                + database.queryPendingEvents(eventId, dayStartTime, nextDayStartTime).size();
        StringBuilder builder = new StringBuilder();
        // The token is an MD5 of event id, uid, event time and a fixed suffix. Any change to these
        // parts changes the token for the same event.
        builder.append(eventId).append(mUid).append(eventTime).append("YOUR_SALT");
        String token = Md5Utils.toMd5(builder.toString().getBytes(), false);

        // Example: with maxRecord 3, two uploaded plus one pending gives 3, so nothing is inserted
        // and false is returned.
        if (record < maxRecord) {
            return database.insertEvent(eventId, eventTime, token);
        }
        return false;
    }

    /**
     * @param eventId   事件id
     */
    public List<EventStore.EventRecord> queryEvents(String eventId, long eventTime) {
        long dayStartTime = GrowthTimeUtils.getDayStart(eventTime);
        long nextDayStartTime = GrowthTimeUtils.getNextDayStart(eventTime);
        return database.queryPendingEvents(eventId, dayStartTime, nextDayStartTime);
    }

    /**
     * 根据事件id清空事件
     */
    public void clearEvents(String eventId) {
        // Marks the id's records as uploaded without deleting them, so they still count toward
        // later daily limits.
        database.markUploaded(eventId);
    }

    /**
     * 删除对应日期的数据
     */
    public boolean hasEventsOnDay(long time) {
        long dayStartTime = GrowthTimeUtils.getDayStart(time);
        long nextDayStartTime = GrowthTimeUtils.getNextDayStart(time);
        // Deletes the records in the given time's UTC day and returns the store's result for that
        // deletion.
        return database.deleteEvents(dayStartTime, nextDayStartTime);
    }

}
