/*
 * Handles the result of a QR code request. Any non-zero errno shows a failure toast. Success draws
 * the token as a QR bitmap, writes the expiry date into the footer and shows the save menu.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.SessionInfo;
import com.baidu.searchbox.barcode.BarcodeBitmapUtils;

import java.util.Calendar;

class UserQrcodeCreateCallback implements AccountUserInfoManager.GroupQrcodeListener {
    final UserQrcodeActivity activity;

    UserQrcodeCreateCallback(UserQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupQrcodeResult(int errno, SessionInfo data) {
        if (errno != 0) {
            Toast
                    .makeText(activity.getApplicationContext(),
                            R.string.create_group_qrcode_failure, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Calendar cal = Calendar.getInstance();
            // The code treats the expire time as seconds. Multiplying by 1000L does the arithmetic
            // in long, so 86400 becomes 86,400,000 ms without int overflow.
            cal.setTimeInMillis(data.getExpireTime() * 1000L);
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so the +1 turns January's 0 into 1 for display.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            Bitmap bitmap = BarcodeBitmapUtils.createQRCodeBitmap(data.getToken(), 450, true, null);
            activity.qrcodeImg.setBackgroundDrawable(new BitmapDrawable(bitmap));

            // The format string receives year, month and day in that order.
            String result = String.format(
                    activity.getResources().getString(R.string.group_qrcode_expire_text), year,
                    month, day);
            activity.footerText.setText(result);

            activity.showSaveMenu();
        }
    }
}
