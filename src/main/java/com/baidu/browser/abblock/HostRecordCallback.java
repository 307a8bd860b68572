/*
 * Applies a finished database insert of a visit to AdBlockManager.hostRecords, then reports
 * success or failure to the ResultCallback. It trims each host to 256 URLs and the map to 128
 * hosts, evicting the oldest from both memory and the database.
 */
package com.baidu.browser.abblock;

import android.content.Context;

import com.baidu.searchbox.database.AdBlockControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HostRecordCallback implements AdBlockControl.InsertCallback {

    final AdBlockInfo info;
    final Context context;
    final AdBlockManager.ResultCallback callback;

    HostRecordCallback(AdBlockInfo info, Context context, AdBlockManager.ResultCallback callback){
        this.info = info;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onInserted(long rowId) {
        // A rowId of -1 marks a failed insert, so memory is left unchanged.
        if(rowId != -1){
            if(AdBlockManager.hostRecords.containsKey(info.getHost())){
                HostRecord record = AdBlockManager.hostRecords.get(info.getHost());
                record.addUrl(info.getUrl());
                // The new visit's time replaces the record's time, which makes this host the most
                // recent.
                record.setTimestamp(info.getTimestamp());
                // Going past 256 drops exactly one URL, the oldest. For example, the 257th insert
                // removes the first URL from both the database and the deque.
                if(record.getUrls().size() > 256){
                    String host = record.getHost();
                    String url = record.getOldestUrl();
                    AdBlockControl.getInstance(context).deleteAdBlockByHost(host, url);
                    record.removeOldestUrl();
                }
            }else{
                HostRecord record = new HostRecord();
                record.setHost(info.getHost());
                record.addUrl(info.getUrl());
                record.setTimestamp(info.getTimestamp());
                AdBlockManager.hostRecords.put(info.getHost(), record);
                int count = AdBlockManager.hostRecords.size();
                if(count > 128){
                    // 按时间倒序排列，移除最旧的host
                    List<Map.Entry<String, HostRecord>> entries = AdBlockManager.sortHostRecords();
                    // Entries are sorted newest first, so index count - 1 holds the oldest host.
                    String needRemove = entries.get(count - 1).getKey();
                    AdBlockManager.hostRecords.remove(needRemove);
                    List<String> hosts = new ArrayList<>();
                    hosts.add(needRemove);
                    AdBlockControl.getInstance(context).deleteHosts(hosts);
                }
            }
            callback.onResult(true);
        }else{
            callback.onResult(false);
        }
    }
}
