/*
 * Receives the result of the follow request started by FollowClickListener and restores that list
 * row's action button, which the listener hid behind a progress bar. On success the button shows
 * the mutual-follow label in the followed style and is made unclickable, and the row's FriendInfo
 * relation becomes FOLLOW_EACH_OTHER. On failure the button goes back to the follow style, stays
 * clickable, and a toast reports the error.
 */
package com.baidu.searchbox.account.friend;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.Relation;
import com.baidu.searchbox.sociality.data.ResponseCallback;
import com.baidu.searchbox.util.ImageUtils;

class FollowCallback implements ResponseCallback {

    /**
     * Supplies the row holder and the FriendInfo, and its adapter's owner supplies the resources
     * for text size and colour.
     */
    final FollowClickListener clickListener;

    FollowCallback(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(String json) {
        clickListener.holder.progressBar.setVisibility(View.GONE);
        clickListener.holder.actionButton.setVisibility(View.VISIBLE);
        clickListener.holder.actionButton.setText(R.string.sociality_followed_each_other);
        clickListener.holder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                clickListener.outer.owner.getResources().getDimension(R.dimen.sociality_followed_each_other));
        clickListener.holder.actionButton.setTextColor(clickListener.outer.owner.getResources().getColor(R.color.sociality_followed));
        clickListener.holder.actionButton
                .setBackgroundResource(R.drawable.sociality_followed_selector);
        // Turned off so the row cannot fire another follow request once the relation is mutual.
        clickListener.holder.actionButton.setClickable(false);
        // Changes the FriendInfo object handed to the listener, not only the visible button.
        clickListener.data.mRelation = Relation.FOLLOW_EACH_OTHER;
    }

    @Override
    public void onFailor(int error_code, String errorMessage) {
        clickListener.holder.progressBar.setVisibility(View.GONE);
        clickListener.holder.actionButton.setVisibility(View.VISIBLE);
        clickListener.holder.actionButton.setText(R.string.sociality_follow);
        clickListener.holder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                clickListener.outer.owner.getResources().getDimension(R.dimen.sociality_follow));
        clickListener.holder.actionButton.setTextColor(clickListener.outer.owner.getResources().getColor(R.color.sociality_follow));
        clickListener.holder.actionButton.setBackgroundResource(R.drawable.sociality_follow_selector);
        clickListener.holder.actionButton.setClickable(true);
        // Falls back to the stock follow-failed text when the server message is null or empty.
        ImageUtils.postToast(TextUtils.isEmpty(errorMessage) ?
                AppRuntime.getAppContext().getString(R.string.sociality_follow_failed) : errorMessage,
                false);
    }
}
