/*
 * Shows the result of a search for a Baidu user on SearchBaiduUserActivity. A network exception,
 * no response, a missing parse or a non-zero errno each hide the match row and show the no-match
 * layout with a matching note. Only errno "0" with exist "1" and a user fills the match row with
 * name, sign, gender, age, constellation and avatar. It also wires the row tap to
 * ProfileClickListener, stores the user key as the action button's tag and lets the activity draw
 * the relation button.
 */
package com.baidu.searchbox.sociality;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.sociality.data.SearchResponse;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.List;

class SearchUserResponseHandler extends ResponseHandler2 {
    final SearchBaiduUserActivity activity;

    SearchUserResponseHandler(SearchBaiduUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(int i, List list, Object obj) {
        bindProfile(i, list, (SearchResponse) obj);
    }

    @Override
    public void handleNetException(int what) {
        // A network exception shows the load-suspended note in place of any match.
        activity.searchProgressBar.setVisibility(View.GONE);
        activity.matchView.setVisibility(View.GONE);
        activity.noMatchLayout.setVisibility(View.VISIBLE);
        activity.searchNoteView.setText(R.string.loadSuspendedTitle);
    }

    @Override
    public void handleNoResponse(int i, List list) {
        // An empty response shows the search-failed note, the same text as a missing parse in
        // bindProfile.
        activity.searchProgressBar.setVisibility(View.GONE);
        activity.matchView.setVisibility(View.GONE);
        activity.noMatchLayout.setVisibility(View.VISIBLE);
        activity.searchNoteView.setText(R.string.sociality_search_baidu_user_failed);
    }

    public void bindProfile(int i, List<RequestParam<String>> list, SearchResponse searchResponse) {
        // The search spinner is hidden first, whatever the outcome.
        activity.searchProgressBar.setVisibility(View.GONE);

        // The base handling sees the parsed response before any view is bound.
        super.handleResponse(i, list, searchResponse);
        if (searchResponse == null || searchResponse.errno == null) {
            activity.matchView.setVisibility(View.GONE);
            activity.noMatchLayout.setVisibility(View.VISIBLE);
            activity.searchNoteView.setText(R.string.sociality_search_baidu_user_failed);
        } else {
            String errono = searchResponse.errno;
            // errno "1" shows the sociality_follow_self_invalid note. Any other non-zero code
            // shows the empty-result note.
            if (!errono.equals("0")) {
                activity.matchView.setVisibility(View.GONE);
                activity.noMatchLayout.setVisibility(View.VISIBLE);
                if (errono.equals("1")) {
                    activity.searchNoteView.setText(R.string.sociality_follow_self_invalid);
                } else {
                    activity.searchNoteView.setText(R.string.sociality_search_baidu_user_empty_note);
                }
            } else if (searchResponse.exist == null || !searchResponse.exist.equals("1") || searchResponse.user == null) {
                activity.matchView.setVisibility(View.GONE);
                activity.noMatchLayout.setVisibility(View.VISIBLE);
                activity.searchNoteView.setText(R.string.sociality_search_baidu_user_empty_note);
            } else {
                activity.matchView.setVisibility(View.VISIBLE);
                activity.noMatchLayout.setVisibility(View.GONE);
                SearchResponse.SearchUser userInfo = searchResponse.user;
                // FollowRequestCallback compares the user key against this tag to know whether a
                // late follow result still belongs to the shown user.
                activity.actionView.setTag(userInfo.userKey);
                activity.nameView.setText(userInfo.displayName);
                // The sign is trimmed before display, and an empty or null sign shows the default
                // sign text.
                if (!TextUtils.isEmpty(userInfo.sign)) {
                    activity.signView.setText(userInfo.sign.trim());
                } else {
                    activity.signView.setText(activity.getString(R.string.sociality_default_sign));
                }
                StringBuilder descriptionBuilder = new StringBuilder();
                // Gender "0" gets the female text and icon, and any other non-empty value gets the
                // male ones. An empty gender removes the icon and padding, so an icon from an
                // earlier result does not linger.
                if (!TextUtils.isEmpty(userInfo.gender)) {
                    if ("0".equals(userInfo.gender)) {
                        descriptionBuilder.append(activity.getString(R.string.account_user_gender_female_text)).append(" ");
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.female);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        activity.descriptionView.setCompoundDrawablePadding(activity.getResources().getDimensionPixelSize(R.dimen.sociality_intr_gender_padding));
                        activity.descriptionView.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        descriptionBuilder.append(activity.getString(R.string.account_user_gender_male_text)).append(" ");
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.male);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        activity.descriptionView.setCompoundDrawablePadding(activity.getResources().getDimensionPixelSize(R.dimen.sociality_intr_gender_padding));
                        activity.descriptionView.setCompoundDrawables(drawable, null, null, null);
                    }
                } else {
                    activity.descriptionView.setCompoundDrawablePadding(0);
                    activity.descriptionView.setCompoundDrawables(null, null, null, null);
                }
                // For example, gender "0", age "25" and no constellation give the female text, a
                // space, then "25" with the age unit. The trailing space is then trimmed.
                if (!TextUtils.isEmpty(userInfo.age)) {
                    descriptionBuilder.append(userInfo.age).append(activity.getString(R.string.sociality_user_info_age_unit)).append(" ");
                }
                if (!TextUtils.isEmpty(userInfo.constellation)) {
                    descriptionBuilder.append(userInfo.constellation).append(" ");
                }
                activity.descriptionView.setText(descriptionBuilder.toString().trim());
                // The trimmed text decides visibility: when gender, age and constellation are all
                // empty it is "", and the view is hidden.
                String description = descriptionBuilder.toString().trim();
                if (!TextUtils.isEmpty(description)) {
                    activity.descriptionView.setVisibility(View.VISIBLE);
                    activity.descriptionView.setText(description);
                } else {
                    activity.descriptionView.setVisibility(View.GONE);
                }
                // A tap on the match row opens that user's profile.
                activity.matchView.setOnClickListener(new ProfileClickListener(this, userInfo));
                if (!TextUtils.isEmpty(userInfo.avatar)) {
                    activity.avatarView.setImageURI(Uri.parse(userInfo.avatar));
                } else {
                    // A null URI clears any avatar left from a previous result.
                    activity.avatarView.setImageURI((Uri) null);
                }

                // The activity sets the action button from the user's relation.
                activity.updateRelation(userInfo);

                // The statistics event is recorded only when a user was actually shown.
                StatisticsHelper.onEvent(AppRuntime.getAppContext(), "018816");
            }
        }
    }
}
