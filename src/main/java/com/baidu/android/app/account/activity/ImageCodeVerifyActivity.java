package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.ui.VerifyCodeEditText;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.dto.LoginDTO;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;

/**
 * Asks for the picture code (captcha) that the sign-in service wants before it goes on. The extra
 * "extra_captcha_type" says for what: 1 a password login (account, password and login type in the
 * extras), 2 sending the SMS login code (then the code screen follows), 3 sending the code again
 * from the code screen. The caller gets RESULT_OK once the login went through; a password login
 * may also end with 100 (protected account), 200 (account type unclear) or 300 (failed).
 */
public class ImageCodeVerifyActivity extends BoxAccountBaseActivity {
    static final boolean DEBUG = AppRuntime.DEBUG;

    /** Request code of the SMS code screen opened by mode 2. */
    static final int REQUEST_CODE_SMS_VERIFY = 1;

    /** 1 password login, 2 SMS login, 3 SMS code resend. */
    int mode;
    RelativeLayout rootLayout;
    ImageView imageCodeView;
    VerifyCodeEditText imageCodeInput;
    Button submitButton;
    String account;
    String password;
    LoginDTO.LoginType loginType;
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sbaccount_image_code_verify);
        setActionBarTitle(R.string.image_code_verify_title);
        Intent intent = getIntent();
        mode = intent.getIntExtra("extra_captcha_type", 1);
        account = intent.getStringExtra("mUserAccount");
        password = intent.getStringExtra("mUserPassword");
        Object type = intent.getSerializableExtra("login_type");
        loginType = type instanceof LoginDTO.LoginType ? (LoginDTO.LoginType) type : LoginDTO.LoginType.MERGE;
        phoneNumber = intent.getStringExtra("mUserPhone");

        rootLayout = (RelativeLayout) findViewById(R.id.image_code_root);
        imageCodeView = (ImageView) findViewById(R.id.image_code_image);
        imageCodeInput = (VerifyCodeEditText) findViewById(R.id.image_code_input);
        submitButton = (Button) findViewById(R.id.image_code_submit);
        imageCodeView.setOnClickListener(new ImageCodeImageClickListener(this));
        imageCodeInput.setTextChangeListener(new ImageCodeEnableListener(this));
        submitButton.setOnClickListener(new ImageCodeButtonClickListener(this));
        refreshCaptcha();
    }

    private String captcha() {
        return imageCodeInput.getText() != null ? imageCodeInput.getText().toString().trim() : "";
    }

    /**
     * Fetches a new picture code.
     */
    final void refreshCaptcha() {
        SapiAccountManager.getInstance().getAccountService().getCaptcha(new GetCaptchaCallback(this));
    }

    /**
     * Mode 1: logs in with the account, password and the typed picture code.
     */
    final void getDynamicPwd() {
        LoginDTO dto = new LoginDTO();
        dto.account = account;
        dto.password = password;
        dto.loginType = loginType;
        dto.captcha = captcha();
        SapiAccountManager.getInstance().getAccountService().login(new ImageCodeLoginCallback(this), dto);
    }

    /**
     * Modes 2 and 3: asks for the SMS code again, now with the typed picture code.
     */
    final void verifyDynamicPwd() {
        if (TextUtils.isEmpty(phoneNumber)) {
            finish();
            return;
        }
        SapiAccountManager.getInstance().getAccountService().getDynamicPwd(
                new DynamicPwdCallback(this), phoneNumber, captcha());
    }

    /**
     * Mode 2, once the code is sent: the code screen follows, and its login result is handed back.
     */
    final void proceedToNextStep() {
        Intent intent = new Intent(this, SmscodeVerifyActivity.class);
        intent.putExtra("mUserPhone", phoneNumber);
        intent.putExtra("fromWhich", "fromSmsLogin");
        startActivityForResult(intent, REQUEST_CODE_SMS_VERIFY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SMS_VERIFY) {
            setResult(resultCode == Activity.RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            finish();
        }
    }

    @Override
    protected RelativeLayout getRootView() {
        return rootLayout;
    }
}
