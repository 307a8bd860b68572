/*
 * An abstract RelativeLayout base that records, in two private flags, that a layout pass and a
 * draw pass have each happened, and logs every pass when the global debug flag is on.
 * setOnFloppyClickListener stores a listener in a private field.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * A class represent the floppy view
 * 
 */
public abstract class FloppyPageView extends RelativeLayout {
    // for log
    private static final boolean DEBUG = 
            AppContextHolder.GLOBAL_DEBUG;

    // laidout flag
    private boolean laidOut = false;
    // drawn flag
    private boolean drawn = false;

    /**
     * Constructor
     * 
     * @param context
     */
    public FloppyPageView(Context context) {
        super(context);
    }

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     */
    public FloppyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public FloppyPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Floppy Click Listener
     */
    public interface FloppyClickListener {
    }
    
    private FloppyClickListener floppyClickListener = null;
    
    public void setOnFloppyClickListener(FloppyClickListener l) {
        floppyClickListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (DEBUG)
            Log.d("FloppyPageView", "onLayout");
        // Set after the superclass has placed the children and never cleared, so it stays true
        // from the first layout on.
        laidOut = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (DEBUG)
            Log.d("FloppyPageView", "dispatchDraw");
        // Set only after the children have been drawn, so it turns true at the end of the first
        // draw pass.
        drawn = true;
    }
}
