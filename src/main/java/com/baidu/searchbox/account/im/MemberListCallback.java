/*
 * Receives the server's member list for a MemberInfoTask. It stores the response code in the
 * task's shared resultCode and appends the parsed members to the task's contacts list. It also
 * writes them to the member database.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.ImMemberDBControl;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;

import java.util.Collection;
import java.util.List;

class MemberListCallback implements
    SocialityHttpMethodUtils.ResultCallback<MemberListResponse> {
    final MemberInfoTask task;
    final List resultSink;

    MemberListCallback(MemberInfoTask mit, List list) {
        task = mit;
        resultSink = list;
    }
    @Override
    public void onLoaded(int responseCode, MemberListResponse response, String url) {
        // Stored before the null check, so even a reply without a response object updates the code
        // the task reports.
        task.resultCode[0] = responseCode;
        if(response != null) {
            if(response.data != null) {
                resultSink.addAll((Collection) response.data);
            }
            ImMemberDBControl.getInstance(SearchBoxApp.getAppContext()).
                    insertMemberList((List) response.data, false, null);
        }
    }
}
