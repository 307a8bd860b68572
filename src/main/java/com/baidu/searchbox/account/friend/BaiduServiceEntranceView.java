/*
 * Builds its single title row in code, with no layout file: a vertical LinearLayout holding one
 * full-width TextView.
 */
package com.baidu.searchbox.account.friend;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

/**
 * Header row at the top of the friend list that names the service accounts section.
 */
public class BaiduServiceEntranceView extends LinearLayout {

    public BaiduServiceEntranceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        // Converts 12 dp to pixels for the current screen, for example 24 px at density 2.0, and
        // uses that value on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, padding);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(R.string.baidu_service_entrance_title);
        // A fixed, opaque dark grey (alpha FF) that does not come from the theme.
        title.setTextColor(0xFF333333);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
