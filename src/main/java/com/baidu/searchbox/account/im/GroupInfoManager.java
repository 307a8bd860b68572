/*
 * Loads the user's IM groups and builds display names for them. loadAllGroups asks the SDK for
 * group ids, GroupListCallback passes them to loadGroupInfos, and GroupInfoListCallback wraps each
 * returned group; groups without a name go through fetchGroupInfo and the member callbacks before
 * being added. Every path ends in addGroupWrapper, which reports the pending list once its size
 * equals the number of loaded groups. The callback, group list, wrapper map and pending list are
 * package fields that the callback classes read and write directly, and each load resets the
 * pending list.
 */
package com.baidu.searchbox.account.im;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.push.set.SettingConstants;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理群组信息，并根据群成员生成群组展示名称
 */
public class GroupInfoManager {

    List<String> groupIds;

    /**
     * Receives the final result; it is only replaced by a non-null argument, so a later load
     * without a callback reports to the previous one.
     */
    GroupInfoCallback callback = null;

    /**
     * Groups returned by the SDK after entries with empty ids are removed; its size is the number
     * of wrappers addGroupWrapper waits for.
     */
    List<GroupInfo> groupInfos = null;

    /**
     * Group id to wrapper, in insertion order; the member callbacks look wrappers up here.
     */
    Map<String, GroupWrapInfo> groupWrappers = new LinkedHashMap<String, GroupWrapInfo>();

    /**
     * Wrappers finished so far in the current load; recreated at the start of each load.
     */
    private List<GroupWrapInfo> pendingWrappers = new ArrayList<GroupWrapInfo>();

    private int count = 0;

    protected static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    protected static final String TAG = "GroupInfoManager";

    /**
     * 
     * @param callback
     *            获取群组列表回调
     */
    public void loadAllGroups(final GroupInfoCallback callback) {
        if(DEBUG) {
            Log.d(TAG, "getAllGroupInfoList");
        }
        pendingWrappers = new ArrayList<GroupWrapInfo>();
        if (callback != null) {
            this.callback = callback;
        }
        ImSdkManager.getInstance(SearchBoxApp.getAppContext()).getGroupList(new GroupListCallback(this
                ));
    }

    /**
     * 获取群组列表详情以及展示名称
     * 
     * @param groupIds
     * @param callback
     */

    public void loadGroupInfos(List<String> groupIds, GroupInfoCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
        this.groupIds = groupIds;
        pendingWrappers = new ArrayList<GroupWrapInfo>();
        // The SDK call takes an ArrayList, so any other List type sends no request and no callback
        // fires.
        if (groupIds instanceof ArrayList) {
            ImSdkManager.getInstance(SearchBoxApp.getAppContext()).getGroupInfo((ArrayList<String>) groupIds, new GroupInfoListCallback(this));
        }
    }

    /**
     * 根据id获取群昵称
     * 
     * @param groupId
     *            群号
     * @param userId
     *            用户id
     * @return 群昵称
     */
    public String getGroupNameById(String groupId, long userId) {
        return ImSdkManager.getInstance(SearchBoxApp.getAppContext()).getGroupNickName(groupId, userId);
    }

    public static interface GroupInfoCallback {
        /**
         * 
         * @param errNo
         *            错误码<br>
         *            0：成功<br>
         *            未知错误
         * @param data
         */
        public void onResult(int errNo, List<GroupWrapInfo> data);

    }
    final void fetchGroupInfo(String groupId) {
        ImSdkManager.getInstance(SearchBoxApp.getAppContext()).getGroupMembers(groupId, null, new GroupWrapperMemberCallback(this, groupId));
    }

    /**
     * Synchronized so that concurrent SDK callbacks cannot interleave the add and the size check.
     * Example: with three loaded groups, the first two adds only append and the third triggers
     * onResult(0, pendingWrappers).
     */
    synchronized void addGroupWrapper(GroupWrapInfo groupWrap) {
        if(DEBUG) {
            Log.d(TAG, "addGrupWrapInfo: count=" + (count++));
        }
        pendingWrappers.add(groupWrap);
        if (groupInfos != null && groupInfos.size() == pendingWrappers.size()) {
            if (callback != null) {
                // 所有群组信息就绪后回调
                callback.onResult(0, pendingWrappers);
            } else {
                if(DEBUG) {
                    Log.d(TAG, "addGrupWrapInfo mGroupInfoCallback==null");
                }
            }
        }
        if(DEBUG) {
            Log.d(TAG, "addGrupWrapInfo: count=" + (count++));
        }
    }
    /**
     * 根据群成员名称拼接群名称
     */
    public static String buildDisplayName(List<ImBaseMember> memberList, boolean containCurrent) {
        if (memberList != null && memberList.size() > 0) {
            String currentUK = Utility.getAccountUid(SearchBoxApp.getAppContext());
            if (containCurrent && !TextUtils.isEmpty(currentUK)) {
                filterCurrentId(memberList, UidUtils.encodeUid(currentUK, "baiduuid_"));
            }
            // Reached when the only member was the current user; falls back to the generic group
            // chat string.
            if (memberList.size() <= 0) {
                return SearchBoxApp.getAppContext().getString(R.string.group_chat);
            } else {
                int maxShowNum = SettingConstants.GroupKeys.MAX_MEMBERS > memberList.size() ? memberList.size() : SettingConstants.GroupKeys.MAX_MEMBERS;
                StringBuffer  stringBuffer = new StringBuffer();
                for (int i = 0; i < maxShowNum; ++i) {
                    String displayName =  memberList.get(i).getDisplayName();
                    if (!TextUtils.isEmpty(memberList.get(i).getNickName())) {
                        displayName = memberList.get(i).getNickName();
                    }
                    if (!TextUtils.isEmpty(memberList.get(i).getRemark())) {
                        displayName = memberList.get(i).getRemark();
                    }
                    stringBuffer.append(displayName);
                    stringBuffer.append(getNameSeparator());
                }
                // Drops the trailing one-character separator: members named Li and Wang build
                // "Li、Wang、" and return "Li、Wang".
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                return stringBuffer.toString();
            }
        } else {
            return "";
        }
    }

    // 过滤掉当前用户自己在群组当中的昵称
    private static void filterCurrentId(List<ImBaseMember> imGroupMemberInfoList, String currentMemberId){
        // Removes only the first member whose uk equals the encoded id.
        if(imGroupMemberInfoList != null && imGroupMemberInfoList.size() > 0 && !TextUtils.isEmpty(currentMemberId)) {
            ImBaseMember currentMember = null;
            for (ImBaseMember member : imGroupMemberInfoList) {
                if (currentMemberId.equals(member.getUk())) {
                    currentMember = member;
                    break;
                }
            }
            // 移除当前人所在群组当中的自己名字
            if (currentMember != null) {
                imGroupMemberInfoList.remove(currentMember);
            }
        }
    }
    private static String getNameSeparator() {
        return "、";
    }

    /**
     * Returns true and opens the browser with the processed url when the url is a group QR code
     * page; otherwise returns false and does nothing.
     */
    public static boolean handleGroupQrUrl(String url, final Activity activity) {
        if (!TextUtils.isEmpty(url) && url.contains("/webpage?action=qrcode&type=group")) {
            String newUrl = Utility.processUrl(SearchBoxApp.getAppContext(), url);
            if(DEBUG) {
                Log.d(TAG, "handlerGroupInfo url:" + url);
                Log.d(TAG, "handlerGroupInfo processUrl:" + newUrl);
            }
            EnterGroupActivity.launchBrowserActivity(SearchBoxApp.getAppContext(), newUrl);
            return true;
        }

        return false;
    }
}
