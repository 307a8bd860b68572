/*
 * Builds a horizontal header bar of fixed height with a background, inflates its title and tag
 * text views from a layout into itself, and offers setters for the two texts.
 */
package com.baidu.searchbox.discovery.novel.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

/**
 * Template header with a title text and a tag text
 */
public class RightClickableTemplateHeader extends LinearLayout {
    private TextView titleText;// left title text
    private TextView tagText;// right tag text

    public RightClickableTemplateHeader(Context context) {
        super(context);
        init();
    }

    public RightClickableTemplateHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    public RightClickableTemplateHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        Resources resource = getResources();
        // The height comes from a dimension resource and the width matches the parent; these
        // params are set on the view itself during construction.
        int height = resource.getDimensionPixelSize(R.dimen.novel_template_header_height);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        this.setLayoutParams(layoutParams);
        this.setBackgroundResource(R.drawable.common_title_background);
        // Inflating with this as the root makes the layout's children direct children of this bar,
        // so the lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.novel_chosen_right_clickable_template_header, this);
        titleText = (TextView) findViewById(R.id.novel_template_header_title_text);
        tagText = (TextView) findViewById(R.id.novel_template_header_tag_text);
    }

    public void setTitleText(String s) {
        // The setters do nothing if the layout lacks the expected ids, since the lookups then
        // leave the fields null.
        if (titleText != null) {
            titleText.setText(s);
        }
    }

    public void setTagText(String s) {
        if (tagText != null) {
            tagText.setText(s);
        }
    }

}
