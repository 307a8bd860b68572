/*
 * ListView whose context is wrapped in the novel_listview_fast_scroll theme, so its fast scroll
 * styling comes from that theme. On older platforms it also patches the scroller's thumb.
 */
package com.baidu.searchbox.story.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.searchbox.R;

import java.lang.reflect.Field;

import com.baidu.android.common.util.APIUtils;

public class ThemedFastScrollListView extends ListView {
	
    public ThemedFastScrollListView(Context context) {
        // The wrapper is built inside the super call because nothing may run before it; the helper
        // gets the unwrapped context.
        super(new ContextThemeWrapper(context, R.style.novel_listview_fast_scroll));
        setupFastScrollForPreHoneycomb(context);
    }
    
    public ThemedFastScrollListView(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.novel_listview_fast_scroll), attrs);
        setupFastScrollForPreHoneycomb(context);
    }
    
    public ThemedFastScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(new ContextThemeWrapper(context, R.style.novel_listview_fast_scroll), attrs, defStyle);
        setupFastScrollForPreHoneycomb(context);
    }
    
    // Before Honeycomb the fast scroll thumb can only be replaced through reflection
    private void setupFastScrollForPreHoneycomb(Context context) {
        if (!APIUtils.hasHoneycomb()) {
            try {
                Field f = AbsListView.class.getDeclaredField("mFastScroller");
                f.setAccessible(true);
                // Reads the private scroller. If fast scroll is off, the scroller is null and the
                // set below throws, which the catch absorbs.
                Object o = f.get(this);
                f = f.getType().getDeclaredField("mThumbDrawable");
                f.setAccessible(true);
                f.set(o, context.getResources().getDrawable(R.style.novel_listview_fast_scroll));
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }
    
}
