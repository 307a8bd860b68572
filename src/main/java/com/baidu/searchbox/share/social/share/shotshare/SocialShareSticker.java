/*
 * A LinearLayout that inflates an image, a static label and an editable field. The editor uses it
 * for the draggable sticker, the animation copy and the gray-zone edit sticker. Besides its real
 * layout position, it keeps a separate stored rectangle that callers update with setRect and that
 * clampRect resizes. The edit field gets a StickerTextWatcher built with this sticker, and
 * setOnStrikerListener stores the listener for text changes.
 */
package com.baidu.searchbox.share.social.share.shotshare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.share.social.core.util.ResourceUtils;

public class SocialShareSticker extends LinearLayout {
    private int topParam;
    private int leftParam;
    private int rightParam;
    private int bottomParam;

    private TextView stickerText;
    EditText stickerEdit;
    private ImageView stickerImage;

    OnStrikerListener strikerListener;

    public SocialShareSticker(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates straight into this layout, so the finds below search its children.
        mInflater.inflate(ResourceUtils.getLayoutResId(context, "bdsocialshare_share_sticker"), this);
        stickerImage = (ImageView) findViewById(ResourceUtils.getViewId(context, "bdsocialshare_share_sticker_img"));
        stickerText = (TextView) findViewById(ResourceUtils.getViewId(context, "bdsocialshare_share_sticker_txt"));
        stickerEdit = (EditText) findViewById(ResourceUtils.getViewId(context, "bdsocialshare_share_sticker_edit"));

        // No layout has run yet inside the constructor, so these positions read 0 and the stored
        // rectangle starts at the origin.
        topParam = this.getTop();
        leftParam = this.getLeft();
        bottomParam = this.getBottom();
        rightParam = this.getRight();

        stickerEdit.addTextChangedListener(new StickerTextWatcher(this));
    }

    /**
     * Delegates to the two-argument constructor, which inflates the child views used by the setters.
     */
    public SocialShareSticker(Context context) {
        this(context, null);
    }

    /**
     * The indices count code points, not chars: "a😀b" with (1, 2) returns the emoji, which is two
     * chars long. Any exception, such as null input or an out-of-range index, returns "".
     */
    public static String safeSubstring(String str, int startIndex, int endIndex) {
        String result = "";
        try {
            int indexStart = str.offsetByCodePoints(0, startIndex);
            int indexEnd = str.offsetByCodePoints(0, endIndex);
            result = str.substring(indexStart, indexEnd);
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public void setOnStrikerListener(OnStrikerListener listener) {
        strikerListener = listener;
    }

    public void setRect(int left, int top, int right, int bottom) {
        this.leftParam = left;
        this.topParam = top;
        this.rightParam = right;
        this.bottomParam = bottom;
    }

    /**
     * Forces the stored rectangle to the given size. The width keeps the right edge, unless that
     * would push left below 0; right=50 with width 80 becomes 0..80. The height keeps the top,
     * unless top + height exceeds containerHeight, in which case the bottom stays and the top
     * moves up.
     */
    public void clampRect(int movableWidth, int movableHeight, int containerWidth, int containerHeight) {
        if (rightParam - leftParam != movableWidth) {
            if (rightParam - movableWidth < 0) {
                leftParam = 0;
                rightParam = movableWidth;
            } else {
                leftParam = rightParam - movableWidth;
            }
        }

        if (bottomParam - topParam != movableHeight) {
            if (topParam + movableHeight > containerHeight) {
                topParam = bottomParam - movableHeight;
            } else {
                bottomParam = topParam + movableHeight;
            }
        }
    }

    public int getLeftParam() {
        return leftParam;
    }

    public int getTopParam() {
        return topParam;
    }

    public int getRighttParam() {
        return rightParam;
    }

    public int getBottomParam() {
        return bottomParam;
    }

    public void setScale(float scale) {
        float originW = stickerImage.getWidth();
        float originH= stickerImage.getHeight();
    }

    /**
     * Parent-relative top-left from the last layout; the editor uses it as the sticker's overlay
     * position and animation start.
     */
    public int[] getStartPoint() {
        return new int[]{this.getLeft(), this.getTop()};
    }

    public int[] getCenterPoint() {
        return new int[]{this.getLeft() + this.getWidth() / 2, this.getTop() + this.getHeight() / 2};
    }

    public void setStickImage(int id) {
        stickerImage.setImageResource(id);
    }

    public void setStickTxt(String str) {
        stickerText.setText(str);
        // Null or whitespace-only text hides the label but keeps its space (INVISIBLE).
        if (str == null || str.trim().length() == 0) {
            stickerText.setVisibility(View.INVISIBLE);
        } else {
            stickerText.setVisibility(View.VISIBLE);
        }
    }

    public void setStickEdit(String str) {
        stickerEdit.setText(str);
    }

    /**
     * true shows the label and removes the field from layout (GONE); false does the opposite.
     */
    public void setTxtShow(Boolean edit) {
        if (edit) {
            stickerText.setVisibility(View.VISIBLE);
            stickerEdit.setVisibility(View.GONE);
        } else {
            stickerText.setVisibility(View.GONE);
            stickerEdit.setVisibility(View.VISIBLE);
        }
    }
    public EditText getEditView(){
        return stickerEdit;
    }

}
