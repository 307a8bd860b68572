/*
 * Draws a row of maxLength boxes across the view and paints the entered character in each, up to 4
 * characters. onSizeChanged sizes each box to the view height and spreads the boxes with an even
 * gap. onDraw reuses one set of bounds by translating the canvas for each box. Delete removes the
 * last character.
 */
package com.baidu.android.app.account.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.TextDrawer;

/**
 * Square number input view: 4 squares drawn in the view, one digit in each.
 */
public class NumSquareTextView extends VerifyCodeEditText {
    private Drawable squareDrawable; //验证码方框的Drawable
    private Rect squareBounds = new Rect();
    private TextDrawer digitRenderer;//管理绘制字符
    private Paint paint;  //文字的画笔
    private float gap;     //验证码方框间的间隙

    public NumSquareTextView(Context context) {
        super(context);
        init();
    }

    public NumSquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumSquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        paint = this.getPaint();
        setLongClickable(false);//设置该项，PopupWindow 提示框不再展示，限定粘贴功能
        maxLength = 4;//设定长度
        initMaxLength();
        digitRenderer = new TextDrawer(paint); //设置实际字符的画笔
        // The drawable has empty bounds until onSizeChanged sets them.
        squareDrawable = getResources().getDrawable(R.drawable.account_verify_square);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Editable text = this.getText();
        final int textLength = text.length();
        // Each box is drawn at the origin after translating by translateX. Example with h=80 and
        // gap=26: boxes start at x=0, 106, 212 and 318.
        int translateX = 0;
        for (int i = 0; i < maxLength; i++) {
	        canvas.save();
	        canvas.translate(translateX, 0);
	        squareDrawable.draw(canvas);
	        int xIncrease = squareBounds.width()
	                + (int) gap;
	        translateX += xIncrease;
	        // Draw with Digit Renderer
	        if (i < textLength) {
		        // Only the first textLength boxes get a character; the remaining boxes are drawn
		        // empty.
		        String digit = String.valueOf(text.charAt(i));
		        digitRenderer.drawText(canvas, squareBounds, digit, true, true);
	        }
	        // restore undoes this box's translate; the offset is carried in translateX instead.
	        canvas.restore();
        }
    }

    /**
     * The new drawable takes the current bounds. Before the first size change these are zero and
     * are set later in onSizeChanged.
     */
    public void setSquareDrawableRes(int resId) {
        Drawable tmp = getResources().getDrawable(resId);
        if (tmp != null) {
            this.squareDrawable = tmp;
            // set Bounds
            squareDrawable.setBounds(squareBounds.left, squareBounds.top,
                    squareBounds.right, squareBounds.bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // First: squareBounds
        int size = h;
        // Each box is square, with its side equal to the view height.
        squareBounds.set(0, 0, size, size);
        // Set Bounds
        squareDrawable.setBounds(squareBounds.left, squareBounds.top,
                squareBounds.right, squareBounds.bottom);
        // Calculate Gap
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // The guard avoids dividing by zero. Example: w=400, h=80, no padding, 4 boxes gives
        // (400-320)/3 = 26, since integer division drops the remainder.
        if (maxLength > 1) {
            gap = (w - paddingLeft - paddingRight - maxLength * size)
                    / (maxLength - 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete is handled here: it always removes the last character and puts the caret at the
        // end, wherever the caret was. On empty text it falls through to super.
        if (keyCode == KeyEvent.KEYCODE_DEL && getText() != null && getText().length() > 0) {
            setText(getText().subSequence(0, getText().length() - 1));
            setSelection(getText().length());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
