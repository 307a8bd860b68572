/*
 * Collects timing and outcome data per request object, then uploads it as a JSON event under the
 * subclass's module id. markStart creates a RecordEntry keyed by the request, and the intermediate
 * callbacks fill in its fields. finishRecord removes the entry, stamps the end time, network type
 * and location, and passes it to upload. Every callback does nothing when logEnabled is false or
 * no entry exists for the request. Subclasses decide whether logging is on and which id to report,
 * and may override upload to filter entries.
 */
package com.baidu.searchbox.net.log;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.dns.DnsResult;
import com.baidu.searchbox.http.NetTypeUtils;
import com.baidu.searchbox.http.statistics.HttpEventListener;
import com.baidu.searchbox.http.statistics.HttpRecord;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.ubc.UbcStatistics;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestRecorder implements HttpEventListener<HttpRequest> {
    protected static final boolean DEBUG = AppRuntime.DEBUG;
    /**
     * Fixed by the constructor, so a switch change after construction does not affect this
     * instance.
     */
    protected boolean logEnabled = false;
    /**
     * Holds in-flight entries keyed by request. The concurrent map lets several threads add, read
     * and remove entries without external locking.
     */
    protected ConcurrentHashMap<HttpRequest, RecordEntry> records = new ConcurrentHashMap<>();

    /**
     * Calls the subclass's isEnabled during construction, before subclass field initializers run,
     * so overrides must not depend on subclass instance fields.
     */
    protected RequestRecorder() {
        logEnabled = isEnabled();
    }


    /**
     * The request must be an HttpUriRequest, or the cast throws ClassCastException. Calling this
     * again for the same request replaces the earlier entry and everything it had collected.
     */
    @Override
    public void markStart(HttpRequest request, long timestamp) {
        if (logEnabled) {
            RecordEntry entry = new RecordEntry();
            entry.url = ((HttpUriRequest) request).getURI().toString();
            entry.startTime = timestamp;
            records.put(request, entry);
        }
    }

    /**
     * Like the other setters below, this is silently ignored when markStart was not called for
     * this request or finishRecord has already removed its entry.
     */
    @Override
    public void setHost(HttpRequest request, String host) {
        if (logEnabled) {
            RecordEntry entry = records.get(request);
            if (entry != null) {
                entry.host = host;
            }
        }

    }

    @Override
    public void setIp(HttpRequest request, String ip) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.ip = ip;
            }
        }

    }

    @Override
    public void recordConnect(HttpRequest request, long timestamp, String connect) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.connectTime = timestamp;
                entry.protocol = connect;
            }
        }
    }

    /**
     * A null dnsResult leaves any earlier extraJson in place.
     */
    @Override
    public void recordTransfer(HttpRequest request, long send_start, long send_end, DnsResult dnsResult) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.sendStart = send_start;
                entry.sendEnd = send_end;
                if (dnsResult != null) {
                    entry.extraJson = dnsResult.toJson();
                }
            }
        }
    }

    @Override
    public void recordDnsTime(HttpRequest request, long requestTime) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.dnsStart = requestTime;
            }
        }
    }

    @Override
    public void recordResponseStart(HttpRequest request, long timestamp) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.responseStart = timestamp;
            }
        }
    }

    @Override
    public void recordRequestEnd(HttpRequest request, long timestamp) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.requestEnd = timestamp;
            }
        }
    }

    @Override
    public void setCacheStatus(HttpRequest request, String str) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.cacheStatus = str;
            }
        }
    }

    @Override
    public void recordFirstPacket(HttpRequest request, long timestamp) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.firstPacketTime = timestamp;
            }
        }
    }

    @Override
    public void recordReceiveEnd(HttpRequest request, long timestamp) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.receiveEnd = timestamp;
            }
        }
    }

    @Override
    public void setStatusCode(HttpRequest request, int code) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.statusCode = code;
            }
        }
    }

    /**
     * The error time is taken from the wall clock at this call, because no timestamp is supplied
     * by the caller.
     */
    @Override
    public void recordError(HttpRequest request, Exception exception) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.errorTime = System.currentTimeMillis();
                entry.exception = exception;
            }
        }
    }

    /**
     * The entry is removed before anything else, so later callbacks for this request find nothing.
     * endTime comes from the wall clock rather than the timestamp argument. When the network type
     * is "no", the entry is dropped without an upload.
     */
    @Override
    public void finishRecord(HttpRequest request, long timestamp) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                this.records.remove(request);
                entry.endTime = System.currentTimeMillis();
                entry.netType = NetTypeUtils.getNetType(AppRuntime.getAppContext());
                if (!"no".equals(entry.netType)) {
                    entry.location = UrlProcessor.getInstance(AppRuntime.getAppContext()).getLocation(true, 4, null);
                    upload(entry);
                    if (DEBUG) {
                        Log.d("ClientStat", " net record: " + entry.toString() + " id: " + getModuleId());
                    }
                }
            }
        }
    }

    /**
     * Sends the entry's JSON under getModuleId(). A null JSON object means nothing is sent.
     */
    protected void upload(RecordEntry entry) {
        JSONObject obj = entry.toJson();
        if (obj != null) {
            UbcStatistics.onEvent(getModuleId(), obj.toString());
        }
    }

    /**
     * Outside the listener interface. It must follow markStart, because without an entry the value
     * is dropped.
     */
    public void setClientType(HttpRequest request, String clientType) {
        if (logEnabled) {
            RecordEntry entry = this.records.get(request);
            if (entry != null) {
                entry.clientType = clientType;
            }
        }
    }


    /**
     * Adds the location and client type to the base record. clientType starts empty, so it stays
     * out of the JSON unless it is set.
     */
    protected static class RecordEntry extends HttpRecord {
        protected String location;
        protected String clientType = "";

        /**
         * Writes location under the key "ap". clientType is added only when non-empty. A
         * JSONException is printed, and the JSON built so far is still returned.
         */
        @Override
        public JSONObject toJson() {
            JSONObject json = super.toJson();
            try {
                json.put("ap", this.location);
                if (!TextUtils.isEmpty(clientType)) {
                    json.put("clientType", clientType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        public String toString() {
            return super.toString() + " location ap: " + this.location;
        }
    }

    /**
     * Read by the constructor to set logEnabled.
     */
    protected abstract boolean isEnabled();

    /**
     * The event id passed to UbcStatistics for uploads and shown in debug logs.
     */
    protected abstract String getModuleId();
}
