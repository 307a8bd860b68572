package com.baidu.searchbox.introduction;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.introduction.SlipIntroductionBuilder.SlipIntroductionCallback;
import com.baidu.searchbox.ui.Workspace;

/**
 * Shows the same three image pages and the protocol page as DynamicIntroductionBuilder, but in a
 * ViewPager. Swiping on past the last page, or the entrance button, finishes the introduction.
 */
public class ViewPagerIntroductionBuilder extends IntroductionBuilder {

    private static final int[][] PAGE_IMAGE_RES = new int[][]{
        {R.drawable.introduction_1_deco, R.drawable.introduction_1_text},
        {R.drawable.introduction_2_deco, R.drawable.introduction_2_text},
        {R.drawable.introduction_3_deco, R.drawable.introduction_3_text}};

    SlipIntroductionCallback callback;
    ViewPager viewPager;
    ViewGroup dotsLayout;
    private IntroductionPagerAdapter adapter;
    private int lastIdlePage = -1;

    /**
     * Entry 0 is the SlipIntroductionCallback, as for the other builders.
     */
    @Override
    View createView() {
        if (mInflater == null) {
            return null;
        }
        if (params != null && params.size() > 0) {
            callback = (SlipIntroductionCallback) params.get(0);
        }
        View rootView = mInflater.inflate(R.layout.introduction, container, false);
        rootView.findViewById(R.id.workspace).setVisibility(View.GONE);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        dotsLayout = (ViewGroup) rootView.findViewById(R.id.dots_layout);
        adapter = new IntroductionPagerAdapter(mInflater, callback);
        for (int[] images : PAGE_IMAGE_RES) {
            ViewGroup page = (ViewGroup) mInflater.inflate(R.layout.introduction_page, viewPager, false);
            ((ImageView) page.findViewById(R.id.introduction_decorator)).setImageResource(images[0]);
            ((ImageView) page.findViewById(R.id.introduction_text)).setImageResource(images[1]);
            adapter.addPage(page);
        }
        ViewGroup protocolPage = (ViewGroup) mInflater.inflate(R.layout.introduction_service_protocol, viewPager,
                false);
        protocolPage.findViewById(R.id.introduction_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onFinish(view);
                }
            }
        });
        ((TextView) protocolPage.findViewById(R.id.introduction_service_protocol)).setVisibility(View.INVISIBLE);
        adapter.addPage(protocolPage);
        viewPager.setAdapter(adapter);

        Bundle dotsParam = new Bundle();
        dotsParam.putInt("KEY_POINT_MARGIN", mContext.getResources()
                .getDimensionPixelSize(R.dimen.user_guider_dot_margin));
        dotsParam.putInt("KEY_DOT_RES", R.drawable.dot);
        dotsParam.putInt("KEY_DOT_CURRENT_RES", R.drawable.dot_current);
        Workspace.updateDots(dotsLayout, adapter.getCount(), 0, dotsParam);
        viewPager.setOnPageChangeListener(new ViewPagerPageChangeListener(this, dotsParam));
        return rootView;
    }

    /** The pager keeps the current page itself, so nothing is recorded here. */
    void updateCurrentPage(int position) {
    }

    /** The dots show on the image pages and hide on the protocol page. */
    void updateIndicator(int position) {
        dotsLayout.setVisibility(position == adapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Called when the pager comes to rest. Coming to rest on the last page a second time means the
     * user swiped on past it, which finishes the introduction.
     */
    void onPageIdle(int position) {
        if (position == adapter.getCount() - 1 && lastIdlePage == position && callback != null) {
            callback.onFinish(viewPager);
        }
        lastIdlePage = position;
    }

    @Override
    public void release() {
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
    }
}
