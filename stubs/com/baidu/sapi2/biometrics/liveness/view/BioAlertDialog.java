package com.baidu.sapi2.biometrics.liveness.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * The check's alert: a title, a message, an optional "failed" / "timed out" line, and either one
 * neutral button or a negative and a positive one (setBtnCount).
 */
public class BioAlertDialog extends Dialog {
    private final TextView title;
    private final TextView message;
    private final TextView failText;
    private final TextView timeOutText;
    private final Button negative;
    private final Button positive;
    private final Button neutral;

    public BioAlertDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setVisibility(View.GONE);
        failText = new TextView(context);
        failText.setText("Recognition failed");
        failText.setVisibility(View.GONE);
        timeOutText = new TextView(context);
        timeOutText.setText("Timed out");
        timeOutText.setVisibility(View.GONE);
        message = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        positive = new Button(context);
        neutral = new Button(context);
        neutral.setVisibility(View.GONE);
        buttons.addView(negative);
        buttons.addView(positive);
        buttons.addView(neutral);
        root.addView(title);
        root.addView(failText);
        root.addView(timeOutText);
        root.addView(message);
        root.addView(buttons);
        setContentView(root);
        setCancelable(false);
    }

    public void setTitleMsg(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public void setTitleVisible(boolean visible) {
        title.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDialogMsg(String text) {
        message.setText(text);
    }

    public void setMessageText(String text) {
        message.setText(text);
    }

    public void setDialogMsgColor(int color) {
        message.setTextColor(color);
    }

    public void setRecognizedFailVisible(int visibility) {
        failText.setVisibility(visibility);
    }

    /** The line under "failed" that says why. */
    public void setRecognizedFailMsg1(String text) {
        failText.setText(text);
    }

    public void setTimeOutVisible(int visibility) {
        timeOutText.setVisibility(visibility);
    }

    /** 1 shows the neutral button alone; otherwise the negative and positive ones. */
    public void setBtnCount(int count) {
        boolean one = count == 1;
        neutral.setVisibility(one ? View.VISIBLE : View.GONE);
        negative.setVisibility(one ? View.GONE : View.VISIBLE);
        positive.setVisibility(one ? View.GONE : View.VISIBLE);
    }

    public void setNeutralBtn(String text, View.OnClickListener listener) {
        neutral.setText(text);
        neutral.setOnClickListener(listener);
    }

    public void setPositiveBtn(String text, View.OnClickListener listener) {
        positive.setText(text);
        positive.setOnClickListener(listener);
    }

    public void setNegativeBtn(String text, View.OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(listener);
    }
}
