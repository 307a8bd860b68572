/*
 * Grid view for settings quick entries that draws divider lines between cells after its children.
 * dispatchDraw derives the column count from a fixed column width and the row count from the child
 * count, then hands each line to drawGridLine, which clamps it to the padded area.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.GridView;

import com.baidu.searchbox.R;

public class SettingsQuickEntryGridView extends GridView {
    public SettingsQuickEntryGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SettingsQuickEntryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsQuickEntryGridView(Context context) {
        super(context);
    }

    // Draws divider lines between the grid cells on top of the children.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        super.dispatchDraw(canvas);
        canvas.restore();
        // Example: content 300 px wide with a 100 px column width gives 3 columns; 7 children give
        // (7 + 3 - 1) / 3 = 3 rows by ceiling division, and each cell is 100 px wide and a third
        // of the height tall.
        int colw = getResources().getDimensionPixelSize(R.dimen.settings_quick_entry_gridview_column_width);
        int w = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int h = (getHeight() - getPaddingTop()) - getPaddingBottom();
        int col = w / colw;
        int row = col > 0 ? ((getChildCount() + col) - 1) / col : 0;
        // No lines are drawn when the content is narrower than one column or there are no
        // children, which also keeps the divisions below from dividing by zero.
        if (col < 1) {
            return;
        }
        if (row < 1) {
            return;
        }
        int stepX = w / col;
        int stepY = h / row;
        Paint p = new Paint();
        int y = getPaddingTop();
        int n = 0;
        while (n < row) {
            int x = getPaddingLeft();
            for (int i = 0; i < col; i++) {
                // Vertical lines sit one pixel inside each cell's right edge and are skipped for
                // the last column; horizontal lines likewise skip the last row, so the outer
                // border is not drawn.
                if (i < col - 1) {
                    p.setColor(getResources().getColor(R.color.settings_quick_entry_dark));
                    drawGridLine(canvas, ((x + stepX) - 1) - 0, y, ((x + stepX) - 1) - 0, y + stepY, p);
                }
                if (n < row - 1) {
                    p.setColor(getResources().getColor(R.color.settings_quick_entry_dark));
                    drawGridLine(canvas, x, ((y + stepY) - 1) - 0, x + stepX, ((y + stepY) - 1) - 0, p);
                }
                if (i < col) {
                    x += stepX;
                }
            }
            if (n < row) {
                y += stepY;
            }
            n++;
        }
    }

    // Clamps the line to the padded content area before drawing it.
    private void drawGridLine(Canvas canvas, int startX, int startY, int stopX, int stopY, Paint p) {
        int x1 = getPaddingLeft();
        int x2 = getWidth() - getPaddingRight();
        int y1 = getPaddingTop();
        int y2 = getHeight() - getPaddingBottom();
        if (startX < x1) {
            startX = x1;
        } else if (startX > x2) {
            startX = x2;
        }
        if (stopX < x1) {
            stopX = x1;
        } else if (stopX > x2) {
            stopX = x2;
        }
        if (startY < y1) {
            startY = y1;
        } else if (startY > y2) {
            startY = y2;
        }
        if (stopY < y1) {
            stopY = y1;
        } else if (stopY > y2) {
            stopY = y2;
        }
        canvas.drawLine((float) startX, (float) startY, (float) stopX, (float) stopY, p);
    }
}
