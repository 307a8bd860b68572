/*
 * Builds a JSON network-traffic record for each logged request and hands it to NetTrafficRecorder,
 * but only while StatisticCache reports debug as enabled. The singleton holds the application
 * context, which each TrafficRecord uses to capture the network type. The timestamp, network type
 * and foreground state are read when the record is built, not when it is written.
 */
package com.baidu.searchbox.util.nettraffic;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.statistics2.StatisticCache;
import com.baidu.searchbox.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetTrafficLogger {

    private static NetTrafficLogger instance = null;

    private Context mContext = null;

    private NetTrafficLogger(Context context) {
        // The application context is kept so the singleton never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static NetTrafficLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (NetTrafficLogger.class) {
                if (instance == null) {
                    instance = new NetTrafficLogger(context);
                }
            }
        }
        return instance;
    }

    public void log(String id, int type, long length) {
        // Delegates with no URL and, through the next overload, with no source id.
        log(id, type, length, null);
    }

    public void log(String id, int type, long length, String url) {
        addRecord(id, null, type, length, url);
    }

    public void addRecord(String id, String sourceId, int type, long length, String url) {
        // When debug is disabled, no record is built and nothing reaches the recorder.
        if (StatisticCache.getInstance(mContext).isDebugEnabled()) {
            TrafficRecord record = new TrafficRecord(id, sourceId, type, length, url);
            NetTrafficRecorder.getInstance(mContext).add(record.toJson());
        }
    }

     /**
      * Inner, not static, because the constructor reads the outer logger's mContext.
      */
     public class TrafficRecord {

        private String mId;
        private String sourceId;
        private int mType;
        private long timestamp;
        private int mNetworkType;
        private boolean foreground;
        private long length;
        private String mUrl;

        public TrafficRecord(String id, String sourceId, int type, long length, String url) {
            mId = id;
            this.sourceId = sourceId;
            mType = type;
            timestamp = System.currentTimeMillis();

            NetworkInfo ni = Utility.getActiveNetworkInfo(mContext);
            if(ni != null){
                mNetworkType = ni.getType();
            } else {
                // -1 marks that there was no active network when the record was built.
                mNetworkType = -1;
            }
            foreground = BaseActivity.isAppInForeground();
            this.length = length;
            // The URL is stored percent-encoded as UTF-8. mUrl stays null when the URL is empty or
            // the encoding throws.
            if (!TextUtils.isEmpty(url)) {
                try {
                    mUrl = URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Produces {"<mId>": {...}}. For example, id "a", type 1, sourceId "s" gives
         * {"a":{"id":"s","type":1,"time":...}}. The inner id key appears only when sourceId is
         * non-empty, and org.json drops the url key when mUrl is null.
         */
        public String toJson() {
            JSONObject j = new JSONObject();
            try {
                if(!TextUtils.isEmpty(this.sourceId)){
                j.put("id", this.sourceId);
                }
                j.put( "type", this.mType );
                j.put( "time", this.timestamp);
                j.put( "netinfo", this.mNetworkType);
                j.put( "foreground", this.foreground);
                j.put( "length", this.length);
                j.put( "url", this.mUrl);
            } catch ( JSONException e) {
                e.printStackTrace();
            }
            JSONObject parent = new JSONObject();
            try {
                parent.put(this.mId, j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return parent.toString();
        }
    }
  }
