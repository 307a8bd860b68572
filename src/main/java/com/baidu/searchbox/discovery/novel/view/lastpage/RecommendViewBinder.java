/*
 * Shows up to three recommended books. For each book it inflates a row, binds it with its own
 * RecommendItemBinder, keeps that binder, and adds a divider. The whole section is hidden when
 * there are no books.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.R;

import java.util.ArrayList;
import java.util.List;

class RecommendViewBinder extends LastPageBinder{
    private TextView mTitleView;
    private ViewGroup mContainerView;
    private List<RecommendItemBinder> mItemBinders = new ArrayList<RecommendItemBinder>();

    public void initViews(ViewGroup v) {
        if (v != null && v.getContext() != null) {
            mContainer = v;
            mTitleView = (TextView) v.findViewById(R.id.novel_recommend_title);
            mContainerView = (ViewGroup) v.findViewById(R.id.recommend_container);
            mInited = true;
        } else {
            mInited = false;
        }
    }

    public void bindData(ParsedModel data) {
        if (!canBind(data) || !(data instanceof RecommendList)) {
            return ;
        }

        RecommendList recommendList = (RecommendList) data;
        // maxCount is min(3, length). For example, five books give 3 and zero books give 0, which
        // hides the container.
        int maxCount = 3;
        if (maxCount > recommendList.length()) {
            maxCount = recommendList.length();
        }

        if (maxCount == 0) {
            mContainer.setVisibility(View.GONE);
        } else {
            mContainer.setVisibility(View.VISIBLE);
        }

        mTitleView.setText(recommendList.getTitle());
        LayoutInflater inflater = LayoutInflater.from(mContainer.getContext());

        // Rows are appended from the highest index down. With three books, rows for indexes 2, 1
        // and 0 are added in that order, so the list's third book appears first.
        int i=maxCount-1;
        for(;i>=0;i--) {
            RecommendBook recommendBook = recommendList.getItem(i);
            if (recommendBook == null) continue;

            // Passing false inflates the row with the container's layout parameters without
            // attaching it; the next line adds it.
            ViewGroup recommendContainer = (ViewGroup) inflater.inflate(R.layout.novel_lastpage_single_recommend_layout, mContainerView, false);
            mContainerView.addView(recommendContainer);

            RecommendItemBinder itemBinder = new RecommendItemBinder();
            itemBinder.initViews(recommendContainer);
            itemBinder.bindData(recommendBook);
            // The reader context is set after binding. This still works because BookClickListener
            // reads it only when tapped.
            itemBinder.setReaderContext(mContext);
            mItemBinders.add(itemBinder);

            // A divider follows every row, including the last one added.
            addDivider(mContainerView);
        }
    }
}
