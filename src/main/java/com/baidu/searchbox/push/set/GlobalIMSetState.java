/*
 * Renders the global message-notification settings and wires each switch to a listener that writes
 * the change back. onCreate runs initData first, which reads the push bind type and the login
 * state. It then runs initView, which finds the views, loads the receive, sound and vibrate
 * switches from PreferenceUtils (default true) and applies setReceiveEnabled. The switches are
 * package-private so that the listener classes, each holding this page, can read them.
 * ReceiveMsgClickListener calls setReceiveEnabled again on every toggle, so that method is the
 * single place where row visibility is decided.
 */
package com.baidu.searchbox.push.set;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.pushservice.PushManager;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.push.notification.NotificationUtils;
import com.baidu.searchbox.util.PreferenceUtils;

public class GlobalIMSetState extends BaseSettingPage {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
	public static String TAG = "GlobalIMSetState";

    private int layout = R.layout.activity_message_setting_global;

    /**
     * Bind type from PushManager; the values 2 and 3 switch setReceiveEnabled to the proxy-state
     * rows.
     */
    private int pushMode = 0;
    /**
     * Login state, captured once in initData; setReceiveEnabled uses it to enable or hide the
     * account-dependent rows.
     */
    private boolean isLogin = false;

    /**
     * Read by the click listeners, so these fields cannot be private.
     */
    CheckBox receiveMsgCheckBox;
    CheckBox showDetailCheckBox;
    CheckBox soundCheckBox;
    CheckBox vibrateCheckBox;
    private View receiveMsgRow;
    private View soundRow;
    private View vibrateRow;
    private View serviceRow;
    private TextView userCenterView;
    private RelativeLayout normalStateRow;
    private RelativeLayout proxyStateRow;
    private TextView stateText;
    private TextView closeText;

	
	public GlobalIMSetState(ActionBarBaseActivity activity) {
		super(activity);
	}

	@Override
	protected void initTitle() {
		mTitleId = R.string.push_message_setting;
	}
	
	@Override
    public int getLayoutId() {
        return layout;
    }

    @Override
    public void setArguments(Bundle args) { }

	@Override
	public void onCreate() {
		super.onCreate();
		// initData must come first, because initView calls setReceiveEnabled, which reads pushMode
		// and isLogin.
		initData();
		initView();
	}

    @Override
    public void onResume() { }

	@Override
	public void onPause() { }

	public void initView() {
	    receiveMsgCheckBox = (CheckBox) activity
                .findViewById(R.id.swb_receive_new_msg);
        soundCheckBox = (CheckBox) activity
                .findViewById(R.id.swb_sound);
        vibrateCheckBox = (CheckBox) activity
                .findViewById(R.id.swb_receive_vibrate);
        showDetailCheckBox = (CheckBox) activity
                .findViewById(R.id.swb_show_chatmsg_detail);
        receiveMsgRow = activity
                .findViewById(R.id.rl_receive_msg);
        soundRow = activity.findViewById(R.id.rl_receive_msg_sound);
        vibrateRow = activity
                .findViewById(R.id.rl_receive_msg_vibrate);
        serviceRow = activity.findViewById(R.id.rl_msg_service);
        normalStateRow = (RelativeLayout) activity.findViewById(R.id.rl_msg_state_normal);
        proxyStateRow = (RelativeLayout) activity.findViewById(R.id.rl_msg_state_proxy);
        stateText = (TextView) activity.findViewById(R.id.sv_receive_msg_state);
        closeText = (TextView) activity.findViewById(R.id.tv_msg_receive_close);
        userCenterView = (TextView) activity.findViewById(R.id.bd_im_user_center);

        // An unset preference counts as true, so every switch starts on for a new user.
        receiveMsgCheckBox.setChecked(PreferenceUtils.getBoolean(
                "key_receive_msg_notify", true));
        soundCheckBox.setChecked(PreferenceUtils.getBoolean(
                "key_receive_msg_notify_sound", true));
        vibrateCheckBox.setChecked(PreferenceUtils.getBoolean(
                "key_receive_msg_notify_virbate", true));
        // Passes the stored receive flag rather than the checkbox, though both hold the same value
        // at this point.
        setReceiveEnabled(PreferenceUtils.getBoolean(
                "key_receive_msg_notify", true));
        // check for receiving message and notify

        receiveMsgCheckBox
                .setOnClickListener(new ReceiveMsgClickListener(this));
        // check for showing detial of chat message
        showDetailCheckBox
                .setOnClickListener(new PrivacyClickListener(this));
        // check for sound tips of receiving messages
        soundCheckBox
                .setOnClickListener(new SoundClickListener(this));
        // check for vibrating tips of receiving messages
        vibrateCheckBox
                .setOnClickListener(new VibrateClickListener(this));
        serviceRow.setOnClickListener(new ServiceClickListener(this));
	}
	
	/**
	 * Decides row visibility in two independent steps: first by push mode, then by login. For
	 * example, with pushMode 0, bool false and isLogin true, the normal row shows, the sound and
	 * vibrate rows hide, and the receive row and user-center link also hide.
	 */
	final void setReceiveEnabled(boolean bool) {
	    // In modes 2 and 3 the local switches are replaced by a read-only state line, and the
	    // sound and vibrate rows are always hidden, whatever bool is.
	    if (pushMode == 2 || pushMode == 3) { 
            normalStateRow.setVisibility(View.GONE);
            proxyStateRow.setVisibility(View.VISIBLE);
            // The state text follows the system notification permission. The close hint appears
            // only when that permission is off.
            if (NotificationUtils.isNotificationEnabled2(SearchBoxApp.getAppContext())) {
                stateText.setText(R.string.receive_msg_state_open);
                closeText.setVisibility(View.GONE);
            } else {
                 stateText.setText(R.string.receive_msg_state_close);
                 closeText.setVisibility(View.VISIBLE);
            }
            vibrateRow.setVisibility(View.GONE);
            soundRow.setVisibility(View.GONE);
        } else {
            normalStateRow.setVisibility(View.VISIBLE);
            proxyStateRow.setVisibility(View.GONE);
            closeText.setVisibility(View.GONE);
            vibrateRow.setVisibility(bool ? View.VISIBLE : View.GONE);
            soundRow.setVisibility(bool ? View.VISIBLE : View.GONE);
        }
	    // Logged out: the privacy switch is disabled and the receive row and user-center link are
	    // hidden, whatever bool is.
	    if (!isLogin) {
            showDetailCheckBox.setEnabled(false);
            receiveMsgRow.setVisibility(View.GONE);
            userCenterView.setVisibility(View.GONE);
        } else {
            // A server privacy value of 0 shows as checked, which matches PrivacyClickListener
            // writing 0 for checked.
            showDetailCheckBox.setChecked(IMBoxManager.getNotificationPrivacy(SearchBoxApp.getAppContext()) == 0);
            showDetailCheckBox.setEnabled(true);
            receiveMsgRow.setVisibility(bool ? View.VISIBLE : View.GONE);
            userCenterView.setVisibility(bool ? View.VISIBLE : View.GONE);
        }
	}
	
	/**
	 * Reads fresh values on every call, but only onCreate calls it, so the page does not see later
	 * changes until it is recreated.
	 */
	public void initData() {
	    // mode judgement
        pushMode = PushManager.getBindType(SearchBoxApp.getAppContext());
        isLogin = AccountManager2.getInstance(SearchBoxApp.getAppContext()).isLogin();
        if (DEBUG) {
            Log.i(TAG, " pushMode : " + pushMode + ", islogin : " + isLogin);
        }
	}
}
