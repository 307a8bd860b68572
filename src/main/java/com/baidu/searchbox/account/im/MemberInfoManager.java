/*
 * Looks up IM member profiles, either for a group's members or for a given list of uks. Each
 * lookup first needs a logged-in account and a member database. If either is missing, the callback
 * gets code 0 and a null list at once. Otherwise the work leaves the calling thread: a new thread
 * runs MemberInfoTask, or TaskScheduler runs MemberSyncTask. The class also supplies the helpers
 * those tasks call: prefix stripping, owner avatar filling, and pinyin initials and sorting.
 */
package com.baidu.searchbox.account.im;

import android.text.TextUtils;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.HanziToPinyin;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.ImMemberDBControl;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberInfoManager implements MemberInfoLoader {
    public static final boolean DEBUG = SearchBoxApp.DEBUG;

    private static MemberInfoLoader instance = null;


    /**
     * Works in two steps. The IM SDK fetches the group's members, then GroupMemberCallback asks
     * getMemberInfos for their profiles, and the result reaches callback.
     */
    public void getMemberInfo(String gid, final ContactListCallback callback) {
        // 获取群聊的用户名称
        ImSdkManager.getInstance(SearchBoxApp.getAppContext()).getGroupMembers(gid, null, new GroupMemberCallback(this, callback));
    }


    public void getMemberInfos(final List<String> userNames,
            final MemberListListener callback) {
        getMemberInfos(userNames, callback, false);
    }

    public void getMemberInfo(String gid, final List<String> userNames,
            final MemberListListener callback) {
        loadMembers(gid, userNames, callback, false);
    }
    /**
     * get meberinfo by uks;
     *
     * @param userNames : 待查询的 uks 列表
     */
    public void getMemberInfos(final List<String> userNames,
            final MemberListListener callback, boolean sort) {
        // A one-element array lets the task and its network callback share one response code. It
        // stays 0 unless MemberListCallback stores the server's code.
        final int[] resultCode = new int[1];

        BoxAccountManager accountManager = AccountManager2.getBoxAccountManager(SearchBoxApp.getAppContext());
        // Here the callback runs synchronously on the caller's thread, with code 0 and null.
        if (accountManager == null || !accountManager.isLogin()) {
            callback.onResult(resultCode[0], null);

            return;
        }

        if (ImMemberDBControl.getInstance(SearchBoxApp.getAppContext()) == null) {
            callback.onResult(resultCode[0], null);

            return;
        }

        // Runs on a newly created thread, so callback is invoked off the caller's thread.
        Thread thread = Utility.newThread(new MemberInfoTask(this, userNames, resultCode, callback, sort), "getMemberInfoList");
        thread.start();
    }

    @Override
    public void loadMembers(String gid, final List<String> userNames, final MemberListListener callback, boolean forceLoadFromServer) {
        // The guards match getMemberInfos.
        final int[] resultCode = new int[1];

        BoxAccountManager accountManager = AccountManager2.getBoxAccountManager(SearchBoxApp.getAppContext());
        if (accountManager == null || !accountManager.isLogin()) {
            callback.onResult(resultCode[0], null);

            return;
        }

        if (ImMemberDBControl.getInstance(SearchBoxApp.getAppContext()) == null) {
            callback.onResult(resultCode[0], null);

            return;
        }

        // Unlike getMemberInfos, the work goes to TaskScheduler. MemberSyncTask also receives gid
        // and the forceLoadFromServer flag.
        TaskScheduler.execute(new MemberSyncTask(this, userNames, gid, resultCode, callback, forceLoadFromServer), "getMemberInfoList");

    }

    /**
     * Decodes each uk with UidUtils.decodeUid against the baiduuid_ prefix, keeping order and
     * duplicates. A null or empty input gives null, not an empty list.
     */
    public List<String> stripUkPrefix(List<String> uks) {
        List<String> stripUkPrefixNames;
        String prefix = "baiduuid_";
        if(uks != null && uks.size() > 0) {
            stripUkPrefixNames = new ArrayList<>();
            for (String name : uks) {
                String tmp = UidUtils.decodeUid(name, prefix);
                stripUkPrefixNames.add(tmp);
            }
        } else {
            stripUkPrefixNames = null;
        }
        return stripUkPrefixNames;
    }

    /***
     *
     * @param list
     * execute sorting by initials.
     */
    public void sortByPinyin(List<ImBaseMember> list) {
        Collections.sort(list, new KeyComparator(this));
    }


    /**
     * @param remark: preferred string to be converted
     * @param nickName: used when remark is empty
     * @param displayName: used when remark and nickName are empty
     * @return the initials of the string
     *
     * convert string to pinyin's initials.
     *
     */
    public String toPinyinInitials(String remark, String nickName
            , String displayName) {
        //获取用户备注、昵称或名称
        if (TextUtils.isEmpty(remark)) {
            // Fallback order: the remark, then the nick name if non-empty, otherwise the display
            // name even if that is empty.
            if (!TextUtils.isEmpty(nickName)) {
                remark = nickName;
            } else {
                remark = displayName;
            }
        }

        String convertedPinyinStr = "";
        // Takes the first character of each token's target, then uppercases the result. For
        // example, tokens with targets zhang and san give ZS.
        ArrayList<HanziToPinyin.Token> values =
                HanziToPinyin.getInstance().get(remark);
        for(HanziToPinyin.Token t: values) {
            convertedPinyinStr = convertedPinyinStr + t.target.charAt(0);
        }
        convertedPinyinStr = convertedPinyinStr.toUpperCase();
        if (DEBUG) {
            Log.d("MemberInfoManager", "pinyin is :" + convertedPinyinStr);
        }
        return convertedPinyinStr;
    }

    /**
     * Gives the owner's portrait to the first member whose uk equals the owner's decoded uid. An
     * empty list, a missing account or an empty portrait changes nothing.
     */
    public void fillSelfAvatar(List<ImBaseMember> list) {
        //获取用户自身的头像
        if (list != null && list.size() > 0) {
            String prefix = "baiduuid_";
            BoxAccountManager accountManager = AccountManager2.
                    getBoxAccountManager(SearchBoxApp.getAppContext());
            if (accountManager.isLogin()) {
                AccountInfo userInfo = accountManager.getAccount();
                String ownerAvatar = "";
                if (userInfo != null &&
                        !TextUtils.isEmpty(userInfo.portrait)) {
                    ownerAvatar = userInfo.portrait;
                    String uid = UidUtils.decodeUid(userInfo.uid, prefix);
                    for (ImBaseMember member : list) {
                        if (TextUtils.equals(uid, member.getUk())) {
                            member.setAvatar(ownerAvatar);
                            break;
                        }
                    }
                }
            }
        }
    }


}
