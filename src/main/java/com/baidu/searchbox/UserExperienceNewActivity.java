/*
 * Runs a first-use consent screen: a bold permission line, a privacy line whose link opens through
 * a custom span, a join checkbox, and confirm and cancel buttons. The checkbox state lives both in
 * the static joinPlanEnabled and in the join_user_experience_plan preference. refreshCheckBox
 * reloads it from the preference on create and on each resume. Confirm saves the choice, marks the
 * screen as done and opens MainActivity. Cancel and the back key close the application.
 */
package com.baidu.searchbox;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.util.Utility;

public class UserExperienceNewActivity extends BaseActivity implements View.OnClickListener {

    private Button confirmButton;
    private Button cancelButton;
    private TextView permissionTextView;
    private LinearLayout joinLayout;
    private ImageView joinCheckBox;
    private TextView joinTextView;
    /**
     * Static, so the value is shared by every instance of this screen; refreshCheckBox overwrites
     * it from the preference.
     */
    private static boolean joinPlanEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_experience_plan_new);

        permissionTextView = (TextView) findViewById(R.id.line2_permission);
        permissionTextView.getPaint().setFakeBoldText(true);
        setupPermissionText();

        confirmButton = (Button) findViewById(R.id.confirmbutton);
        cancelButton = (Button) findViewById(R.id.cancelbutton);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        initJoinViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Picks up any change made in UserExperienceActivity, which the join text opens.
        refreshCheckBox();
    }

    private void refreshCheckBox() {
        if (BasePreferenceActivity.getBooleanSetting(getApplicationContext(),
                "join_user_experience_plan", true)) {
            joinCheckBox.setBackgroundResource(R.drawable.checkbox_open);
            joinPlanEnabled = true;
        } else {
            joinCheckBox.setBackgroundResource(R.drawable.checkbox_close);
            joinPlanEnabled = false;
        }
    }

    private void setupPermissionText() {
        TextView textView = (TextView) findViewById(R.id.line5);
        String s = getResources().getString(R.string.user_experience_new_line5);
        // The anchor is inserted only if the resource string holds this exact placeholder;
        // otherwise the text shows with no link.
        s = s.replace("replament百度的隐私权保护声明 replament",
                "<a href=\"http://m.portal.example/l=3/tc?srd=1&dict=20&src="
                + "http://www.portal.example/duty/yinsiquan.html" + "\">示例的隐私权保护声明</a>");
        setClickableHtml(textView, s);
    }

    /**
     * Html.fromHtml turns the anchor into a URLSpan. The text is copied into a
     * SpannableStringBuilder, stripped of all spans, and given a LinkSpan over each URLSpan's
     * range, so clicks go to LinkSpan.onClick. The movement method is what makes the spans
     * clickable.
     */
    private void setClickableHtml(TextView view, String html) {
        CharSequence charSequence = Html.fromHtml(html);
        view.setText(charSequence);
        view.setMovementMethod(LinkMovementMethod.getInstance());

        // Read back from the view, because the spans are looked up on the text the TextView
        // actually holds.
        charSequence = view.getText();
        if (charSequence instanceof Spannable) {
            int length = charSequence.length();
            Spannable spannable = (Spannable) view.getText();
            URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
            // Removes every span, including any other styling from the HTML; only the links are
            // restored.
            spannableStringBuilder.clearSpans();
            for (URLSpan span: spans) {
                LinkSpan linkSpan = new LinkSpan(span.getURL());
                spannableStringBuilder.setSpan(linkSpan, spannable.getSpanStart(span),
                        spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            view.setText(spannableStringBuilder);
        }
    }

    private static class LinkSpan extends ClickableSpan {

        private String mUrl;

        LinkSpan(String url) {
            mUrl = url;
        }

        /**
         * Opens the URL with an ACTION_VIEW intent through Utility.startActivitySafely, using the
         * clicked view's context.
         */
        @Override public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(mUrl);
            intent.setData(content_url);
            Utility.startActivitySafely(widget.getContext(), intent);
        }

        @Override public void updateDrawState(TextPaint ds) {
            // Fully opaque, with alpha 255; the link is drawn in this fixed colour and underlined,
            // replacing the theme's link style.
            int rgb = Color.argb(255, 54, 92, 124);
            ds.setColor(rgb);
            ds.setUnderlineText(true);
        }
    }

    private void initJoinViews() {
        joinPlanEnabled = true;
        joinLayout = (LinearLayout) findViewById(R.id.join);
        joinCheckBox = (ImageView) findViewById(R.id.join_check_box);
        refreshCheckBox();

        joinTextView = (TextView) findViewById(R.id.join_text);
        joinTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        joinCheckBox.setOnClickListener(this);
        joinTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_text: {
                Intent intent = new Intent(this, UserExperienceActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.join_check_box: {
                // Each tap flips the image and the flag, then saves the new value at once, so
                // leaving without confirming still keeps the last choice.
                if (joinPlanEnabled) {
                    joinCheckBox.setBackgroundResource(R.drawable.checkbox_close);
                } else {
                    joinCheckBox.setBackgroundResource(R.drawable.checkbox_open);
                }
                joinPlanEnabled = !joinPlanEnabled;
                BasePreferenceActivity.setBooleanSetting(getApplicationContext(),
                        "join_user_experience_plan", joinPlanEnabled);

                break;
            }
            case R.id.cancelbutton: {
                // Posts the finish task to the main thread, releases the search box state, resets
                // the plan preference to joined, then closes the application.
                AppRuntime.getMainHandler().post(new UserExperienceFinishTask(this));
                SearchBoxStateInfo.release();
                BasePreferenceActivity.setBooleanSetting(getApplicationContext(),
                        "join_user_experience_plan", true);
                Utility.closeApplication(this);
                break;
            }
            case R.id.confirmbutton: {
                // Marks this screen as completed and saves the current choice before MainActivity
                // opens with its introduction extra; finish removes this screen from the back
                // stack.
                BasePreferenceActivity.setBooleanSetting(getApplicationContext(),
                        "join_user_experience_new_created", true);

                BasePreferenceActivity.setBooleanSetting(getApplicationContext(),
                        "join_user_experience_plan", joinPlanEnabled);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("token_to_show_introduction", true);
                startActivity(intent);
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The application is closed, yet the key is still passed on to the superclass.
            Utility.closeApplication(this);
        }
        return super.onKeyDown(keyCode, event);
    }

}
