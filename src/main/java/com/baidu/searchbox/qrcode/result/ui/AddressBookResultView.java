/*
 * setResult casts the parsed result to a business card, inflates the result layout, adds a
 * label-and-value row for each non-empty field, then wires the add-contact and share buttons and
 * attaches the layout. Clicks go to the callback client first. Adding a contact falls back to the
 * system insert screen when the client is absent or declines; sharing needs a client.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.ui.IResultViewCallbackClient;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.AddressBookParsedResult;

/**
 * Shows a scanned business card, one row per name, phone, e-mail, company and address, with
 * buttons that add it to the contacts and share it.
 */
public class AddressBookResultView extends BaseChildResultView implements View.OnClickListener {

    /**
     * Kept after setResult so that onClick and addContact can read the card's fields; null until
     * setResult runs.
     */
    private AddressBookParsedResult card;

    public AddressBookResultView(Context context) {
        super(context);
    }

    public AddressBookResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressBookResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setResult(Result result, IResultViewCallbackClient client) {
        super.setResult(result, client);
        Context context = getContext();
        // The cast requires a business-card parsed result; any other kind throws
        // ClassCastException here.
        card = (AddressBookParsedResult) result.getParsedResult();
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(ResUtils.getLayoutResId(context, "barcode_address_book_result"), this, false);
        ViewGroup rows = (ViewGroup) content.findViewById(ResUtils.getIdResId(context, "address_book_content"));
        // Rows appear in the order of these calls: names, phones, e-mails, company, job title,
        // addresses. A card with three phone numbers gives three telephone rows.
        addRows(inflater, rows, "barcode_address_book_name", card.getNames());
        addRows(inflater, rows, "barcode_address_book_telephone", card.getPhoneNumbers());
        addRows(inflater, rows, "barcode_address_book_mailbox", card.getEmails());
        addRows(inflater, rows, "barcode_address_book_corp", card.getOrg());
        addRows(inflater, rows, "barcode_address_book_corp_title", card.getTitle());
        addRows(inflater, rows, "barcode_address_book_address", card.getAddresses());
        content.findViewById(ResUtils.getIdResId(context, "add_contact")).setOnClickListener(this);
        View share = content.findViewById(ResUtils.getIdResId(context, "share_zone"));
        // With no config the share button is shown; only a config whose isResultShare is false
        // hides it.
        if (BarcodeView.sConfig == null || BarcodeView.sConfig.isResultShare()) {
            share.setOnClickListener(this);
        } else {
            share.setVisibility(GONE);
        }
        addView(content);
    }

    /** One row labelled by the string labelName for each non-empty value. */
    private void addRows(LayoutInflater inflater, ViewGroup rows, String labelName, String... values) {
        // A null array adds no rows, and null or empty entries are skipped in the loop, so {null,
        // "x"} gives one row.
        if (values == null) {
            return;
        }
        Context context = getContext();
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            View row = inflater.inflate(ResUtils.getLayoutResId(context, "barcode_address_book_item"), rows, false);
            ((TextView) row.findViewById(ResUtils.getIdResId(context, "item_name")))
                    .setText(ResUtils.getStringResId(context, labelName));
            ((TextView) row.findViewById(ResUtils.getIdResId(context, "item_content"))).setText(value);
            rows.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Only share_zone and add_contact get this listener in setResult, so any other click here
        // is the add-contact button.
        if (v.getId() == ResUtils.getIdResId(context, "share_zone")) {
            if (mResultViewCallbackClient != null) {
                // Sharing has no fallback: without a client the tap does nothing.
                mResultViewCallbackClient.onResultShareClick(v, card.getDisplayResult());
            }
        } else if (mResultViewCallbackClient == null || !mResultViewCallbackClient.onResultAddContactClick(v, card)) {
            // Reached when there is no client or onResultAddContactClick returns false; true means
            // the client handled the tap itself.
            addContact(context);
        }
    }

    /** Opens the contacts app's new-contact screen filled with the card. */
    private void addContact(Context context) {
        // ACTION_INSERT on the contacts URI opens the editor for a new contact, prefilled from the
        // extras below.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // Only the first value of each field is passed, so a card with two phone numbers prefills
        // just the first.
        putFirst(intent, ContactsContract.Intents.Insert.NAME, card.getNames());
        putFirst(intent, ContactsContract.Intents.Insert.PHONE, card.getPhoneNumbers());
        putFirst(intent, ContactsContract.Intents.Insert.EMAIL, card.getEmails());
        putFirst(intent, ContactsContract.Intents.Insert.POSTAL, card.getAddresses());
        putFirst(intent, ContactsContract.Intents.Insert.COMPANY, card.getOrg());
        putFirst(intent, ContactsContract.Intents.Insert.JOB_TITLE, card.getTitle());
        putFirst(intent, ContactsContract.Intents.Insert.NOTES, card.getNote());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No contacts app: nothing to add the card to.
        }
    }

    private static void putFirst(Intent intent, String key, String... values) {
        // The extra is left out when the array is null or empty or its first entry is null or
        // empty. Later entries are never looked at, so {"", "x"} puts nothing.
        if (values != null && values.length > 0 && !TextUtils.isEmpty(values[0])) {
            intent.putExtra(key, values[0]);
        }
    }
}
