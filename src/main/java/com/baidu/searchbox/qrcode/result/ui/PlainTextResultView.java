/*
 * setResult inflates the layout that getLayoutName names, takes the text from getText, shows it,
 * wires the copy, search, browse and share buttons, and attaches the layout. Subclasses change the
 * look and the text by overriding those two methods. onClick copies the text itself when the
 * client is absent or declines; search, browse and share only reach the client.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.result.ResultHandler;
import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.ui.IResultViewCallbackClient;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.searchbox.Result;

/**
 * Shows a scanned text with copy, search and share buttons. The layout is named by
 * getLayoutName, so that other kinds of result can show their text the same way.
 */
public class PlainTextResultView extends BaseChildResultView implements View.OnClickListener {

    /** The text that the buttons act on. */
    protected String mText;

    public PlainTextResultView(Context context) {
        super(context);
    }

    public PlainTextResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlainTextResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected String getLayoutName() {
        return "barcode_plain_text_result";
    }

    /** The text to show and act on. */
    protected String getText(Result result) {
        // A parsed result wins: its display text is used, and the raw decoded text only when
        // parsing gave nothing.
        return result.getParsedResult() != null ? result.getParsedResult().getDisplayResult() : result.getText();
    }

    @Override
    public void setResult(Result result, IResultViewCallbackClient client) {
        super.setResult(result, client);
        Context context = getContext();
        View content = LayoutInflater.from(context).inflate(ResUtils.getLayoutResId(context, getLayoutName()), this, false);
        mText = getText(result);
        ((TextView) content.findViewById(ResUtils.getIdResId(context, "raw_content"))).setText(mText);
        bindButton(content, "copy_zone", true);
        bindButton(content, "search_zone", true);
        bindButton(content, "browse_zone", true);
        // Share is shown unless a config exists and its isResultShare is false. The other three
        // buttons are always bound when the layout has them.
        bindButton(content, "share_zone", BarcodeView.sConfig == null || BarcodeView.sConfig.isResultShare());
        addView(content);
    }

    /** Wires the button named idName when the layout has it, or hides it when not shown. */
    protected void bindButton(View content, String idName, boolean shown) {
        View button = content.findViewById(ResUtils.getIdResId(getContext(), idName));
        // A layout without this id yields null here, so a subclass layout may leave out any of the
        // four buttons.
        if (button == null) {
            return;
        }
        if (shown) {
            button.setOnClickListener(this);
        } else {
            button.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == ResUtils.getIdResId(context, "copy_zone")) {
            // Copy works without a client: the text is copied here when the client is absent or
            // onResultCopyTextClick returns false.
            if (mResultViewCallbackClient == null || !mResultViewCallbackClient.onResultCopyTextClick(v, mText)) {
                ResultHandler.copyTextToClipboard(context, mText);
            }
        } else if (mResultViewCallbackClient == null) {
            // Search, browse and share have no fallback, so without a client they do nothing.
            return;
        } else if (id == ResUtils.getIdResId(context, "search_zone")) {
            mResultViewCallbackClient.onResultSearchClick(v, mText);
        } else if (id == ResUtils.getIdResId(context, "browse_zone")) {
            mResultViewCallbackClient.onResultBrowseClick(v, mText);
        } else if (id == ResUtils.getIdResId(context, "share_zone")) {
            mResultViewCallbackClient.onResultShareClick(v, mText);
        }
    }
}
