/*
 * A view group that stacks one day and year-month label per DateGroup, placing each at its group's
 * top value but never letting a label overlap the one below it. setDateList only copies the data.
 * The children are built by layoutItems, which onMeasure calls only when there is data and no
 * children yet; after changing the list, a caller has to call layoutItems again. Views removed
 * during a rebuild are pushed onto a stack and popped before any new one is inflated. Child
 * positions are set inside layoutItems itself, since onLayout only logs.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class DateCategoriesStrip extends ViewGroup {
    public static final String TAG = DateCategoriesStrip.class.getSimpleName();
    /**
     * The "& true" leaves this equal to SearchBoxApp.DEBUG.
     */
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    /**
     * Kept in caller order; layoutItems walks it from the last element to the first.
     */
    private List<DateGroup> dateList = new ArrayList<DateCategoriesStrip.DateGroup>();

    /**
     * Both specs are the last ones handed to onMeasure and are reused for measuring children in
     * layoutItems; they are 0 until the first measure pass.
     */
    private int widthSpec;
    private int heightSpec;
    /**
     * Detached item views, reused last-in first-out.
     */
    private Stack<View> recycledViews = new Stack<View>();

    public DateCategoriesStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DateCategoriesStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateCategoriesStrip(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
         if (DEBUG) {
             Log.d(TAG, "------------------onLayout");
         }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (DEBUG) {
            Log.d(TAG, "------------------onMeasure");
        }
        // The specs are stored before building children so that layoutItems measures them against
        // this pass's constraints.
        this.widthSpec = widthMeasureSpec;
        this.heightSpec = heightMeasureSpec;

        // Children are built only once per list, so later measure passes that already have
        // children do not rebuild them.
        if (dateList.size() > 0 && getChildCount() == 0) {
            layoutItems();
        }
    }

  private View obtainItemView() {
      // A popped view keeps its old texts until layoutItems overwrites both labels.
      View itemView = recycledViews.size() > 0 ? recycledViews.pop() : null;
      if (itemView == null) {
          LayoutInflater inflater = (LayoutInflater) getContext()
                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          // Inflating with a null parent leaves the layout params null, which is why layoutItems
          // supplies its own.
          itemView = inflater.inflate(R.layout.date_categories_item, null);
      }
      return itemView;
  }

    private void recycleView(View view) {
        recycledViews.push(view);
    }

    /**
     * Copies the elements, so later edits to the caller's list do not reach the strip; it triggers
     * no relayout.
     */
    public void setDateList(List<DateGroup> list) {
        dateList.clear();
        dateList.addAll(list);
    }



    /**
     * bottom holds the top edge of the label placed just before, which is the one lower on screen;
     * Integer.MIN_VALUE means nothing has been placed yet.
     */
    public void layoutItems() {
        int bottom = Integer.MIN_VALUE;
    // Every current child goes to the recycle stack before removeAllViews detaches them.
    for (int i = 0; i < getChildCount(); i++) {
        recycleView(getChildAt(i));
    }
    removeAllViews();
    if (dateList.size() == 0) {
        return;
    }
    int size = dateList.size();
    // Groups are placed from the last to the first, so each label can only be pushed upward by the
    // one placed before it.
    for (int i = size - 1; i >= 0; i--) {
        DateGroup date = dateList.get(i);
        View childView = obtainItemView();
        ((TextView)childView.findViewById(R.id.txt_date)).setText(date.getDay());
        ((TextView)childView.findViewById(R.id.txt_year_month)).setText(date.getYearMonth());

        ViewGroup.LayoutParams lp = childView.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        // The width is forced to the strip's current width, so getChildMeasureSpec returns an
        // EXACTLY spec of that size, which is 0 before the strip has been laid out.
        lp.width = getWidth();
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly, while MATCH_PARENT or WRAP_CONTENT
        // (negative values) lets the child take its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

            childView.measure(childWidthSpec, childHeightSpec);

            int childTop = date.top;
            // A top above the strip's own getTop() is raised to that value.
            if (childTop < this.getTop()) {
                childTop = this.getTop();
            }
            if (bottom != Integer.MIN_VALUE) {
                // For example, if the previous label sits at 300 and this one wants top 280 with
                // height 40, then overflow = 280 + 40 - 300 = 20, so it moves up to 300 - 40 =
                // 260.
                int overFlow = childTop + childView.getMeasuredHeight() - bottom;
                if (overFlow > 0) {
                    childTop = bottom - childView.getMeasuredHeight();
                }
            }
            // Inserting at index 0 while walking backwards leaves the child order equal to
            // dateList order.
            addView(childView, 0);
            // The left edge stays at the view's current left, which is 0 for a freshly inflated
            // view; the right edge is that left plus the measured width.
            childView.layout(childView.getLeft(), childTop, childView.getLeft()
                    + childView.getMeasuredWidth(), childTop + childView.getMeasuredHeight());
            // This label's top becomes the limit for the next, earlier group.
            bottom = childTop;
    }
    // postInvalidate requests a redraw and may be called off the UI thread.
    this.postInvalidate();
    }

  /**
   * 可绘制日期分组的数据
   */
  public static class DateGroup {

      /**
       * dayStr and yearMonthStr are null until first formatted, then cached.
       */
      private String dayStr;
      private String yearMonthStr;

      /**
       * 顶部的y值
       */
      private int top;
      /**
       * Milliseconds since the epoch, formatted in the default time zone.
       */
      private long dateMillis;

      public String getDay() {
          if (dayStr == null) {
              // "dd" gives a two-digit day, padded with a zero, such as "07".
              dayStr = new SimpleDateFormat("dd").format(new Date(dateMillis));
          }
          return dayStr;
      }

      public String getYearMonth() {
          if (yearMonthStr == null) {
              // Gives a four-digit year, a hyphen and a two-digit month.
              yearMonthStr = new SimpleDateFormat("yyyy-MM").format(new Date(dateMillis));
          }
          return yearMonthStr;
      }

      public DateGroup(int top, long mills) {
          super();
          this.top = top;
          dateMillis = mills;
      }

      @Override
      public String toString() {
          // Calls the getters, so printing a group also fills both caches.
          return "mTop:" + top + "\n" +
                  "mDateSecondMillion：" + dateMillis + "\n" +
                  "mDateStr:" + getDay() + "\n" +
                  "mYearMonthStr:" + getYearMonth();
      }
    }
}
