/*
 * Shows a bottom bar that asks the user to log in and, once logged in, shows sync progress and the
 * account being synced to. After inflation it reads the login status from the account manager,
 * binds its child views, then applies that state. showState maps the LOGINSTATE_ codes onto three
 * layouts: login prompt, sync in progress, and account line. Taps on the login button go to
 * LoginClickListener, which reads accountManager and loginSrcTag from this view and calls
 * showState as login and sync proceed.
 */
package com.baidu.searchbox.card.cardmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxSapiAccountManager;
import com.baidu.searchbox.R;

public class BottomLoginAndSyncContainer extends RelativeLayout {
    /**
     * Codes for showState fall into three groups: -1, 0 and 2 show the login prompt, 1 and 3 the
     * progress row, and 4 and 5 the account line. The numeric order does not follow the order of
     * the flow.
     */
    static final int LOGINSTATE_NONE_LOGIN = -1;
    static final int LOGINSTATE_FAIL_LOGIN = 0;
    static final int LOGINSTATE_LOGIN_ERROR = 2;
    static final int LOGINSTATE_SYNC_PREPARE = 1;
    static final int LOGINSTATE_SYNC_ONGOING = 3;
    static final int LOGINSTATE_SYNC_SUCCESS = 4;
    static final int LOGINSTATE_SYNC_ERROR = 5;
    private TextView loginAndSyncDescription;
    private TextView loginAndSyncButton;
    private TextView lastSyncTimeView;
    private TextView syncToAccountView;
    private LinearLayout syncOngoingContainer;
    private int loginState = LOGINSTATE_NONE_LOGIN;
    /**
     * Package-visible so LoginClickListener can start login through it. updateLoginState assigns
     * it, so that method must run before a click or before showState reaches the account-line
     * cases.
     */
    BoxSapiAccountManager accountManager;
    /**
     * Created while the view is being constructed, before any child view exists. This is harmless
     * because the listener only reads the container's fields when a click happens.
     */
    private OnClickListener clickListener = new LoginClickListener(this);
    /**
     * Passed as the source in the login request. Stays null until setLoginSrcTag receives a
     * non-empty value.
     */
    String loginSrcTag = null;

    public BottomLoginAndSyncContainer(Context context) {
        super(context);
    }

    public BottomLoginAndSyncContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: the login state is read first, the views are bound next, and only then
        // can showState use the TextViews without hitting null fields.
        super.onFinishInflate();
        updateLoginState();
        initViews();
        showState(loginState);
    }

    private void initViews() {
        loginAndSyncButton = (TextView) this.findViewById(R.id.login_and_sync);
        lastSyncTimeView = (TextView) this.findViewById(R.id.last_time_of_sync);
        syncToAccountView = (TextView) this.findViewById(R.id.sync_to_account);
        loginAndSyncDescription = (TextView) this.findViewById(R.id.login_and_sync_description);
        syncOngoingContainer = (LinearLayout) this.findViewById(R.id.sync_ongoing_container);
        loginAndSyncButton.setOnClickListener(clickListener);
    }

    /**
     * Null or empty tags are ignored, so an earlier non-empty tag is kept.
     */
    public void setLoginSrcTag(String loginSrcTag) {
        if (!TextUtils.isEmpty(loginSrcTag)) {
            this.loginSrcTag = loginSrcTag;
        }
    }

    /**
     * Re-fetches the manager and picks one of two states: logged in counts as already synced
     * (SYNC_SUCCESS), otherwise NONE_LOGIN. It only sets the field; the views change on the next
     * showState call. The cast needs the returned manager to be a BoxSapiAccountManager.
     */
    public void updateLoginState() {
        accountManager = (BoxSapiAccountManager) AccountManager2.getAccountManager(getContext());
        if (accountManager.isLogin()) {
           loginState = LOGINSTATE_SYNC_SUCCESS;
        } else {

            loginState = LOGINSTATE_NONE_LOGIN;
        }
    }

    /**
     * Stores the new state and sets the child views' visibility for its group. A value outside the
     * seven constants is stored, but the views stay as they were.
     */
    final void showState(int newState) {
        loginState = newState ;
        switch (loginState) {
            case LOGINSTATE_NONE_LOGIN:
            case LOGINSTATE_FAIL_LOGIN:
            case LOGINSTATE_LOGIN_ERROR:
                loginAndSyncButton.setVisibility(VISIBLE);
                loginAndSyncDescription.setVisibility(VISIBLE);
                syncOngoingContainer.setVisibility(GONE);
                lastSyncTimeView.setVisibility(GONE);
                syncToAccountView.setVisibility(GONE);
                break;
            case LOGINSTATE_SYNC_PREPARE:
            case LOGINSTATE_SYNC_ONGOING:
                loginAndSyncButton.setVisibility(GONE);
                loginAndSyncDescription.setVisibility(GONE);
                lastSyncTimeView.setVisibility(GONE);
                syncToAccountView.setVisibility(GONE);
                syncOngoingContainer.setVisibility(VISIBLE);
                break;
            case LOGINSTATE_SYNC_SUCCESS:
            case LOGINSTATE_SYNC_ERROR:
                loginAndSyncButton.setVisibility(GONE);
                loginAndSyncDescription.setVisibility(GONE);
                syncOngoingContainer.setVisibility(GONE);
                syncToAccountView.setVisibility(VISIBLE);
                // With a display name in the session, the text is the sync-to-account label, a
                // space, then the name. Without a name, the default success text is shown instead.
                // Both success and error use this line.
                String nickname = accountManager.getSession("BoxAccount_displayname");
                if (!TextUtils.isEmpty(nickname)) {
                    syncToAccountView.setText(getResources().getString(R.string.sync_to_account)+" "+ nickname);
                } else {
                    syncToAccountView.setText(getResources().getString(R.string.sync_success_default));
                }
                break;
        }
    }
}
