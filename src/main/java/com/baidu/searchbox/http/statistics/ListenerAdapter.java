/*
 * Keeps one record per request in a concurrent map, keyed by the OkHttp Request given to
 * markStart. Every other callback looks the record up by that object and does nothing when none is
 * found. A record is made only if the stat callback was enabled at markStart. finishRecord removes
 * the record, stamps it and hands it on, so later callbacks for that request are ignored.
 */
package com.baidu.searchbox.http.statistics;

import android.content.Context;

import com.baidu.searchbox.dns.DnsResult;
import com.baidu.searchbox.http.NetTypeUtils;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

/**
 * Builds one HttpRecord per OkHttp request from the stage callbacks, and hands it to the
 * HttpStatCallback when the request finishes.
 */
public class ListenerAdapter implements HttpEventListener<Request> {
    private final Context mContext;
    private final HttpStatCallback mCallback;
    /**
     * Entries are added only by markStart and removed only by finishRecord. The map is concurrent
     * because the executor calls it from the caller's thread and from OkHttp's background threads.
     */
    private final ConcurrentHashMap<Request, HttpRecord> mRecords = new ConcurrentHashMap<Request, HttpRecord>();

    public ListenerAdapter(Context context, HttpStatCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    private HttpRecord get(Request request) {
        return request == null ? null : mRecords.get(request);
    }

    @Override
    public void markStart(Request request, long timestamp) {
        // isEnabled is checked only here, so turning stats off mid-request still lets started
        // records finish.
        if (request != null && mCallback.isEnabled()) {
            HttpRecord record = new HttpRecord();
            record.url = request.url().toString();
            record.startTime = timestamp;
            // A second markStart for the same request replaces the record and drops the stages
            // recorded so far.
            mRecords.put(request, record);
        }
    }

    @Override
    public void setHost(Request request, String host) {
        HttpRecord r = get(request);
        if (r != null) {
            r.host = host;
        }
    }

    @Override
    public void setIp(Request request, String ip) {
        HttpRecord r = get(request);
        if (r != null) {
            r.ip = ip;
        }
    }

    @Override
    public void recordConnect(Request request, long timestamp, String connect) {
        HttpRecord r = get(request);
        if (r != null) {
            r.connectTime = timestamp;
            r.protocol = connect;
        }
    }

    @Override
    public void recordTransfer(Request request, long sendStart, long sendEnd, DnsResult dnsResult) {
        HttpRecord r = get(request);
        if (r != null) {
            r.sendStart = sendStart;
            r.sendEnd = sendEnd;
            if (dnsResult != null) {
                // The DNS details go into the extra field that HttpRecord.toJson writes under
                // "extra"; a later call replaces them.
                r.extraJson = dnsResult.toJson();
            }
        }
    }

    @Override
    public void recordDnsTime(Request request, long requestTime) {
        HttpRecord r = get(request);
        if (r != null) {
            r.dnsStart = requestTime;
        }
    }

    @Override
    public void recordResponseStart(Request request, long timestamp) {
        HttpRecord r = get(request);
        if (r != null) {
            r.responseStart = timestamp;
        }
    }

    @Override
    public void setCacheStatus(Request request, String status) {
        HttpRecord r = get(request);
        if (r != null) {
            r.cacheStatus = status;
        }
    }

    @Override
    public void recordRequestEnd(Request request, long timestamp) {
        HttpRecord r = get(request);
        if (r != null) {
            r.requestEnd = timestamp;
        }
    }

    @Override
    public void recordFirstPacket(Request request, long timestamp) {
        HttpRecord r = get(request);
        if (r != null) {
            r.firstPacketTime = timestamp;
        }
    }

    @Override
    public void recordReceiveEnd(Request request, long timestamp) {
        HttpRecord r = get(request);
        if (r != null) {
            r.receiveEnd = timestamp;
        }
    }

    @Override
    public void setStatusCode(Request request, int code) {
        HttpRecord r = get(request);
        if (r != null) {
            r.statusCode = code;
        }
    }

    @Override
    public void recordError(Request request, Exception exception) {
        HttpRecord r = get(request);
        if (r != null) {
            // The error time is taken here, not from the caller; a second error overwrites both
            // the time and the exception.
            r.errorTime = System.currentTimeMillis();
            r.exception = exception;
        }
    }

    @Override
    public void finishRecord(Request request, long timestamp) {
        // remove makes each record finish at most once: a second finishRecord finds nothing.
        HttpRecord r = request == null ? null : mRecords.remove(request);
        if (r != null) {
            r.endTime = timestamp;
            // The network type is read at the end, so after a switch mid-request it names the
            // network at finish time.
            r.netType = NetTypeUtils.getNetType(mContext);
            // Runs on whichever thread called finishRecord: the caller's thread for execute,
            // OkHttp's background thread for enqueue.
            mCallback.onRecord(r);
        }
    }
}
