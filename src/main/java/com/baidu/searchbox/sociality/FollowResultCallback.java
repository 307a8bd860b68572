package com.baidu.searchbox.sociality;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.data.ResponseCallback;
import com.baidu.searchbox.util.ImageUtils;

/**
 * Applies a follow result to the row that sent it, or to the model alone if that row was reused.
 */
class FollowResultCallback implements ResponseCallback {
    final FollowClickListener owner;

    FollowResultCallback(FollowClickListener ref) {
        owner = ref;
    }

    @Override
    public void onSuccess(String result) {
        owner.match.user.isFriend = false;
        // Rows are recycled, and the actionView tag holds the user key the row now shows. On a
        // mismatch only the model changes, and the adapter redraws.
        if (owner.match.user.userKey.equals((String) owner.holder.actionView.getTag())) {
            owner.holder.mProgressBar.setVisibility(View.GONE);
            owner.holder.actionView.setVisibility(View.VISIBLE);
            // NONE or FOLLOWED becomes FOLLOWED, and FOLLOWED_ME becomes FOLLOW_EACH_OTHER. The
            // button becomes unclickable so the follow cannot be sent again.
            owner.holder.actionView.setClickable(false);
            if (owner.match.user.relation == Relation.NONE
                    || owner.match.user.relation == Relation.FOLLOWED) {
                owner.match.user.relation = Relation.FOLLOWED;
                owner.holder.actionView.setText(R.string.sociality_followed);
                owner.holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.adapterRef.activity
                        .getResources().getDimension(R.dimen.sociality_follow));
                owner.holder.actionView.setTextColor(owner.adapterRef.activity.getResources().getColor(
                        R.color.sociality_followed));
                owner.holder.actionView.setBackgroundResource(R.drawable.sociality_followed_selector);
            } else if (owner.match.user.relation == Relation.FOLLOWED_ME) {
                owner.holder.actionView.setText(R.string.sociality_followed_each_other);
                owner.holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.adapterRef.activity
                        .getResources().getDimension(R.dimen.sociality_followed_each_other));
                owner.holder.actionView.setTextColor(owner.adapterRef.activity.getResources().getColor(
                        R.color.sociality_followed));
                owner.holder.actionView
                        .setBackgroundResource(R.drawable.sociality_followed_selector);
                owner.match.user.relation = Relation.FOLLOW_EACH_OTHER;
            }
        } else { // 原始的item已经不存在了
            if (owner.match.user.relation == Relation.NONE) {
                owner.match.user.relation = Relation.FOLLOWED;
            } else if (owner.match.user.relation == Relation.FOLLOWED_ME) {
                owner.match.user.relation = Relation.FOLLOW_EACH_OTHER;
            }
            // Rebinding lets the row now showing this user pick up the new relation.
            owner.adapterRef.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailor(int statusCode, String errorMessage) {
        owner.match.user.isFriend = false;
        // The follow button is restored, and the toast shown, only if the row still shows this
        // user. Otherwise failure is silent.
        if (owner.match.user.userKey.equals((String) owner.holder.actionView.getTag())) {
            owner.holder.mProgressBar.setVisibility(View.GONE);
            owner.holder.actionView.setVisibility(View.VISIBLE);
            owner.holder.actionView.setClickable(true);
            owner.holder.actionView.setText(owner.adapterRef.activity
                    .getString(R.string.sociality_follow));
            owner.holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.adapterRef.activity
                    .getResources().getDimension(R.dimen.sociality_follow));
            owner.holder.actionView.setTextColor(owner.adapterRef.activity.getResources().getColor(
                    R.color.sociality_follow));
            owner.holder.actionView.setBackgroundResource(R.drawable.sociality_follow_selector);
            // Falls back to a generic failure text when the server gives no message.
            ImageUtils.postToast(TextUtils.isEmpty(errorMessage) ? owner.adapterRef.activity
                    .getString(R.string.sociality_follow_failed) : errorMessage, false);
        }
    }
}
