/*
 * Builds the swipe introduction. createView reads the positional params, inflates the shared
 * layout, hides its ViewPager and fills the Workspace with one page per pageLayouts row and then a
 * protocol page. After that it starts a zero-distance animation. The listener classes read the
 * package-visible callback, workspace, dotsLayout and pageLayouts fields directly, so createView
 * must set them before any event arrives. The nested callback interface is also used by the
 * dynamic builder and the pager adapter.
 */
package com.baidu.searchbox.introduction;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.ui.Workspace;

public class SlipIntroductionBuilder extends IntroductionBuilder{

    /**
     * onFinish receives the entrance view, the workspace or null depending on the caller.
     * onProtocolClick fires when the protocol link is tapped.
     */
    public interface SlipIntroductionCallback {
        public void onShow();
        public void onFinish(View view);
        public void onProtocolClick();
    }

    /**
     * readParams sets this to two rows, so two introduction pages are inflated. Its length also
     * decides whether dots are shown, which needs more than two rows.
     */
    int [][]pageLayouts;
    SlipIntroductionCallback callback;
    Workspace workspace;
    ViewGroup dotsLayout;
    private View rootView;
    private boolean showProtocol;

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Resets pageLayouts every time, then applies the same positional contract as the dynamic
     * builder. params must be non-null, and a null second element throws on unboxing.
     */
    private void readParams() {
        // 约定：第一个参数为事件监听器，第二个参数为是否显示隐私协议
        pageLayouts = new int[][]{{0, 0, 0}, {0, 0}};
        if (params.size() > 0) {
            callback = (SlipIntroductionCallback)params.get(0);
        }
        if (params.size() > 1) {
            showProtocol = (Boolean)params.get(1);
        }
    }

    private void setupPages() {
        checkPreconditions();

        // 创建介绍页、隐私协议页
        View pageView = null;
        for (int i = 0; i < pageLayouts.length; i++) {
            // Layout ids are computed as introduction_one + i, so the page layouts need
            // consecutive resource ids. With two rows this inflates introduction_one and the id
            // right after it.
            pageView = mInflater.inflate(R.layout.introduction_one+i, workspace, false);
            workspace.addView(pageView);
            bindPage(pageLayouts[i], pageView);
        }
        // The protocol page follows the introduction pages, giving three workspace children with
        // two rows.
        workspace.addView(createProtocolPage());
        workspace.setCurrentScreen(0);
        
        Bundle dotsParam = null;
        // Tests the row count, not the child count. With two rows no dots are set up and dotsParam
        // stays null, and SlipSnapListener repeats the same test.
        if (pageLayouts.length > 2) {
            dotsLayout.setVisibility(View.VISIBLE);
            dotsParam = new Bundle();
            dotsParam.putInt("KEY_POINT_MARGIN", mContext.getResources()
                    .getDimensionPixelSize(R.dimen.user_guider_dot_margin));
            dotsParam.putInt("KEY_DOT_RES", R.drawable.dot);
            dotsParam.putInt("KEY_DOT_CURRENT_RES", R.drawable.dot_current);
            Workspace.updateDots(dotsLayout, pageLayouts.length, 0, dotsParam);
        }

        workspace.setSnapListener(new SlipSnapListener(this, dotsParam));

        // 页面滚动
        workspace.setOnViewChangedListener(new SlipPageChangeListener(this));
    }

    private void bindPage(int[] pageLayout, View pageView) {
    }

    private ViewGroup createProtocolPage() {
        ViewGroup protocolPage = (ViewGroup)mInflater.inflate(R.layout.introduction_service_protocol, workspace,
                                                              false);
        // 进入按钮
        ImageView entrance = (ImageView)protocolPage.findViewById(R.id.introduction_entrance);
        entrance.setOnClickListener(new SlipEntranceClickListener(this));
        // 隐私协议
        TextView protocol = (TextView)protocolPage.findViewById(R.id.introduction_service_protocol);
        if (showProtocol) {
            protocol.setVisibility(View.VISIBLE);
            String protocolText = mContext.getString(R.string.introduction_service_protocol);
            SpannableString protocolTextSpan = new SpannableString(protocolText);
            // The last eight characters become the link; a 30-character string gets a span from 22
            // to 30. A string shorter than eight characters makes setSpan throw.
            protocolTextSpan.setSpan(new SlipProtocolSpan(this), protocolText.length() - 8, protocolText.length(),
                                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            protocol.setText(protocolTextSpan);
            protocol.setHighlightColor(Color.TRANSPARENT);
            // The ClickableSpan only receives taps once LinkMovementMethod is set.
            protocol.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            protocol.setVisibility(View.INVISIBLE);
        }

        return protocolPage;
    }
    
    private void playStartAnimation() {
        // All deltas are zero, so nothing moves during the 30 ms. The effect comes from
        // SlipStartAnimationListener.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
        anim.setDuration(30);
        anim.setAnimationListener(new SlipStartAnimationListener(this));
        workspace.startAnimation(anim);
    }

    /**
     * Only logs, and only in debug builds; execution continues either way.
     */
    private void checkPreconditions() {
        if (dotsLayout == null || workspace == null || mInflater == null || mContext == null) {
            if(DEBUG)Log.e("IntroductionSlipBuilder", "preCheck failed please check param is null or not");
          }
    }

    @Override
    View createView() {
        if (mInflater != null) {
            readParams(); // 从参数获取显示数据
            rootView = mInflater.inflate(R.layout.introduction, container, false);

            rootView.findViewById(R.id.viewpager).setVisibility(View.GONE);
            workspace = (Workspace)rootView.findViewById(R.id.workspace);
            dotsLayout = (ViewGroup)rootView.findViewById(R.id.dots_layout);
        }

        setupPages();
        // Unlike the dynamic builder, this runs on every API level and only after the pages are in
        // place.
        playStartAnimation();
        
        return rootView;
    }

    @Override
    public void release() {
        // Removes the pages without notifying them first; before createView it does nothing.
        if(workspace != null){
            workspace.removeAllViews();
        }
    }

}
