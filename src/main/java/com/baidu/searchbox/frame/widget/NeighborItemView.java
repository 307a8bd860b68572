/*
 * A vertical, centred cell showing a single-line, end-ellipsized title, with an optional icon
 * above it. The text view is created at construction. The image view is created and inserted at
 * index 0 only when the first non-null bitmap arrives, so cells that never get one have none. bind
 * sets the title and its day or night colour, setTextSize replaces the initial size, and setIcon
 * shows or hides the icon.
 */
package com.baidu.searchbox.frame.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborIconMessage;

/**
 * 周边grid view中的单个Item
 */
public class NeighborItemView extends LinearLayout {
    /**
     * Stays null until setIcon first receives a non-null bitmap.
     */
    private ImageView iconView = null;
    private TextView mTextView = null;

    public NeighborItemView(Context context) {
        super(context);
        init(context);
    }

    public NeighborItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NeighborItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Resources resources = context.getResources();
        // The initial size comes from the textsize2 dimension. GridAdapter calls setTextSize on
        // every bind, which replaces it.
        int textSize = resources.getDimensionPixelSize(R.dimen.search_neighbor_item_textsize2);
        int textPadding = resources.getDimensionPixelSize(R.dimen.search_neighbor_item_text_padding);

        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);

        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setPadding(textPadding, 0, textPadding, 0);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        this.addView(mTextView, params);
    }

    /**
     * The null check keeps repeated calls from adding a second image view. Index 0 places the icon
     * above the text.
     */
    private void addIconView(Context cxt) {
        if (iconView == null) {
            int size = cxt.getResources().getDimensionPixelSize(R.dimen.search_neighbor_item_icon_size);
            iconView = new ImageView(cxt);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);

            addView(iconView, 0, params);
        }
    }

    /**
     * 绑定数据
     */
    public void bind(NeighborIconMessage iconMessage, boolean isNightmode) {
        // With a null message, the text and colour from the previous binding remain.
        if (iconMessage != null) {
            String title = iconMessage.getTitle();
            mTextView.setText(title);

            // The message supplies separate day and night colour values, which are passed on
            // unchanged as colour ints.
            if (isNightmode) {
                mTextView.setTextColor(iconMessage.getNightColor());
            } else {
                mTextView.setTextColor(iconMessage.getColor());
            }
        }
    }

    public void setTextSize(int size) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space. The text then sits at the same height as
     * in cells of the same grid that do have icons.
     */
    public void setIcon(Bitmap b) {
        if (b != null) {
            if (iconView == null) {
                addIconView(getContext());
            }

            if (iconView != null) {
                iconView.setImageBitmap(b);
                iconView.setVisibility(View.VISIBLE);
            }

        } else {
            if (iconView != null) {
                iconView.setImageBitmap(null);
                iconView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
