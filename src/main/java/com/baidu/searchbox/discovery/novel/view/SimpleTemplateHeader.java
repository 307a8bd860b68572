/*
 * Builds a full-width header with a background and a single title text view inflated from a
 * layout, whose text and colour can be set.
 */
package com.baidu.searchbox.discovery.novel.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

/**
 * Template header showing a single title
 */
public class SimpleTemplateHeader extends LinearLayout {

    private TextView titleText;

    public SimpleTemplateHeader(Context context) {
        super(context);
        init();
    }

    public SimpleTemplateHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    public SimpleTemplateHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Height wraps the inflated content rather than using a fixed dimension.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setBackgroundResource(R.drawable.common_title_background);
        LayoutInflater.from(getContext()).inflate(R.layout.novel_chosen_simple_template_header, this);
        titleText = (TextView) findViewById(R.id.template_header_title);
    }

    public void setTitle(String s) {
        // The null check makes the setters do nothing if the layout has no view with the title id.
        if (titleText != null) {
            titleText.setText(s);
        }
    }
    
    public void setColor(int color) {
        // The argument is a colour value, not a resource id.
        if (titleText != null) {
            titleText.setTextColor(color);
        }
    }
}
