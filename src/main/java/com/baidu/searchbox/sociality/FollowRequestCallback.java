/*
 * Applies the outcome of a follow request to the searched user and to the search screen's action
 * button. The model's relation is always advanced on success. The button is redrawn only while the
 * screen still shows the same user, which is checked through the user key stored as the button's
 * tag. On success the button becomes a non-clickable "followed" label. On failure it returns to a
 * clickable "follow" button and a toast is shown.
 */
package com.baidu.searchbox.sociality;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.data.ResponseCallback;
import com.baidu.searchbox.util.ImageUtils;

class FollowRequestCallback implements ResponseCallback {

    final SearchUserFollowClickListener followClick;

    FollowRequestCallback(SearchUserFollowClickListener followClick) {
        this.followClick = followClick;
    }

    @Override
    public void onSuccess(String msgid) {
        // SearchUserFollowClickListener set this to true when the request was sent; both outcomes
        // clear it.
        followClick.userInfo.isFriend = false;

        // The tag holds the key of the user the screen currently shows, since bindProfile stores
        // it on each successful search. If a newer search has replaced that user, only the data
        // object is updated and the view is left alone.
        if (!followClick.userInfo.userKey.equals((String)followClick.activity.actionView.getTag())) {
            // NONE becomes FOLLOWED and FOLLOWED_ME becomes FOLLOW_EACH_OTHER; any other relation
            // is left as it is.
            switch (followClick.userInfo.relation) {
                case NONE:
                    followClick.userInfo.relation = Relation.FOLLOWED;
                    break;
                case FOLLOWED_ME:
                    followClick.userInfo.relation = Relation.FOLLOW_EACH_OTHER;
                    break;
            }
        } else {
            followClick.activity.progressBar.setVisibility(View.GONE);
            followClick.activity.actionView.setVisibility(View.VISIBLE);
            // The button stops taking taps, so a user who is already followed cannot be followed
            // again from this view.
            followClick.activity.actionView.setClickable(false);
            switch (followClick.userInfo.relation) {
                case NONE:
                    followClick.userInfo.relation = Relation.FOLLOWED;
                    followClick.activity.actionView.setText(R.string.sociality_followed);
                    followClick.activity.actionView.setTextColor(followClick.activity.getResources().getColor(R.color.sociality_followed));
                    followClick.activity.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, followClick.activity.getResources().getDimension(R.dimen.sociality_follow));
                    followClick.activity.actionView.setBackgroundResource(R.drawable.sociality_followed_selector);

                    break;
                case FOLLOWED_ME:
                    followClick.userInfo.relation = Relation.FOLLOW_EACH_OTHER;
                    // The mutual label uses its own text-size dimension, while the single-follow
                    // case uses the plain follow size.
                    followClick.activity.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, followClick.activity.getResources().getDimension(R.dimen.sociality_followed_each_other));
                    followClick.activity.actionView.setText(R.string.sociality_followed_each_other);
                    followClick.activity.actionView.setTextColor(followClick.activity.getResources().getColor(R.color.sociality_followed));
                    followClick.activity.actionView.setBackgroundResource(R.drawable.sociality_followed_selector);
                    break;
            }
        }

    }

    @Override
    public void onFailor(int err, String errMsg) {
        followClick.userInfo.isFriend = false;
        // Only a failure for the user still on screen restores the button. It is made clickable
        // again so the tap can be retried.
        if (followClick.userInfo.userKey.equals((String)followClick.activity.actionView.getTag())) {
            followClick.activity.progressBar.setVisibility(View.GONE);
            followClick.activity.actionView.setVisibility(View.VISIBLE);
            followClick.activity.actionView.setClickable(true);
            followClick.activity.actionView.setText(R.string.sociality_follow);
            followClick.activity.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, followClick.activity.getResources().getDimension(R.dimen.sociality_follow));
            followClick.activity.actionView.setTextColor(followClick.activity.getResources().getColor(R.color.sociality_follow));
            followClick.activity.actionView.setBackgroundResource(R.drawable.sociality_follow_selector);
            // The server's message is shown when it is non-empty. A null or empty errMsg falls
            // back to the generic follow-failed string.
            ImageUtils.postToast(TextUtils.isEmpty(errMsg) ? followClick.activity.getString(R.string.sociality_follow_failed) : errMsg, false);
        }
    }
}
