/*
 * Reads a friend-list reply stream into a FriendListData, handling each type in line with the
 * items FriendListRequest asked for. The stream is read to a string and wrapped in a
 * ResponseEnvelope. Only an error code of 0 produces data; otherwise the method returns null. For
 * the fans type it can also rewrite the stored fans table. On some paths it saves the counts
 * through FriendCountPrefs and raises the new-fans notification through FriendNewsManager.
 */
package com.baidu.searchbox.account.friend.data;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.account.friend.PersonalFriendActivity;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListResponseParser implements StreamParser {

    public static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private int mType;
    /**
     * When true, the fans type deletes all stored fans before storing the ones received.
     */
    private boolean clearBeforeSave = false;

    public FriendListResponseParser(int type, boolean clearBefore) {
        this.mType = type;
        this.clearBeforeSave = clearBefore;
    }

    @Override    
    public Object parse2(Object object) {
        return parseResponse((InputStream) object);
    }

    public FriendListData parseResponse(InputStream contentStream) {
        FriendListData data = null;
        if (contentStream != null) {
            String dataStr = Utility.streamToString(contentStream);
            ResponseEnvelope netResponse = ResponseEnvelope.fromJson(dataStr);
            // A null envelope or a nonzero error code leaves data null, and that null is what the
            // method returns.
            if (netResponse != null && netResponse.getErrorCode() == 0) {
                JSONObject resultObject = netResponse.getDataObject();
                data = new FriendListData();
                data.setTimestamp(netResponse.getTimestamp());
                // optInt and optString return 0 or an empty string for absent keys, so a missing
                // count reads as 0.
                data.followNum = resultObject.optInt("follow_num");
                data.fansNum = resultObject.optInt("fans_num");
                data.newFansNum = resultObject.optInt("newfans_num");
                data.cursor = resultObject.optString("sync_method");
                // has_more must be exactly 1 to count as true.
                data.hasMore = (resultObject.optInt("has_more") == 1 ? true : false);
                // Every type-2 path returns early except delta with no sync_delta_list. Only that
                // case falls through to saving the counts and the notification check.
                if(mType == 2){
                    if(!TextUtils.isEmpty(data.cursor)){
                        // For delta, the entries of sync_delta_list go into newFansList; an empty
                        // array returns data without a list.
                        if(data.cursor.equals("delta")){
                            JSONArray jsonArray = resultObject.optJSONArray("sync_delta_list");
                            if(jsonArray != null && jsonArray.length() > 0){
                                data.newFansList = FriendInfo.listFromJson(jsonArray);
                                return data;
                            } else if(jsonArray != null && jsonArray.length() == 0){
                                return data; //新增用户0个
                            }
                        } else if (data.cursor.equals("all")){
                            return data;
                        } else {
                            // A sync_method other than delta or all, or an empty one, makes the
                            // whole result null.
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else if (mType == 4){
                    // load all friendlist
                    JSONArray friendList = resultObject.optJSONArray("follow_list");
                    data.friendList = FriendInfo.listFromJson(friendList);
                    return data;
                } else if (mType == 3){
                    // load all fans
                    JSONArray fansList = resultObject.optJSONArray("fans_list");
                    // The wipe happens even when fans_list is absent or empty, which leaves the
                    // stored table empty.
                    if(clearBeforeSave){
                        MyFansListDBControl.getInstance(AppRuntime.getAppContext()).deleteAllFans(true);
                        if (DEBUG) {
                            Log.d("Socila", "clear fans db.");
                        }
                    }
                    if(fansList != null && fansList.length() > 0){
                        data.fansList = FriendInfo.listFromJson(fansList);
                        // Received fans are written to the table only when clearBeforeSave is set;
                        // otherwise they are only returned.
                        if(clearBeforeSave){
                            MyFansListDBControl.getInstance(AppRuntime.getAppContext()).insertFansList(data.fansList, true, null);
                            if (DEBUG) {
                                Log.d("Socila", "save fans list :" + data.fansList.size());
                            }
                        }
                    }
                }
                // Reached by type 3, by type 1 and any other type, and by type-2 delta without a
                // sync_delta_list.
                FriendCountPrefs.saveCounts(data);
                // No notification is raised while PersonalFriendActivity is the top activity, and
                // one is raised only when newfans_num is above 0.
                if(!(BaseActivity.getTopActivity() instanceof PersonalFriendActivity)){
                    if(data.newFansNum > 0){
                        notifyFriendDataChanged();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Sets three FriendNewsManager flags to false and then notifies its observable if there is
     * one, so observers see the flags already changed.
     */
    private void notifyFriendDataChanged() {
        FriendNewsManager.getInstance().setEnabled(AppRuntime.getAppContext(), false);
        FriendNewsManager.getInstance().setMyFriendRead(AppRuntime.getAppContext(), false);
        FriendNewsManager.getInstance().setFriendFansRead(AppRuntime.getAppContext(), false);
        UiThreadObservable observable = FriendNewsManager.getInstance().getObservable();
        if(observable != null){
            observable.notifyObservers();
        }
    }

}
