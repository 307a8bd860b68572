/*
 * Fans out every HTTP event callback to three recorders, so one listener registration feeds the
 * DNS, net-log and tcbox reports. Each callback loops over the list in insertion order and passes
 * its arguments on unchanged. Each recorder checks its own flag and keeps its own per-request
 * state, so no request data is shared between them here. The group-level flag only says whether at
 * least one recorder is switched on.
 */
package com.baidu.searchbox.net.log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.dns.DnsResult;
import com.baidu.searchbox.http.statistics.HttpEventListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpRequest;

public class RecorderGroup implements HttpEventListener<HttpRequest> {
    protected static final boolean DEBUG = AppRuntime.DEBUG;

    /**
     * True when at least one recorder reported enabled while the group was being built.
     */
    protected boolean logEnabled;
    /**
     * The order of this list is the order in which every event reaches the recorders: DNS, net
     * log, then tcbox.
     */
    private List<RequestRecorder> recorders = new ArrayList<>(3);

    /**
     * The loop stops at the first enabled recorder. With all three switches off, logEnabled stays
     * false.
     */
    protected RecorderGroup() {
        recorders.add(new HttpDnsRecorder());
        recorders.add(new NetLogRecorder());
        recorders.add(new TcBoxRecorder());
        for (RequestRecorder recorder : recorders) {
            if (recorder.isEnabled()) {
                logEnabled = true;
                break;
            }
        }
    }

    /**
     * Not part of the listener interface. Each recorder stores the client type only if it already
     * holds an entry for this request, so call this after markStart.
     */
    public void setClientType(HttpRequest request, String clientType) {
        for (RequestRecorder recorder : recorders) {
            recorder.setClientType(request, clientType);
        }
    }

    /**
     * Returns 0 for null or non-numeric text instead of throwing. For example, "1500" gives 1500,
     * while "15s" or null give 0.
     */
    protected long parseLongOrZero(String s) {
        long time = 0;
        if (s != null) {
            try {
                time = Long.parseLong(s);
            } catch (NumberFormatException e) {
            }
        }
        return time;
    }

    /**
     * Must run first for a request, because it is the only call that creates a recorder's entry.
     * Recorders that have no entry drop the later forwards.
     */
    @Override
    public void markStart(HttpRequest request, long timestamp) {
        for (RequestRecorder recorder : recorders) {
            recorder.markStart(request, timestamp);
        }
    }

    @Override
    public void setHost(HttpRequest request, String host) {
        for (RequestRecorder recorder : recorders) {
            recorder.setHost(request, host);
        }
    }

    @Override
    public void setIp(HttpRequest request, String ip) {
        for (RequestRecorder recorder : recorders) {
            recorder.setIp(request, ip);
        }
    }

    @Override
    public void recordConnect(HttpRequest request, long timestamp, String connect) {
        for (RequestRecorder recorder : recorders) {
            recorder.recordConnect(request, timestamp, connect);
        }
    }

    @Override
    public void recordTransfer(HttpRequest request, long send_start, long send_end, DnsResult dnsResult) {
        for (RequestRecorder recorder : recorders) {
            recorder.recordTransfer(request, send_start, send_end, dnsResult);
        }
    }

    @Override
    public void recordDnsTime(HttpRequest request, long requestTime) {
        for (RequestRecorder recorder : recorders) {
            recorder.recordDnsTime(request, requestTime);
        }
    }

    @Override
    public void recordResponseStart(HttpRequest request, long timestamp) {
        for (RequestRecorder recorder : recorders) {
            recorder.recordResponseStart(request, timestamp);
        }
    }

    @Override
    public void setCacheStatus(HttpRequest request, String str) {
        for (RequestRecorder recorder : recorders) {
            recorder.setCacheStatus(request, str);
        }
    }

    @Override
    public void recordRequestEnd(HttpRequest request, long timestamp) {
        for (RequestRecorder recorder : recorders) {
            recorder.recordRequestEnd(request, timestamp);
        }
    }

    @Override
    public void recordFirstPacket(HttpRequest request, long timestamp) {
        for (RequestRecorder recorder : recorders) {
            recorder.recordFirstPacket(request, timestamp);
        }
    }

    @Override
    public void recordReceiveEnd(HttpRequest request, long timestamp) {
        for (RequestRecorder recorder : recorders) {
            recorder.recordReceiveEnd(request, timestamp);
        }
    }

    @Override
    public void setStatusCode(HttpRequest request, int code) {
        for (RequestRecorder recorder : recorders) {
            recorder.setStatusCode(request, code);
        }
    }

    @Override
    public void recordError(HttpRequest request, Exception exception) {
        for (RequestRecorder recorder : recorders) {
            recorder.recordError(request, exception);
        }
    }

    /**
     * Each enabled recorder removes and uploads its own entry here, so events forwarded after this
     * for the same request are ignored.
     */
    @Override
    public void finishRecord(HttpRequest request, long timestamp) {
        for (RequestRecorder recorder: recorders) {
            recorder.finishRecord(request, timestamp);
        }
    }
}
