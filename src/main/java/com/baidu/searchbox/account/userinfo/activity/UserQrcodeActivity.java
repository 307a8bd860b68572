/*
 * Shows a QR code either for the signed-in user (type 0) or for a group (type 1), with an avatar
 * and a name above it, plus the city for users. onCreate reads the type and the group extras,
 * closes at once when a group code lacks its id or name, and starts login first if no account is
 * signed in; showQrcodeContent then fills the page. A user code is drawn locally from a redirect
 * URL plus the encoded uid, while group code data is fetched through AccountUserInfoManager and
 * delivered to UserQrcodeCreateCallback. The save menu item renders the QR area into a bitmap and
 * passes it to a background task.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.barcode.BarcodeBitmapUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.LetterImageView;
import com.baidu.searchbox.util.BitmapHelper;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserQrcodeActivity extends ActionBarBaseActivity {

    BoxAccountManager mAccountManager;
    private TextView userNameView;
    private SimpleDraweeView userAvatar;
    TextView userCity;
    ImageView qrcodeImg;
    TextView footerText;
    private View qrcodeZones;
    protected String mCityText;

    /**
     * Read from extra extra_qrcode_type_key (default 0); values other than 0 and 1 leave the page
     * without content.
     */
    int qrcodeType;
    private String mGid;
    private String groupName;
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_qrcode_layout);
        mAccountManager = AccountManager2.getInstance(getApplicationContext());

        userAvatar = (SimpleDraweeView) findViewById(R.id.user_img);
        userNameView = (TextView) findViewById(R.id.user_name);
        userCity = (TextView) findViewById(R.id.user_city);
        qrcodeImg = (ImageView) findViewById(R.id.qrcode_img);
        footerText = (TextView) findViewById(R.id.qrocde_footer_txt);
        qrcodeZones = findViewById(R.id.qrcode_zones);
        qrcodeType = getIntent().getIntExtra("extra_qrcode_type_key", 0);
        mGid = getIntent().getStringExtra("extra_group_id_key");
        groupName = getIntent().getStringExtra("extra_group_name_key");
        // A group code needs both the id and the name; the name's first character becomes the
        // avatar letter, so an empty name would break substring.
        if (qrcodeType == 1 && (TextUtils.isEmpty(mGid) || TextUtils.isEmpty(groupName))) {
            finish();
            return;
        }
        if (!mAccountManager.isLogin()) {
            // Content is shown only after login succeeds, through the listener in startLogin.
            startLogin();
        } else {
            showQrcodeContent();
        }

    }

    final void showQrcodeContent() {
        if (qrcodeType == 0) {
            setActionBarTitle(R.string.account_user_qrcode_title);
            getUserInfo();
        } else if (qrcodeType == 1) {
            userCity.setVisibility(View.GONE);
            setActionBarTitle(R.string.account_group_qrcode_title);
            showGroupQrcode();
        }
    }

    private void startLogin() {
        LoginIntent intent = new LoginIntent.LoginIntentBuilder()
                .setLoginSource(
                        new UserxHelper.UserAccountActionItem(
                                UserxHelper.UserAccountAction.LOGIN,
                                "native",
                                "account_setportrait"))
                .build();
        mAccountManager.login(getApplicationContext(), intent, new BoxAccountManager.OnLoginResultListener() {

            @Override
            public void onResult(int resultCode) {
                // Checks the account state instead of resultCode: a signed-in account shows the
                // content whatever the code, and otherwise the page closes.
                if (mAccountManager.isLogin()) {
                    showQrcodeContent();
                } else {
                    finish();
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getUserInfo() {
        footerText.setText(R.string.account_qrcode_tip);
        String userName = mAccountManager.getSession("BoxAccount_displayname");
        userNameView.setText(userName);
        String avatar = mAccountManager.getAccount().portrait;
        if (!TextUtils.isEmpty(avatar)) {
            userAvatar.setImageURI(Uri.parse(avatar));
        }
        String uid = mAccountManager.getSession("BoxAccount_uid");
        showUserInfo(uid);
        // The QR text is the redirect URL followed by the uid encoded with the "baiduuid_" prefix;
        // the bitmap is built here on the UI thread.
        String userId = UidUtils.encodeUid(uid, "baiduuid_");
        String qrcodeUrl = SearchBoxConfig.getQrcodeRedirectUrl() + userId;
        Bitmap mBitmap = BarcodeBitmapUtils.createQRCodeBitmap(qrcodeUrl, 450, true, null);
        qrcodeImg.setBackgroundDrawable(new BitmapDrawable(mBitmap));
        // Only the user code shows the save menu from here.
        showSaveMenu();
    }

    private void showGroupQrcode() {
        userNameView.setText(groupName);
        // Uses the declared avatar size, so the layout must give fixed pixel values; MATCH_PARENT
        // and WRAP_CONTENT are negative.
        int w = userAvatar.getLayoutParams().width;
        int h = userAvatar.getLayoutParams().height;
        int color = getResources().getColor(R.color.blue);
        int size = (int) getResources().getDimension(R.dimen.group_qrcode_iamge_text_size);
        try {
            // The color comes from the numeric group id, so one group always gets the same color;
            // an id that is not a number throws NumberFormatException and keeps blue.
            color = LetterImageView.generateColorByLong(Long.valueOf(mGid));
        } catch (Exception e) {
            if (DEBUG) {
                Log.i("UserQrcodeActivity", "getGroupQrcode LetterImageView.generateColorBylong exception:" + e);
            }
        }
        // Avatar drawn from the first character of the group name
        Bitmap avatarBitmap = BitmapHelper.createLetterBitmap(w, h, R.color.white, color, groupName.substring(0, 1), size);
        userAvatar.getHierarchy().setPlaceholderImage(new BitmapDrawable(avatarBitmap));
        // With no image URI the drawee keeps showing the letter placeholder.
        userAvatar.setImageURI((Uri)null);
        AccountUserInfoManager.fetchGroupQrcodeInfo(mGid, new UserQrcodeCreateCallback(this), true);
    }

    private void showUserInfo(String uid) {
        // The city lookup runs on a TaskScheduler thread; onUserInfoLoaded posts to the UI thread,
        // so that task may call it.
        TaskScheduler.execute(new UserQrcodeCityLoadRunnable(this, uid), "showUserInfo_thread");
    }

    public void onUserInfoLoaded() {
        Utility.runOnUiThread(new UserQrcodeCityRunnable(this));
    }

    @Override
    protected void onCreateOptionsMenuItems(BdActionBar actionBar) {
        super.onCreateOptionsMenuItems(actionBar);
    }

    @Override
    public void onOptionsMenuItemSelected(ContextMenuItem menuItem) {
        super.onOptionsMenuItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case 0:
                // Item id 0 is the save item added in showSaveMenu.
                saveQrcode();
                break;
        }
    }

    private void saveQrcode() {
        // The drawing cache must be enabled for getDrawingCache to return a bitmap of the whole QR
        // area.
        qrcodeZones.setDrawingCacheEnabled(true);
        Bitmap bitmap = qrcodeZones.getDrawingCache();
        TaskScheduler.execute(new UserQrcodeSaveRunnable(this, bitmap), "saveQrcode");
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018321");
    }

    final void showSaveMenu() {
        // 0 is View.VISIBLE.
        getBdActionBar().setRightMenuVisibility(0);
        // Item id 0 here must match the case in onOptionsMenuItemSelected.
        getBdActionBar().showMenuItems(0, R.string.account_qrcode_save_menu,
                R.drawable.qrcode_save_menu);
        getBdActionBar().notifyMenuSetChanged();
    }
}
