/*
 * Vertical alphabet index bar that draws a column of letters, each given an equal share of the
 * height. A touch maps the finger's y position to a letter index and reports that letter through
 * TouchLetterListener; the letter stays highlighted while touched and the highlight clears on
 * release. Letters passed to setLetters are kept in static fields and swapped in at the next draw,
 * so every instance shares one letter set.
 */
package com.baidu.bainuosdk.local.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.bainuosdk.local.util.ScreenUtil;

/**
 * 城市列表右侧字母滑动条 
 *
 */
public class CitySlideBar extends View {
    
    /**
     * Static and replaced inside onDraw, so a custom set stays in effect for bars created later.
     */
    public static String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    
    /** 外部设置的自定义字母，下次绘制时替换默认字母*/
    public static String[] customLetters;
    private Paint paint = new Paint();
    private TouchLetterListener touchListener;
    private boolean touching = false;
    /**
     * -1 means no letter is highlighted.
     */
    private int selectedIndex = -1;
    private int textSize = ScreenUtil.dpToPx(10.0F);
    public boolean lettersChanged;

    public CitySlideBar(Context context) {
        super(context);

    }

    public CitySlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The swap happens here rather than in setLetters, so touch handling keeps using the old
        // letters until the bar has been drawn once.
        if (lettersChanged && customLetters != null && customLetters.length > 0) {
            letters = customLetters;
            this.lettersChanged = false;
        }
        int width = getWidth();
        // Half the text size is trimmed from the height. Example: a height of 280 px, textSize 30
        // and 27 letters give (280-15)/27 = 9 px per row with integer division.
        int height = getHeight() - textSize / 2;
        int singleHeight = height / letters.length;
        if (touching) {
            canvas.drawColor(Color.parseColor("#1E000000"));
        }
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#FF4987"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            if (i == selectedIndex) {
            	paint.setColor(Color.parseColor("#F88701"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // y is the text baseline at the bottom of row i, so row 0's text sits within the first
            // singleHeight pixels.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // The reset also clears the highlight settings, which is why every paint setting is
            // applied again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        
        final int height = getHeight();
        if(height > 0) {
            // Uses the full height, unlike onDraw. Example: y 150 in a 300 px bar with 27 letters
            // gives (int) 13.5 = 13. A y at least one row above the top gives a negative index,
            // and a y below the bottom gives 27 or more.
            final int selectedIndex = (int) (event.getY() / height * letters.length) ;
            int lastSelectedIndex = this.selectedIndex;
            switch (event.getAction()) {
                // On release the letter is reported even if it has not changed, with touching now
                // false. Indexes outside the array are reported as "#" or "Z".
                case MotionEvent.ACTION_UP:
                    touching = false;
                    this.selectedIndex = -1;
                    if (null != this.touchListener) {
                        if (selectedIndex < 0) {
                            touchListener.onLetterChanged(touching, "#");
                        }
                        else if (selectedIndex >= 0 && selectedIndex < letters.length) {
                            touchListener.onLetterChanged(touching, letters[selectedIndex]);
                        }
                        else if (selectedIndex >= letters.length) {
                            touchListener.onLetterChanged(touching, "Z");
                        }
                    }
                    invalidate();

                    break;
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    // Reports only when the index differs from the last highlighted one and lies
                    // inside the array, so the same letter does not trigger repeat callbacks.
                    if (lastSelectedIndex != selectedIndex && null !=touchListener && selectedIndex >= 0 && selectedIndex < letters.length) {

                        this.selectedIndex = selectedIndex;
                        touchListener.onLetterChanged(touching, letters[selectedIndex]);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastSelectedIndex != selectedIndex && null !=touchListener && selectedIndex >= 0 && selectedIndex < letters.length) {
                        this.selectedIndex = selectedIndex;
                        touchListener.onLetterChanged(touching, letters[selectedIndex]);
                        invalidate();
                    }
  
                    break;
                default:
                    break;
            }
        }
        // Always consumes the event, so the bar keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    public void setOnTouchLetterChangeListenner(TouchLetterListener touchLetterListener) {
        this.touchListener = touchLetterListener;
    }

    public static interface TouchLetterListener {

        /**
         * 字母变更回调
         * @param touching 是否正在触摸
         * @param letter 当前字母
         */
        public void onLetterChanged(boolean touching, String letter);
    }
    
    public void setLetters(String[] letters) {
        // Null or empty arrays are ignored, and the current letters are kept.
        if (letters != null && letters.length > 0) {
            customLetters = letters;
            this.lettersChanged = true;
            invalidate();
        }
    }

}
