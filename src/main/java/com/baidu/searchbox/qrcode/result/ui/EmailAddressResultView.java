/*
 * setResult casts the parsed result to an e-mail, shows its address, joins subject and body into
 * the text below it, and wires the send and copy buttons. Sending is left wholly to the callback
 * client. Copying asks the client first and copies the address itself when the client is absent or
 * declines.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.result.ResultHandler;
import com.baidu.searchbox.qrcode.ui.IResultViewCallbackClient;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.EmailAddressParsedResult;

/**
 * Shows a scanned e-mail (address, subject and text) with buttons that write the mail and copy
 * the address.
 */
public class EmailAddressResultView extends BaseChildResultView implements View.OnClickListener {

    private EmailAddressParsedResult email;

    public EmailAddressResultView(Context context) {
        super(context);
    }

    public EmailAddressResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailAddressResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setResult(Result result, IResultViewCallbackClient client) {
        super.setResult(result, client);
        Context context = getContext();
        // The cast requires an e-mail parsed result; another kind throws ClassCastException.
        email = (EmailAddressParsedResult) result.getParsedResult();
        View content = LayoutInflater.from(context).inflate(
                ResUtils.getLayoutResId(context, "barcode_email_address_result"), this, false);
        ((TextView) content.findViewById(ResUtils.getIdResId(context, "raw_content"))).setText(email.getEmailAddress());
        // A newline goes between subject and body only when both are non-empty. Subject Hi with
        // body See you gives Hi, a newline, then See you; an empty subject gives just See you,
        // with no leading newline.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(email.getSubject())) {
            text.append(email.getSubject());
        }
        if (!TextUtils.isEmpty(email.getBody())) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(email.getBody());
        }
        ((TextView) content.findViewById(ResUtils.getIdResId(context, "content"))).setText(text);
        content.findViewById(ResUtils.getIdResId(context, "send_mail")).setOnClickListener(this);
        content.findViewById(ResUtils.getIdResId(context, "copy_zone")).setOnClickListener(this);
        addView(content);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Only send_mail and copy_zone get this listener, so any other click here is the copy
        // button.
        if (v.getId() == ResUtils.getIdResId(context, "send_mail")) {
            if (mResultViewCallbackClient != null) {
                // No fallback for sending: without a client the tap does nothing.
                mResultViewCallbackClient.onResultEmailClick(v, email.getEmailAddress(), email.getSubject(), email.getBody());
            }
        } else if (mResultViewCallbackClient == null
                || !mResultViewCallbackClient.onResultCopyTextClick(v, email.getEmailAddress())) {
            // Runs when the client is absent or returns false from onResultCopyTextClick. Only the
            // address is copied, never the subject or body.
            ResultHandler.copyTextToClipboard(context, email.getEmailAddress());
        }
    }
}
