/*
 * Builds and shows a username and password dialog for an HTTP authentication challenge from a
 * given host and realm. The dialog is built in the constructor; callers then register a login
 * listener and a cancel listener and call show. Login through the positive button or through the
 * Done or Enter key on the password field both go through submit, which hands the host, the realm
 * and the typed text to the login listener. The cancel paths call the cancel listener held in a
 * package-visible field.
 */
package com.baidu.browser.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;

public class HttpAuthDialog {

	public interface HttpAuthLoginListener {
		void onLogin(String host, String realm, String username, String password);
	}

	public interface HttpAuthCancelListener {
		void onCancel();
	}
	
    private final String realm;
    private final String mHost;
    private TextView usernameEdit;
    private TextView passwordEdit;
    private HttpAuthLoginListener loginListener;
    /**
     * Package-visible because the negative-button and cancel listeners read it directly; it may
     * stay null, and then those paths do nothing.
     */
    HttpAuthCancelListener cancelListener;
    private AlertDialogView dialog;
    private final Context mContext;

    public HttpAuthDialog(Context ctx, String host, String realm) {
        mContext = ctx;
        mHost = host;
        this.realm = realm;
        createDialog();
    }

    private String getUsername() {
        return usernameEdit.getText().toString();
    }

    private String getPassword() {
        return passwordEdit.getText().toString();
    }

    public void setLoginListener(HttpAuthLoginListener listener) {
        loginListener = listener;
    }

    public void setCancelListener(HttpAuthCancelListener listener) {
        cancelListener = listener;
    }

    public void show() {
        dialog.show();
        // Focus goes to the username field once shown; together with the soft-input mode set in
        // createDialog, the keyboard is asked to appear for it.
        usernameEdit.requestFocus();
    }

    private void createDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.browser_http_authentication, null);
        usernameEdit = (TextView) v.findViewById(R.id.username_edit);
        passwordEdit = (TextView) v.findViewById(R.id.password_edit);
        passwordEdit.setOnEditorActionListener(new HttpAuthEditorActionListener(this));

        // The %s1 and %s2 placeholders are replaced literally with host and realm rather than
        // through String.format.
        String titleText = mContext.getText(R.string.sign_in_to).toString().replace("%s1",
                mHost).replace("%s2", realm);

        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(mContext)
                .setTitle(titleText)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setView(v)
                .setPositiveButton(R.string.http_authentication_login, new HttpAuthPositiveListener(this))
                .setNegativeButton(R.string.http_authentication_cancel, new HttpAuthNegativeListener(this))
                .setOnCancelListener(new HttpAuthDismissListener(this));

        dialog = builder.create();
        // Requests the soft keyboard to be visible when the dialog's window takes focus; this is
        // done on the window of the created dialog, after create().
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    final void submit() {
        // Without a login listener, submit does nothing and the typed credentials go nowhere.
        if (loginListener != null) {
            loginListener.onLogin(mHost, realm, getUsername(), getPassword());
        }
    }
}
