/*
 * Builds the dynamic introduction. createView reads the caller's params, inflates the shared
 * introduction layout, hides its ViewPager and fills its Workspace with three image pages and then
 * a protocol page. Each image page gets a skip button; the last page gets an entrance button and,
 * optionally, a clickable protocol link. Those handlers and the snap and page-change listeners
 * reach back into this builder's package-visible callback, workspace and dotsLayout fields, so
 * readParams must run before setupPages builds them.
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
import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.introduction.SlipIntroductionBuilder.SlipIntroductionCallback;
import com.baidu.searchbox.introduction.view.BubbleDismissListener;
import com.baidu.searchbox.ui.Workspace;

import java.util.ArrayList;
import java.util.List;

public class DynamicIntroductionBuilder extends IntroductionBuilder{

    
    private View rootView;
    private boolean showDots = true;
    /**
     * Comes from params index 1. When false, the protocol text is made INVISIBLE rather than GONE,
     * so it still takes up its layout space.
     */
    private boolean showProtocol;

    /**
     * Package-visible so the listener classes can read it. It stays null when params is empty, and
     * the listeners shown here then drop their events.
     */
    SlipIntroductionCallback callback;
    Workspace workspace;
    ViewGroup dotsLayout;
    /**
     * Pages that implement BubbleDismissListener, kept so that release can notify each one before
     * the views are removed.
     */
    private List<BubbleDismissListener> pageViews;

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * View ids inside introduction_page. Column j of each pageImageRes row is loaded into
     * imageIds[j], so no row may be longer than this array.
     */
    private static int []imageIds = new int[]{R.id.introduction_decorator,R.id.introduction_text};
    /**
     * One row per image page, so the three rows make three pages. Column 0 goes to the decorator
     * view and column 1 to the text view.
     */
    private static int [][]pageImageRes = new int[][]{{R.drawable.introduction_1_deco,R.drawable.introduction_1_text},
        {R.drawable.introduction_2_deco,R.drawable.introduction_2_text},
        {R.drawable.introduction_3_deco,R.drawable.introduction_3_text}};

    /**
     * Params are positional: index 0 must be a SlipIntroductionCallback and index 1 a Boolean. Any
     * other type throws ClassCastException, and a null second element throws NullPointerException
     * on unboxing. params itself must be non-null.
     */
    private void readParams() {
        // 约定：第一个参数为事件监听器，第二个参数为是否显示隐私协议
        if (params.size() > 0) {
            callback = (SlipIntroductionCallback)params.get(0);
        }
        if (params.size() > 1) {
            showProtocol = (Boolean)params.get(1);
        }
    }

    @Override
    View createView() {
        if (mInflater != null) {
            readParams();
            rootView = mInflater.inflate(R.layout.introduction, container, false);

            // The shared layout also holds a ViewPager; only the Workspace is used here, so the
            // pager is taken out of layout.
            rootView.findViewById(R.id.viewpager).setVisibility(View.GONE);
            workspace = (Workspace)rootView.findViewById(R.id.workspace);

            if (APIUtils.hasHoneycomb()) {
                workspace.setAllowTouchEventToChild(true);
            } else { // 低版本系统先播放一个空动画
                playStartAnimation();
            }
            dotsLayout = (ViewGroup)rootView.findViewById(R.id.dots_layout);
            if (!showDots) {
                dotsLayout.setVisibility(View.GONE);
            }
        }
        // setupPages dereferences mInflater, workspace and dotsLayout, so setInflater must have
        // been called before createView.
        setupPages();
        return rootView;
    }

    /**
     * Only logs, and only in debug builds; it returns normally whether or not the check passes.
     */
    private void checkPreconditions() {
        if (dotsLayout == null || workspace == null || mInflater == null || mContext == null) {
                 if(DEBUG)Log.e("IntroductionDynamicBuilder", "preCheck failed please check param is null or not");
        }
    }

    private void setupPages() {
        checkPreconditions();

        // 创建page1-3、隐私协议页
        workspace.setExecuteWhileSnapOut(true);
        ViewGroup pageView = null;
        pageViews = new ArrayList<BubbleDismissListener>();
        // Each page is inflated with the workspace as parent, so its layout params resolve, but it
        // is not attached. addView then appends the pages in row order.
        for (int i = 0; i < pageImageRes.length; i++) {
            pageView = (ViewGroup)mInflater.inflate(R.layout.introduction_page, workspace, false);
            //绑定页面内各控件的事件与数据
            ((ImageView)pageView.findViewById(imageIds[0])).setImageResource(pageImageRes[i][0]);
            // Starts at 1 because column 0 was set just above; for a two-column row this sets only
            // the text image.
            for(int j = 1; j < pageImageRes[i].length; j++){
                ((ImageView)pageView.findViewById(imageIds[j])).setImageResource(pageImageRes[i][j]);
            }
            ImageView skipImage = (ImageView)pageView.findViewById(R.id.introduction_skip_btn);
            skipImage.setImageResource(R.drawable.introduction_skip_btn);
            skipImage.setOnClickListener(new DynamicSkipClickListener(this));
            skipImage.setVisibility(View.VISIBLE);
            workspace.addView(pageView);
            if (pageView instanceof BubbleDismissListener) {
                pageViews.add((BubbleDismissListener)pageView);
            }
        }
        // The protocol page is always the last child. With three image pages the workspace holds
        // four children, indices 0 to 3.
        workspace.addView(createProtocolPage());
        workspace.setCurrentScreen(0);

        Bundle dotsParam = null;
        // Counted from the workspace, so the protocol page gets a dot too: 3 + 1 gives four dots,
        // with dot 0 highlighted.
        int count = workspace.getChildCount();
        // With a single child no dots are drawn and dotsParam stays null, and the snap listener
        // receives that null.
        if (count > 1) {
            dotsLayout.setVisibility(View.VISIBLE);
            dotsParam = new Bundle();
            dotsParam.putInt("KEY_POINT_MARGIN", mContext.getResources()
                    .getDimensionPixelSize(R.dimen.user_guider_dot_margin));
            dotsParam.putInt("KEY_DOT_RES", R.drawable.dot);
            dotsParam.putInt("KEY_DOT_CURRENT_RES", R.drawable.dot_current);
            Workspace.updateDots(dotsLayout, count, 0, dotsParam);
        }

        workspace.setSnapListener(new DynamicSnapListener(this, dotsParam));
        // 页面滚动
        workspace.setOnViewChangedListener(new DynamicPageChangeListener(this));
    }

    private ViewGroup createProtocolPage() {
        ViewGroup protocolPage = (ViewGroup)mInflater.inflate(R.layout.introduction_service_protocol, workspace,
                                                              false);
        // 进入按钮
        ImageView entrance = (ImageView)protocolPage.findViewById(R.id.introduction_entrance);
        entrance.setOnClickListener(new DynamicEntranceClickListener(this));
        // 隐私协议
        TextView protocol = (TextView)protocolPage.findViewById(R.id.introduction_service_protocol);
        if (showProtocol) {
            protocol.setVisibility(View.VISIBLE);
            String protocolText = mContext.getString(R.string.introduction_service_protocol);
            SpannableString protocolTextSpan = new SpannableString(protocolText);
            // Only the last four characters become clickable; a 20-character string gets a span
            // from offset 16 to 20. A string shorter than four characters makes setSpan throw.
            protocolTextSpan.setSpan(new DynamicProtocolSpan(this), protocolText.length() - 4, protocolText.length(),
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
        // All deltas are zero, so nothing moves during the 30 ms. The animation's effect comes
        // entirely from its attached listener.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
        anim.setDuration(30);
        anim.setAnimationListener(new DynamicStartAnimationListener(this));
        workspace.startAnimation(anim);
    }
    
    @Override
    public void release() {
        // Does nothing until createView has built the pages; after that, each collected page is
        // notified before the workspace children are removed.
        if(workspace != null && pageViews != null){
            for(BubbleDismissListener b : pageViews){
                b.onDismiss();
            }
            workspace.removeAllViews();
        }
    }

}
