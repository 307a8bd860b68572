package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxSapiAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.searchbox.R;

/**
 * The login entry of a page: logged out it invites the user to log in and a tap starts the login
 * with the page's source; logged in it shows the account's name and a tap goes to the page's own
 * listener.
 */
public class BdUserLoginView extends LinearLayout {

    final BoxSapiAccountManager mLoginManager;

    /** The login request a tap starts, carrying the page's source. */
    LoginIntent mLoginCallback;

    View.OnClickListener mOnLoginStateClickListener;

    private final TextView mNameView;

    public BdUserLoginView(Context context) {
        this(context, null);
    }

    public BdUserLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLoginManager = AccountManager2.getBoxAccountManager(context);
        mNameView = new TextView(context);
        addView(mNameView);
        setLoginSrc("unknown");
        setOnClickListener(new UserLoginClickListener(this));
        updateLoginState();
    }

    /** Names the page that the login is started from, for the login statistics. */
    public void setLoginSrc(String src) {
        mLoginCallback = new LoginIntent.LoginIntentBuilder()
                .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", src))
                .build();
    }

    /** The listener of taps while logged in. */
    public void setOnLoginStateClickListener(View.OnClickListener listener) {
        mOnLoginStateClickListener = listener;
    }

    /** Shows the current login state, when the page comes back to the front. */
    public void onResume() {
        updateLoginState();
    }

    public void onDestroy() {
        mOnLoginStateClickListener = null;
    }

    private void updateLoginState() {
        if (mLoginManager.isLogin()) {
            String name = mLoginManager.getSession("BoxAccount_displayname");
            mNameView.setText(name != null ? name : getContext().getString(R.string.user_login_view_logged_in));
        } else {
            mNameView.setText(R.string.user_login_view_login);
        }
    }
}
