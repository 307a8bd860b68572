package com.baidu.searchbox.account.im;

import android.text.TextUtils;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.HanziToPinyin;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches member info for a list of uks in parallel batches. The batches of one load call report
 * through one callback.
 */
public class StarMemberInfoManager implements MemberInfoLoader{
    public static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final String TAG = "StarMemberInfoManager";

    /**
     * Collects the members from every batch. Batch threads access it under mLock.
     */
    List<ImBaseMember> memberList = new ArrayList<ImBaseMember>();
    /**
     * Set on the loader that each load call makes for its batches, which read it from there, so a
     * newer call does not receive the reports of older batches.
     */
    MemberListListener callback;
    Object mLock = new Object();

    /**
     * get member info
     * @param ownerId final String groupid
     * @param uks final List<String> uks
     * @param mcallBack final MemberListListener
     */
    public void getMemberInfoList(final String ownerId, final List<String> uks, final MemberListListener mcallBack) {
        // Null or empty uks report code 0 with a null list at once, and no thread is started.
        if (uks != null && uks.size() > 0) {
            // Batches of this call report through their own loader, so a later call cannot take them over.
            final StarMemberInfoManager loader = new StarMemberInfoManager();
            loader.callback = mcallBack;
            List<String> list = stripBaiduUidPrefix(uks);
            // upper limit of members to fetch
            final int LIMIT = 2000;

            // At most 2000 uks are fetched; the rest are dropped.
            if (list.size() > LIMIT)
                list = list.subList(0, LIMIT);

            // members per request
            final int MAX = 300;

            // Each batch of 300 runs on its own thread. 2000 uks give 6 full batches (1800) plus a
            // remainder batch of 200, so 7 threads.
            int time = list.size() / MAX;
            int remainder = list.size() % MAX;

            if (DEBUG)
                Log.d(TAG, "getMemberInfoList uks size = " + list.size());

            // Every batch calls the callback when it completes, so the callback fires once per
            // batch with the members gathered so far.
            for (int i = 0; i < time; i++) {
                if (DEBUG)
                    Log.d(TAG, "getMemberInfoList time = " + time);

                Utility.newThread(loader.createMemberInfoTask(ownerId, list.subList(i *MAX, (i + 1) * MAX), false), "getMemberInfoList").start();
            }

            if (remainder > 0) {
                Utility.newThread(loader.createMemberInfoTask(ownerId, list.subList(time * MAX, list.size()), false), "getMemberInfoList").start();
            }
        } else if (mcallBack != null) {
            mcallBack.onResult(0, null);
        }
    }

    /**
     * Uses the same batching as getMemberInfoList, but passes needSort through so each report is
     * sorted by pinyin initials.
     */
    @Override
    public void loadMembers(final String ownerId, final List<String> uks, final MemberListListener mcallBack,
            boolean needSort) {
        if (uks != null && uks.size() > 0) {
            final StarMemberInfoManager loader = new StarMemberInfoManager();
            loader.callback = mcallBack;
            List<String> list = stripBaiduUidPrefix(uks);
            // upper limit of members to fetch
            final int LIMIT = 2000;

            if (list.size() > LIMIT) {
                list = list.subList(0, LIMIT);
            }

            // members per request
            final int MAX = 300;

            int time = list.size() / MAX;
            int remainder = list.size() % MAX;

            if (DEBUG)
                Log.d(TAG, "getMemberInfoList uks size = " + list.size());

            for (int i = 0; i < time; i++) {
                if (DEBUG)
                    Log.d(TAG, "getMemberInfoList time = " + time);

                Utility.newThread(loader.createMemberInfoTask(ownerId, list.subList(i *MAX, (i + 1) * MAX), needSort), "getMemberInfoList").start();
            }

            if (remainder > 0) {
                Utility.newThread(loader.createMemberInfoTask(ownerId, list.subList(time * MAX, list.size()), needSort), "getMemberInfoList").start();
            }
        } else if (mcallBack != null) {
            mcallBack.onResult(0, null);
        }
    }

    private Runnable createMemberInfoTask(final String ownerId, final List<String> uks, boolean needSort) {
        return new StarMemberInfoTask(this, needSort, uks, ownerId);
    }

    /**
     * Returns null for null or empty input. Otherwise returns a new list with each uk passed
     * through UidUtils.encodeUid with "baiduuid_".
     */
    public List<String> stripBaiduUidPrefix(final List<String> uks) {
        List<String> list = null;
        if (uks != null && uks.size() > 0) {
            list = new ArrayList<String>();
            for (String uk : uks) {
                list.add(UidUtils.encodeUid(uk, "baiduuid_"));
            }
        }

        return list;
    }

    public void sortMembersByPinyin(List<ImBaseMember> list) {
        Collections.sort(list, new PinyinComparator(this));
    }

    /**
     * Returns the uppercase first letters of each token of the nick name, or of the display name
     * when the nick name is empty.
     */
    public String getPinyinInitials(String remark, String nick, String displayName) {
        // fall back to the display name when the nick name is empty
        String str = TextUtils.isEmpty(nick) ? displayName : nick;
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(str);
        StringBuilder sb = new StringBuilder();

        String pinyin = "";
        for (HanziToPinyin.Token t : tokens) {
            sb.append(t.target.charAt(0));
        }
        pinyin = sb.toString();
        pinyin = pinyin.toUpperCase();

        if (DEBUG) {
            Log.d(TAG, "pinyin is :" + pinyin);
        }

        return pinyin;
    }

    // Use the logged-in user's latest portrait for the user's own member entry.
    public void replaceCurrentUserPortrait(final List<ImBaseMember> datalist) {
        if (DEBUG) {
            Log.d(TAG, "replaceCurrentUserPortrait datalist");
        }
        // Does nothing for a null or empty list, when logged out, or when the account has no
        // portrait.
        if (datalist != null && datalist.size() > 0) {
            BoxAccountManager accountManager = AccountManager2.getAccountManager(SearchBoxApp.getAppContext());
            boolean isLogin = accountManager.isLogin();
            if (isLogin) {
                AccountInfo accountInfo = accountManager.getAccount();
                if (accountInfo != null && !TextUtils.isEmpty(accountInfo.portrait)) {
                    // Member uks carry the "baiduuid_" prefix, so the account uid gets the prefix
                    // before the comparison.
                    String uk = UidUtils.encodeUid(accountInfo.uid, "baiduuid_");
                    for (ImBaseMember member : datalist) {
                        if (TextUtils.equals(uk, member.getUk())) {
                            if (DEBUG) {
                                Log.d(TAG, "replaceCurrentUserPortrait member:" + member);
                            }
                            member.setAvatar(accountInfo.portrait);
                            // Only the first matching member is updated.
                            break;
                        }
                    }
                }
            }
        }
    }
}
