/*
 * Vertical list of hot-category rows. setCategories rebuilds the rows from an array, filling one
 * inflated row layout per three categories. Each filled cell shows the category name, carries the
 * category object as its tag and shares one click listener instance. A caller registers an
 * OnCategoryClickListener through setOnRecommendClickListener.
 */
package com.baidu.bainuosdk.local.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.resource.ResourceIds;

public class RecommendGrouonView extends LinearLayout {

    OnCategoryClickListener categoryClickListener;
    private View.OnClickListener itemClickListener = new RecommendCategoryClickListener(this);

    public RecommendGrouonView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendGrouonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RecommendGrouonView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context mContext) {
        this.setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * A null or empty array returns early and leaves the existing rows in place.
     */
    public void setCategories(HotCategorys[] categories) {
        if (categories == null || categories.length == 0) {
            return;
        }

        int rowCount;
        // rowCount ends up as the index of the last row, since the loop below runs up to and
        // including it. For 7 categories, 7 / 3 = 2, giving rows 0 to 2. For 6, 6 / 3 = 2 minus 1
        // = 1, giving rows 0 and 1.
        rowCount = categories.length / 3;

        if (categories.length % 3 == 0) {
            rowCount -= 1;
        }
        this.removeAllViews();

        for (int row = 0; row <= rowCount; row++) {
            LinearLayout oneLine = (LinearLayout) AppUtils
                    .inflateFromAppContext(ResourceIds.LayoutIds.recommend_grid_view_item);
            this.addView(oneLine);
            for (int i = 0; i < oneLine.getChildCount(); i++) {
                TextView categoryView = (TextView) oneLine.getChildAt(i);
                // The index uses the row's actual child count while the row count assumes three
                // per row, so the row layout is expected to hold three TextView cells.
                int index = (oneLine.getChildCount() * row + i);
                // Cells past the end of the array are left untouched and keep the visibility set
                // by the inflated layout.
                if (index < categories.length) {
                    HotCategorys category = categories[index];
                    categoryView.setText(category.name);
                    categoryView.setVisibility(VISIBLE);
                    // The tag lets the single shared listener tell which category a click belongs
                    // to.
                    categoryView.setTag(category);
                    categoryView.setOnClickListener(itemClickListener);
                }
            }
        }
    }


    public void setOnRecommendClickListener(OnCategoryClickListener listener) {
        this.categoryClickListener = listener;
    }


    public static interface OnCategoryClickListener {
        public void onCategoryClick(HotCategorys category);
    }

}
