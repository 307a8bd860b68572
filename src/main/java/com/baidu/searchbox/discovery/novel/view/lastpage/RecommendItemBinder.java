/*
 * Fills one recommended-book row from a RecommendBook and makes the row open the book's URL when
 * tapped. It is created, initialised and bound by RecommendViewBinder for each shown book.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.discovery.novel.view.NovelTemplateImageCover;

class RecommendItemBinder extends LastPageBinder {
    private NovelTemplateImageCover mCoverView;
    private TextView mBookNameView;
    private TextView mSubTitleView;
    private TextView mDescriptionView;

    public void initViews(ViewGroup v) {
        if (v != null && v.getContext() != null) {
            mContainer = v;
            mCoverView = (NovelTemplateImageCover) v.findViewById(R.id.recommend_pic);
            mBookNameView = (TextView) v.findViewById(R.id.book_name);
            mSubTitleView = (TextView) v.findViewById(R.id.book_sub_title);
            mDescriptionView = (TextView) v.findViewById(R.id.book_description);
            mInited = true;
        } else {
            mInited = false;
        }
    }

    /**
     * Joins the non-empty parts with " | ", adding a separator only after earlier text. For
     * example, ("A", "", "C") gives "A | C", and three empty values give "".
     */
    private String joinInfo(String authorName, String category, String status) {
        StringBuilder overview = new StringBuilder();
        boolean hasPreviousContent = false;

        if (!TextUtils.isEmpty(authorName)) {
            overview.append(authorName);
            hasPreviousContent = true;
        }
        if (!TextUtils.isEmpty(category)) {
            if (hasPreviousContent) {
                overview.append(" | ");
            }
            overview.append(category);
            hasPreviousContent = true;
        }
        if (!TextUtils.isEmpty(status)) {
            if (hasPreviousContent) {
                overview.append(" | ");
            }
            overview.append(status);
        }

        return overview.toString();
    }

    public void bindData(ParsedModel data) {
        // Models of any other type are ignored, as are models that fail canBind.
        if (!canBind(data) || !(data instanceof RecommendBook)) {
            return ;
        }

        RecommendBook recommendBook = (RecommendBook) data;

        mBookNameView.setText(recommendBook.getBookName());
        mSubTitleView.setText(joinInfo(recommendBook.getAuthorName(), recommendBook.getCategory(), recommendBook.getStatus()));
        mDescriptionView.setText(recommendBook.getRecommendWords());
        // The image URL may be an empty string when the book had no imageurl.
        mCoverView.setImageUrl(recommendBook.getImageUrl());

        String url = recommendBook.getUrl();
        // Each bind attaches a new listener that replaces the previous one. The listener reads
        // this binder's reader context only when tapped.
        mContainer.setOnClickListener(new BookClickListener(this, url));
    }
}
