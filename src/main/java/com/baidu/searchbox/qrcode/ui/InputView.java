package com.baidu.searchbox.qrcode.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.baidu.searchbox.qrcode.utils.Utility;
import com.google.zxing.searchbox.BarcodeFormat;
import com.google.zxing.searchbox.Result;

/**
 * The screen where the user types the number under a barcode that the camera cannot read. The
 * typed code becomes a Result and is handed on like a scanned one.
 */
public class InputView extends FragmentView {

    /** The field the code is typed into. */
    EditText inputField;

    public InputView(Context context) {
        super(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LayoutInflater.from(context).inflate(ResUtils.getLayoutResId(context, "barcode_input_layout"), this, true);
        findViewById(ResUtils.getIdResId(context, "back")).setOnClickListener(new InputBackClickListener(this));
        TextView title = (TextView) findViewById(ResUtils.getIdResId(context, "title"));
        title.setText(ResUtils.getStringResId(context, "barcode_manual_input_title"));
        inputField = (EditText) findViewById(ResUtils.getIdResId(context, "barcode_edittext"));
        findViewById(ResUtils.getIdResId(context, "barcode_confirm")).setOnClickListener(new InputToolClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard comes up once the view is on screen.
        post(new InputShowKeyboardTask(this));
    }

    @Override
    public void onPause() {
        Utility.hideInputMethod(getContext(), inputField);
        super.onPause();
    }

    /** The confirm button: the typed code is handed on; an empty field does nothing. */
    void onToolsClick(View view) {
        String code = inputField.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Utility.hideInputMethod(view.getContext(), inputField);
        if (mCallbackClient != null) {
            mCallbackClient.onInputConfirmClick(view, createResult(code));
        }
    }

    /**
     * A typed number is a product barcode, its format told by its length (8 EAN-8, 12 UPC-A,
     * 13 EAN-13, other lengths Code 128); any other text is taken as a QR code's text.
     */
    static Result createResult(String code) {
        Result result;
        if (code.matches("\\d+")) {
            BarcodeFormat format;
            switch (code.length()) {
                case 8:
                    format = BarcodeFormat.EAN_8;
                    break;
                case 12:
                    format = BarcodeFormat.UPC_A;
                    break;
                case 13:
                    format = BarcodeFormat.EAN_13;
                    break;
                default:
                    format = BarcodeFormat.CODE_128;
                    break;
            }
            result = new Result(code, BarcodeType.BAR_CODE, format);
        } else {
            result = new Result(code, BarcodeType.QR_CODE, BarcodeFormat.QR_CODE);
        }
        result.setDecodeSource(DecodeSource.MANUAL_INPUT);
        return result;
    }

    /**
     * What the manual input screen asks the host to do; each returns true when the host handled it.
     */
    public interface IInputViewCallbackClient {

        boolean onInputBackClick(View v);

        /** rawResult is the typed code, to be handled like a scanned one. */
        boolean onInputConfirmClick(View v, Result rawResult);
    }
}
