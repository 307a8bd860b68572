package com.baidu.searchbox.http.statistics;

import com.baidu.searchbox.dns.DnsResult;

/**
 * Told of each stage of a request, keyed by the request object (T) that markStart received;
 * finishRecord ends the request's record.
 */
public interface HttpEventListener<T> {
    void markStart(T request, long timestamp);

    void setHost(T request, String host);

    void setIp(T request, String ip);

    void recordConnect(T request, long timestamp, String connect);

    void recordTransfer(T request, long sendStart, long sendEnd, DnsResult dnsResult);

    void recordDnsTime(T request, long requestTime);

    void recordResponseStart(T request, long timestamp);

    void setCacheStatus(T request, String status);

    void recordRequestEnd(T request, long timestamp);

    void recordFirstPacket(T request, long timestamp);

    void recordReceiveEnd(T request, long timestamp);

    void setStatusCode(T request, int code);

    void recordError(T request, Exception exception);

    void finishRecord(T request, long timestamp);
}
