/*
 * Registration by phone number. The register button leads to requestRegCode, which asks the
 * account service for a registration code. An OK result from any screen started from here closes
 * this one and returns the entered number as "mUserPhone". The back key and the action bar back
 * both go through goBack, which returns RESULT_CANCELED and echoes the "back_page" extra. While
 * the soft keyboard opens or closes, the logo scrolls and fades with it.
 */
package com.baidu.android.app.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.ui.PhoneEditText;
import com.baidu.android.app.account.ui.ResizeRelativeLayout;
import com.baidu.android.app.account.ui.ScrollFadeAnimation;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.utils.StatEvent;
import com.baidu.sapi2.utils.StatService;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;

public class QuicklyRegisterActivity extends BoxAccountBaseActivity {

    private ResizeRelativeLayout containerLayout;
    private Button contractButton;
    private Button registerButton;
    private View logoView;
    PhoneEditText phoneEditText;

    /**
     * Distance in pixels from the top of the container to the phone field, measured on the first
     * keyboard change; -1 means it has not been measured yet.
     */
    private int logoOffset = -1;
    boolean animating = false;
    com.baidu.android.ext.widget.dialog.AlertDialogView dialog;
    /**
     * Value of the "back_page" extra, 0 when absent, handed back unchanged by goBack.
     */
    int backPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already on when the base onCreate runs.
        setWatchKeyboardStatusFlag(true);

        super.onCreate(savedInstanceState);

        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, 0, 0);

        setContentView(R.layout.sbaccount_quickly_register_layout);

        init();
        String src = getIntent().getStringExtra("src_from");
        backPage = getIntent().getIntExtra("back_page",0);
        StatisticsHelper.onEventWithValue(getApplicationContext(), "016609", src);

        StatService.onEvent(StatEvent.PV_REG);

    }

    private void init() {
        setActionBarTitle(R.string.login_activity_register_txt);

        containerLayout = (ResizeRelativeLayout) findViewById(R.id.container);
        logoView = findViewById(R.id.login_logo);
        phoneEditText = (PhoneEditText) findViewById(R.id.phone_edit_text);
        phoneEditText.getEditText().setOnTouchListener(new RegisterTouchListener(this));
        registerButton = (Button) findViewById(R.id.register_button);
        contractButton = (Button) findViewById(R.id.contract_button);
        // setFlags replaces every paint flag with the underline flag alone, rather than adding it
        // to the ones already set.
        contractButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        registerButton.setOnClickListener(new RegisterFirstClickListener(this));
        contractButton.setOnClickListener(new RegisterSecondClickListener(this));
    }

    final void openAgreement() {
        startActivity(new Intent(QuicklyRegisterActivity.this, AgreementActivity.class));
    }

    /**
     * The same number is sent with the request and stored in the callback, so the callback holds
     * the number the code was requested for.
     */
    final void requestRegCode() {
        String phoneNum = phoneEditText.getPhoneNum();
        SapiAccountManager.getInstance().getAccountService().getRegCode(new RegCodeCallback(this, phoneNum), phoneNum);

    }

    @SuppressLint("ResourceAsColor")
    final void showExitDialog() {
        // Does nothing once the activity is finishing. Otherwise it logs an event and keeps the
        // shown dialog in the package-private dialog field.
        if (!isFinishing()) {
            StatisticsHelper.onEvent( getApplicationContext(), "016613");
            AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(this);
            builder.setPositiveTextColor(R.color.sbaccount_dialog_positive_color);
            dialog = builder.setTitle(R.string.login_activity_register_dialog_title)
                    .setMessage(R.string.login_activity_register_dialog_content)
                    .setPositiveButton(R.string.login_activity_register_dialog_yes, new RegisterDialogConfirmListener(this))
                    .setNegativeButton(R.string.login_activity_register_dialog_no, new RegisterDialogCancelListener(this)).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked: whichever screen was started for a result, an OK answer
        // ends registration here and passes the entered number back.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("mUserPhone", phoneEditText.getPhoneNum());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected RelativeLayout getRootView() {
        return containerLayout;
    }

    @Override
    protected void onKeyboardPopupChanged(boolean isShown) {

        // Measures only while the offset is unset or zero. It starts from the field's top inside
        // its parent, adds each ancestor's top, and stops once the next parent is the container.
        // For example, a field at 40 inside a block at 300 gives 340.
        if (logoOffset <= 0) {
            View phoneEditView = phoneEditText;
            int phoneTop = phoneEditView.getTop();
            ViewParent parent = phoneEditView.getParent();
            while (parent != null) {
                View view = (View) parent;
                phoneTop += view.getTop();

                parent = parent.getParent();
                if (parent == containerLayout) {
                    break;
                }
            }
            logoOffset = phoneTop;
        }

        final int bottomMargin = getResources()
                .getDimensionPixelSize(R.dimen.login_logo_margin_bottom);
        // A zero offset, as before layout, skips the animation, and the offset is measured again
        // on the next change.
        if (logoOffset == 0) {
            return;
        }

        int fromYDelta;
        int toYDelta;
        int fromAlpha;
        int toAlpha;

        // With an offset of 340 and a margin of 20, showing the keyboard moves the logo from 0 to
        // 320 while its alpha goes from 1 to 0; hiding it runs from 320 back to 0 while the alpha
        // goes from 0 to 1.
        if (isShown) {
            fromYDelta = 0;
            toYDelta = 0 + logoOffset - bottomMargin;
            fromAlpha = 1;
            toAlpha = 0;
        } else {
            fromYDelta = 0 + logoOffset - bottomMargin;
            toYDelta = 0;
            fromAlpha = 0;
            toAlpha = 1;
        }

        View logoView = this.logoView;
        ResizeRelativeLayout container = containerLayout;

        if (logoView != null) {
            ScrollFadeAnimation animation = new ScrollFadeAnimation(fromYDelta, toYDelta,
                    fromAlpha, toAlpha);

            animation.setDuration(200);
            animation.setTargetView(container);
            logoView.startAnimation(animation);

        }

    }


    @Override
    protected void onActionBarBackPressed() {
        goBack();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;

        // Only the back key is handled here, and it is consumed after goBack; all other keys go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    public void goBack(){
        Intent intent = new Intent();
        intent.putExtra("back_page", backPage);
        setResult(RESULT_CANCELED,intent);
        this.finish();
    }
}
