/*
 * Base FrameLayout for a search-frame page that gets its query, launch intent and SearchFrame from
 * a host through PageListener, and sends page events and clicked suggestions back the same way.
 * Subclasses implement onSetup and onVisibilityChanged and may override init and onContextReady.
 * While no listener is set, every read falls back to an empty string or null and every
 * notification is silently dropped.
 */
package com.baidu.searchbox.frame.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.frame.SearchFrame;

/**
 * 实现的PageView的抽象类
 */
public abstract class AbsPageView extends FrameLayout {

    /**
     * The single host callback; setPageListener replaces it, and passing null returns the view to
     * the fallback behaviour.
     */
    private PageListener listener = null;

    /**
     * Each constructor calls init right after the FrameLayout constructor, before a subclass's own
     * field initializers and constructor body run, so an init override cannot rely on subclass
     * fields.
     */
    public AbsPageView(Context context) {
        super(context);
        init(context);
    }

    public AbsPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    protected void init(Context context) {

    };


    //////////////////////////////////////////////////////////////////////////////
    //
    //  以下是初始化时，需要一些特定的回调信息
    //
    ////////////////////////////////////////////////////////////////////////////
    public void onContextReady(Context context) {

    }

    /**
     * 设置页面所需的信息
     */
    public abstract void onSetup(Context context);
    /**
     * 当View显示在页面中，或被移出页面时回调
     */
    public abstract void onVisibilityChanged(boolean isVisable);

    //////////////////////////////////////////////////////////////////////////////
    //  对外部数据的读取的操作
    //  外部通过PageListener暴露了一些接口在 AbsPageView上，
    //  如果未设置PageListener，则返回空值，需要处理好
    //////////////////////////////////////////////////////////////////////////////

    /**
     * 当前在搜索框中输入的搜索信息
     * @return 当前的搜索内容，未设置PageListener时返回空串
     */
    protected String getCurQuery() {
        return listener != null ? listener.getCurQuery() : "";
    }

    /**
     * Returns null when no listener is set, unlike getCurQuery, so callers must check before
     * reading extras.
     */
    protected Intent getIntent() {
        return listener != null ? listener.getIntent() : null;
    }

    protected SearchFrame getSearchFrame() {
        return listener != null ? listener.getSearchFrame() : null;
    }


    //////////////////////////////////////////////////////////////////////////////
    //
    //  以下是对外部关联变化通知
    //  指App中对外部暴露，一些事件处理通知，以及View之间的关联通知
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * 给出用户一些相关的事件处理通知
     * 对其他页面的通知
     */
    protected void notifyPageChange(String eventName, int type) {
        // Passes eventName and type through unchanged; the listener defines what they mean.
        if (listener != null) {
            listener.onPageEvent(eventName, type);
        }
    }

    /**
     * 给出用户结果item被点击事件的处理通知
     * @param item 被点击的结果项
     */
    protected void notifyResult(Suggestion item) {
        if (listener != null) {
            listener.onResult(item);
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //  以下是一些接口的抽象定义，其中设计抽象接口接受的参数及所需要的需求
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * 标准PageView的所需要的接口数据，需要实现以下接口
     */
    public interface PageListener {
        void onPageEvent(String eventName, int type);
        void onResult(Suggestion item);
        String getCurQuery();
        Intent getIntent();
        SearchFrame getSearchFrame();
    }

}
