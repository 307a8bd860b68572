package com.baidu.searchbox.account;

import android.view.View;

import com.baidu.android.app.account.PassSapiHelper;
import com.baidu.sapi2.utils.enums.QrLoginAction;

/**
 * The confirm button of the QR sign-in page: shows the loading view and asks the sign-in service
 * to sign the PC in; {@link QrLoginActivity.QrPcLoginCallbackImpl} handles the answer.
 */
class QrLoginConfirmClickListener implements View.OnClickListener {
    final QrLoginActivity activity;

    QrLoginConfirmClickListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingView();
        PassSapiHelper.qrPcLogin2(activity, activity.new QrPcLoginCallbackImpl(), activity.signature,
                QrLoginAction.LOGIN.getName());
    }
}
