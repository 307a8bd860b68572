/*
 * Merges a map of user ids to remarks from the server into the local friend table, then reports
 * the result. Each id is encoded into a uk. A friend that already has a row gets its remark
 * updated, stamped with the response timestamp. Unknown ids are collected as new FriendInfo rows
 * with Relation.NONE and inserted in one batch. Database errors are only printed, so the callback
 * still runs. Network failures and missing responses pass the raw status code with a null message.
 */
package com.baidu.searchbox.sociality;

import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.sociality.data.ResponseCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class FriendListResponseHandler extends ResponseHandler2<Object> {

    final ResponseCallback callback;

    FriendListResponseHandler(ResponseCallback cb) {
        callback = cb;
    }

    /**
     * The result object is cast to ResponseEnvelope. Any other type throws ClassCastException.
     */
    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, Object obj) {
        handleFriendListResponse(statusCode, params, (ResponseEnvelope) obj);
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        if (callback != null) {
            callback.onFailor(statusCode, null);
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> params) {
        super.handleNoResponse(statusCode, params);
        if (callback != null) {
            callback.onFailor(statusCode, null);
        }
    }

    public void handleFriendListResponse(int statusCode, List<RequestParam<String>> params,
                                         ResponseEnvelope response) {
        super.handleResponse(statusCode, params, response);
        try {
            JSONObject jsonObject = response.getData();
            // One timestamp, taken from the envelope, stamps every remark updated from this
            // response.
            String currentTime = String.valueOf(response.getTimestamp());
            Iterator<String> iterator = jsonObject.keys();
            List<FriendInfo> friendList = new ArrayList<FriendInfo>();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // optString turns any value into text. Keys whose value is empty are skipped, so
                // this pass never writes an empty remark.
                String remark = jsonObject.optString(key);
                if (!TextUtils.isEmpty(remark)
                        && MyFriendListDBControl.getInstance(AppRuntime.getAppContext()) != null) {
                    // The key is passed with the "baiduuid_" prefix to UidUtils.encodeUid to get
                    // the uk the table is keyed by.
                    String uk = UidUtils.encodeUid(key, "baiduuid_");
                    // An existing row keyed by this uk is updated in place. Otherwise a new row is
                    // queued for the batch insert below.
                    if (MyFriendListDBControl.getInstance(AppRuntime.getAppContext()).getFriendByUk(uk) != null) {
                        MyFriendListDBControl
                                .getInstance(AppRuntime.getAppContext())
                                .updateRemarkByUk(uk, currentTime, remark, true);
                    } else {
                        FriendInfo info = new FriendInfo();
                        info.setUk(uk);
                        info.setRemark(remark);
                        info.setRelation(Relation.NONE);
                        friendList.add(info);
                    }
                }
            }
            // The batch insert runs only when at least one unknown friend was collected.
            if (friendList.size() > 0
                    && MyFriendListDBControl.getInstance(AppRuntime.getAppContext()) != null) {
                MyFriendListDBControl.getInstance(AppRuntime.getAppContext()).insertFriendList(
                        friendList, true, null);
            }
        } catch (Exception e) {
            // Any exception during the merge, such as a missing data object, is printed and
            // swallowed, so control always reaches the callback.
            e.printStackTrace();
        }

        if (callback != null) {
            // Success or failure is decided by the envelope's error code alone, not by whether the
            // merge worked. On success the callback gets the data object's string form.
            if (response.getErrorCode() == 0) {
                callback.onSuccess("" + response.getData());
            } else {
                callback.onFailor(statusCode, response.getErrorMessage());
            }
        }
    }
}
