/*
 * Holds a segment status code and its timestamp, both defaulting to 0, and turns them into and out
 * of a two-key JSON string.
 */
package com.baidu.searchbox.story;

import org.json.JSONException;
import org.json.JSONObject;

public class SegmentStatus{

    private int segmentStatus = 0;
    private long statusTimestamp = 0;
    
    public SegmentStatus(){
    }
    
    public SegmentStatus(int status,long timestamp) {
        segmentStatus = status;
        statusTimestamp = timestamp;
    }
    
    public SegmentStatus(String jsonStr){
        decodeFromJson(jsonStr);
    }
    
    public int getSegmentStatus() {
        return segmentStatus;
    }
    
    public long getStatusTimestamp() {
        return statusTimestamp;
    }
    
    public void decodeFromJson(String jsonStr) {
        try {
            // If segment_status parses but status_timestamp is missing or invalid, the status is
            // updated and the timestamp keeps its old value.
            JSONObject jsonObject = new JSONObject(jsonStr);
            segmentStatus = jsonObject.getInt("segment_status");
            statusTimestamp = jsonObject.getLong("status_timestamp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * Object to JSONObject
     * return String json 
     */
    public String encodeToJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("segment_status", segmentStatus);
            result.put("status_timestamp", statusTimestamp);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns an empty string rather than null on failure, unlike
            // NovelBookInfo.encodeToJson.
            return "";
        }
    
        return result.toString();
    }
}
