/*
 * Lets the user look up a single user by keyword. The screen opens with the input focused and the
 * soft keyboard requested, and the cancel button starts a search whenever the input holds text.
 * search hides both result layouts, shows a spinner and sends the request with a
 * SearchUserResponseHandler bound to this activity. updateRelation then sets the action button
 * from a found user's relation and isFriend flag, and finish drops the closing transition.
 */
package com.baidu.searchbox.sociality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.sociality.data.SearchResponse;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchBaiduUserActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Activity context) {
        Intent intent = new Intent(context, SearchBaiduUserActivity.class);
        Utility.startActivitySafely(context, intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations on both sides, so the screen closes without a transition.
        overridePendingTransition(0, 0);
    }

    EditText searchInput;
    TextView cancelView;
    ImageView clearView;
    View matchView;
    LinearLayout noMatchLayout;
    TextView searchNoteView;
    SimpleDraweeView avatarView;
    TextView nameView;
    TextView descriptionView;
    TextView signView;
    TextView actionView;
    ProgressBar progressBar;
    View searchProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPendingTransition(R.anim.hold, R.anim.hold, 0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sociality_search_baidu_user);
        initView();
    }

    private void initView() {
        searchInput = (EditText) findViewById(R.id.sociality_search_text_input);
        cancelView = (TextView) findViewById(R.id.sociality_search_cancel);
        // The clear control is a SimpleDraweeView, an ImageView subclass from Fresco, which is why
        // it fits the ImageView field.
        clearView = (SimpleDraweeView) findViewById(R.id.sociality_clear_content);
        matchView = findViewById(R.id.sociality_match);
        noMatchLayout = (LinearLayout) findViewById(R.id.sociality_no_match);
        searchNoteView = (TextView) findViewById(R.id.sociality_search_note);
        avatarView = (SimpleDraweeView) findViewById(R.id.sociality_avatar);
        nameView = (TextView) findViewById(R.id.sociality_name);
        descriptionView = (TextView) findViewById(R.id.sociality_description);
        signView = (TextView) findViewById(R.id.sociality_sign);
        actionView = (TextView) findViewById(R.id.sociality_action);
        progressBar = (ProgressBar) findViewById(R.id.sociality_progress_bar);
        searchProgressBar = findViewById(R.id.sociality_serach_progress_bar);
        cancelView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        matchView.setOnClickListener(this);
        // The input gets focus first, so showSoftInput has a focused view to open the keyboard
        // for.
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 0);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Every call resets the screen to a loading state before sending the request. It records one
     * statistics event per search before any response arrives.
     */
    final void search(String keyword) {
        SearchUserResponseHandler responseHandler = new SearchUserResponseHandler(this);
        searchProgressBar.setVisibility(View.VISIBLE);
        noMatchLayout.setVisibility(View.GONE);
        matchView.setVisibility(View.GONE);
        SocialityHttpMethodUtils.loadFriendInfo(this, keyword, true, responseHandler);
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018815");
    }

    /**
     * Unlike the contact list, every relation not yet followed, blacklist ones included, gets a
     * follow button with no invite choice. When isFriend is true, the action view is removed with
     * GONE and only the progress bar shows. FOLLOWED and FOLLOW_EACH_OTHER make the button
     * non-clickable and set no listener.
     */
    public void updateRelation(SearchResponse.SearchUser data) {
        if (!data.isFriend) {
            progressBar.setVisibility(View.GONE);
            switch (data.relation) {
                case ADDED_TO_BLACKLIST:
                case ADD_TO_BLACKLIST:
                case NONE:
                case FOLLOWED_ME:
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setClickable(true);
                    actionView.setText(R.string.sociality_follow);
                    actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.sociality_follow));
                    actionView.setTextColor(getResources().getColor(R.color.sociality_follow));
                    actionView.setBackgroundResource(R.drawable.sociality_follow_selector);
                    actionView.setOnClickListener(new SearchUserFollowClickListener(this, data));
                    break;
                case FOLLOWED:
                    actionView.setClickable(false);
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(R.string.sociality_followed);
                    actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.sociality_follow));
                    actionView.setTextColor(getResources().getColor(R.color.sociality_followed));
                    actionView.setBackgroundResource(R.drawable.sociality_followed_selector);
                    break;
                case FOLLOW_EACH_OTHER:
                    actionView.setClickable(false);
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setTextColor(getResources().getColor(R.color.sociality_followed));
                    actionView.setBackgroundResource(R.drawable.sociality_followed_selector);
                    actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.sociality_followed_each_other));
                    actionView.setText(R.string.sociality_followed_each_other);
                    break;
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel control also serves as the search button whenever the box holds text.
            case R.id.sociality_search_cancel:
                // Trimming makes input of only spaces count as empty, so it closes the screen
                // instead of searching.
                String keyword = searchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    search(keyword);
                } else {
                    finish();
                }
                break;
            case R.id.sociality_clear_content:
                searchInput.setText("");
                // INVISIBLE hides the clear button but keeps its space in the layout.
                v.setVisibility(View.INVISIBLE);
                break;
        }
    }

}
