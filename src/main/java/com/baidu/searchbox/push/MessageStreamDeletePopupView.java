/*
 * A vertical, horizontally centered, slightly see-through popup that inflates its own layout and
 * has an up arrow and a down arrow. showUpArrow and showDownArrow each make one arrow visible and
 * hide the other. If neither is called, both arrows keep the visibility set in the layout.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;

public class MessageStreamDeletePopupView extends LinearLayout {

    private View upArrow;
    private View downArrow;

    public MessageStreamDeletePopupView(Context context) {
        super(context);
        init();
    }

    public MessageStreamDeletePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageStreamDeletePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated children go straight into this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.message_stream_delete_popup_layout, this, true);

        // Looked up once. If an id is missing from the layout, the field stays null, and the show
        // methods check for that.
        upArrow = findViewById(R.id.message_stream_delete_up_arrow);
        downArrow = findViewById(R.id.message_stream_delete_down_arrow);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The alpha applies to the whole popup, arrows included.
        setAlpha(0.8f);
    }

    public void showUpArrow() {
        if (upArrow != null) {
            upArrow.setVisibility(VISIBLE);
        }

        if (downArrow != null) {
            downArrow.setVisibility(GONE);
        }
    }

    public void showDownArrow() {
        if (upArrow != null) {
            upArrow.setVisibility(GONE);
        }

        if (downArrow != null) {
            downArrow.setVisibility(VISIBLE);
        }
    }
}
