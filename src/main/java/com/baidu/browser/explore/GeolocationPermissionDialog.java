/*
 * Asks the user whether a web origin may use location, and passes the answer to the engine
 * callback. The constructor builds the whole dialog at once, so show and hide only toggle a
 * prepared view. Both button listeners call respondToPermission, which reads the remember checkbox
 * and forwards allow plus remember. A cancel from the back key or an outside tap instead reports a
 * denial with remember set to false.
 */
package com.baidu.browser.explore;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;
import com.baidu.webkit.sdk.BGeolocationPermissions;

public class GeolocationPermissionDialog {
    private AlertDialogView mDialog;
    private Context mContext;
    private CheckBox mRemember;
    private TextView mMessage;
    private BGeolocationPermissions.BCallback mBCallback;
    private String mOrigin;

    public GeolocationPermissionDialog(Context context, String origin, BGeolocationPermissions.BCallback callback) {
        mContext = context;
        mBCallback = callback;
        mOrigin = origin;

        createDialog();
    }

    private void createDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.light_browser_geolocation_dialog, null);
        mRemember = (CheckBox) contentView.findViewById(R.id.remember);
        mMessage = (TextView) contentView.findViewById(R.id.message_text);
        mMessage.setText(getMessage());

        mDialog = new AlertDialogView.AlertDialogBuilder(mContext)
                .setTitle(R.string.geolocation_permissions_prompt_title)
                .setView(contentView)
                .setNegativeButton(R.string.geolocation_permissions_prompt_dont_share,
                                new GeolocationDenyListener(this))
                .setPositiveButton(R.string.geolocation_permissions_prompt_share,
                                new GeolocationAllowListener(this))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling answers false for both allow and remember, so the callback
                        // still receives an answer even when no button is pressed.
                        mBCallback.invoke(mOrigin, false, false);
                    }
                })
                .create();
    }

    final void respondToPermission(boolean allow) {
        // The checkbox decides both the toast and the remember flag passed on; unchecked means no
        // toast and remember is sent as false.
        boolean remember = mRemember.isChecked();
        if (remember) {
            int permissionToast;
            if (allow) {
                permissionToast = R.string.geolocation_permissions_prompt_toast_allowed;
            } else {
                permissionToast = R.string.geolocation_permissions_prompt_toast_disallowed;
            }
            Toast.makeText(mContext, permissionToast, Toast.LENGTH_LONG).show();
        }
        mBCallback.invoke(mOrigin, allow, remember);
    }

    private String getMessage() {
        String displayOrigin = mOrigin;
        Uri uri = Uri.parse(mOrigin);
        if ("http".equals(uri.getScheme())) {
            displayOrigin = mOrigin.substring("http://".length());
        }
        return String.format(mContext.getResources().getString(R.string.geolocation_permissions_prompt_message), displayOrigin);
    }

    public void show() {
        if (null != mDialog) {
            mDialog.show();
        }
    }

    public void hide() {
        if (null != mDialog) {
            // The instance stays referenced here, so show can be called again on the same prepared
            // dialog.
            mDialog.hide();
        }
    }
}
