/*
 * LinearLayout subclass that also implements View.OnClickListener. Both constructors pass straight
 * through to LinearLayout, and it keeps a private, initially empty list of GrouponData.Groupon
 * items.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 团单折叠列表视图组件
 */
public class FoldDealView extends LinearLayout implements View.OnClickListener {

    public FoldDealView(Context context) {
        super(context);
    }

    public FoldDealView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ArrayList<GrouponData.Groupon> groupons = new ArrayList<>();


    @Override
    public void onClick(View v) {
    }

}
