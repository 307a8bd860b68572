/*
 * Dialog that explains the contacts permission and, when its OK button is tapped, notifies an
 * optional Listener and closes. onCreateView inflates the layout into a transparent, full-width
 * window with 38dp side padding. onAttach must have run first, because the padding conversion uses
 * the stored activity.
 */
package com.baidu.searchbox.account.friendselect;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.ScreenUtils;

public class PermissionDialogFragment extends DialogFragment implements View.OnClickListener {
    private Listener listener;
    private Activity mActivity;
    private TextView okButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the look comes from the dialog style resource.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.no_contact_perm_dialog_style);
    }

    @Override
    public Dialog getDialog() {
        return super.getDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();

        View rootView = inflater.inflate(R.layout.open_contacts_perm_dialog_layout,
                (ViewGroup)window.findViewById(android.R.id.content), false);
        // Color 0 is fully transparent, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.getDecorView().setPadding(
                ScreenUtils.dip2px(mActivity, 38),
                0,
                ScreenUtils.dip2px(mActivity, 38),
                0);
        okButton = (TextView) rootView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // The listener is optional; without one, the button only dismisses the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Releases the click listener before dismissing; okButton is set in onCreateView, so
        // dismiss must not be called before the view exists.
        okButton.setOnClickListener(null);
        super.dismiss();
    }

    public interface Listener {
        void onConfirm();
    }
}
