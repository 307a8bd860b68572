/*
 * Receives HTTP statistics records and reports each one its filter accepts to UbcStatistics as a
 * JSON string under an event id. The no-argument constructor uses a NetTypeFilter; a null filter
 * means nothing is reported.
 */
package com.baidu.searchbox.net.record;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.http.statistics.HttpRecord;
import com.baidu.searchbox.http.statistics.HttpStatCallback;
import com.baidu.searchbox.net.record.filter.NetRecordFilter;
import com.baidu.searchbox.net.record.filter.NetTypeFilter;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONObject;

public class NetRecorder implements HttpStatCallback {
    private NetRecordFilter filter;

    public NetRecorder(NetRecordFilter filter) {
        this.filter = filter;
    }

    public NetRecorder() {
        this(new NetTypeFilter());
    }

    @Override
    public boolean isEnabled() {
        // Always reports itself enabled; the choice of which records to send is left to the
        // filter.
        return true;
    }

    @Override
    public void onRecord(HttpRecord record) {
        // Records are dropped when null, when no filter is set, or when the filter rejects them.
        if (record != null && this.filter != null && this.filter.accepts(record)) {
            JSONObject obj = record.toJson();
            if (obj != null) {
                // A record whose toJson returns null is not sent, though it is still logged in
                // debug builds.
                UbcStatistics.onEvent(getEventId(), obj.toString());
            }
            if (SearchBoxApp.DEBUG) {
                Log.d("SearchBoxNetRecord", " net record: " + record.toString() + " id: " + getEventId());
            }
        }
    }

    /**
     * Subclasses can override this to report under another event id.
     */
    protected String getEventId() {
        return "94";
    }
}
