/*
 * Receives each page of the interesting-people request, stops the pull-up indicator whatever the
 * outcome, moves the activity's page index on and passes the data (null on failure) with the
 * message string to the adapter.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.sociality.data.MyLikeResponse;

class AddFriendRequestCallback implements SocialityHttpMethodUtils.ResultCallback<MyLikeResponse> {

    final AddFriendActivity activity;

    AddFriendRequestCallback(AddFriendActivity args0) {
        activity = args0;
    }

    /**
     * Called when the loading is done
     */
    @Override
    public void onLoaded(int code, MyLikeResponse myLikeResponse, String string) {
        activity.interestingList.onPullUpRefreshComplete();
        if (code == 0 && myLikeResponse != null) {
            try {
                // The next page is the returned page plus one, e.g. page "3" gives 4; a page that
                // cannot be parsed falls back to adding one to the current index.
                activity.pageIndex = Integer.valueOf(myLikeResponse.page) + 1;
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                activity.pageIndex++;
            }
            activity.adapter.onDataLoaded(myLikeResponse, string);
        } else {
            activity.adapter.onDataLoaded(null, string);
        }
    }

}
