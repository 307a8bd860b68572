/*
 * A RelativeLayout that inflates a header layout into itself and exposes its title TextView for
 * setting the text and a left icon. All three constructors store the context and then run
 * initView, so the child lookup is done before any setter is called.
 */
package com.baidu.searchbox.video.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

/**
 * 个人中心标题view
 */
public class VideoPersonalCenterTitleView extends RelativeLayout {

    private Context mContext;
    private View rootView;

    private TextView titleView;

    public VideoPersonalCenterTitleView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VideoPersonalCenterTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initView();
    }

    public VideoPersonalCenterTitleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        mContext = context;
        initView();
    }
    private void initView(){
        // With attachToRoot true, inflate returns this view, so rootView is the view itself
        // holding the inflated children.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.video_personal_center_header_view, this, true);
        titleView = findChildView(R.id.item_title);
    }

    public void setTitle(String title){
        // Guards against a layout without item_title, where the lookup returns null.
        if(titleView != null){
            titleView.setText(title);
        }
    }

    public void setDrawableLeft(int drawableResId){
        if(titleView != null){
            final Resources r = mContext.getResources();
            Drawable drawableLeft = r.getDrawable(drawableResId);
            // Only the left slot is set; the top, right and bottom drawables are cleared.
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,null,null);
        }
    }

    /**
     * This is an unchecked cast: assigning the result to the wrong view type throws
     * ClassCastException at that assignment.
     */
    private <T extends View> T findChildView(int id) {
        return (T) rootView.findViewById(id);
    }
}
