/*
 * Resolves member profiles for a list of uks. It reads cached members from ImMemberDBControl and
 * requests the uks the cache lacks from the server. It then fills the owner's avatar, optionally
 * adds pinyin keys and sorts, and hands the list to the callback. MemberListCallback appends
 * server results to the same contacts list and writes the server's code into the shared
 * resultCode.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.ImMemberDBControl;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;

import java.util.ArrayList;
import java.util.List;

class MemberInfoTask implements Runnable {
    final MemberInfoManager manager;
    final List uks;
    final int[] resultCode;
    final MemberListListener callback;
    final boolean sortByPinyin;
    MemberInfoTask(MemberInfoManager mim, List userNames, int[] result, MemberListListener callback,
            boolean sort) {
        manager = mim;
        uks = userNames;
        resultCode = result;
        this.callback = callback;
        sortByPinyin = sort;
    }
    @Override
    public void run() {
        List<ImBaseMember> contacts;
        // The prefix-stripped uks are used for both the cache query and the server request.
        List<String> strippedUks = manager.stripUkPrefix(uks);
        contacts = ImMemberDBControl.getInstance(SearchBoxApp.getAppContext()).
                getMemberListByUks(strippedUks);
        // Starts with every requested uk and drops each one found in the cache. For example,
        // requesting a, b and c with a and c cached leaves only b to fetch.
        List<String> missingUks = new ArrayList<>();
        if(strippedUks != null) {
            missingUks.addAll(strippedUks);
        }

        if (contacts != null && contacts.size() > 0) {
            for (ImBaseMember contact : contacts) {
                if (strippedUks.contains(contact.getUk())) {
                    missingUks.remove(contact.getUk());
                }
            }
        }

        if(missingUks != null && missingUks.size() > 0) {
            // Fetched members are appended to contacts by MemberListCallback.
            SocialityHttpMethodUtils.getImMemberList(SearchBoxApp.
                getAppContext(), missingUks, false, new MemberListCallback(this,contacts),false);

        }

        // Without a callback, the result is not delivered, but any server request above has
        // already been issued.
        if (callback != null) {
            //fill in owner's portrait.
            manager.fillSelfAvatar(contacts);
            if (sortByPinyin) {
                // Each contact gets uppercase initials from its remark, nick name or display name,
                // and the list is then sorted in place.
                for (ImBaseMember info : contacts) {
                    String p_initials = manager.toPinyinInitials(info.getRemark(),
                        info.getNickName(), info.getDisplayName());
                    info.setPinyin(p_initials);
                }
                manager.sortByPinyin(contacts);
            }
            callback.onResult(resultCode[0], contacts);
        }
    }



}
