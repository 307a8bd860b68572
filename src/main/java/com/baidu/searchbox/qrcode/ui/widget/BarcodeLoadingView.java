/*
 * A frame overlay that inflates a loading layout by resource name and holds its message text view.
 * show and dismiss only switch visibility between VISIBLE and GONE, and both setMsg overloads
 * replace the message, from a string resource or a plain string.
 */
package com.baidu.searchbox.qrcode.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.utils.ResUtils;

public class BarcodeLoadingView extends FrameLayout {

    private TextView messageView;

    public BarcodeLoadingView(Context context) {
        super(context);
        init();
    }

    public BarcodeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarcodeLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Inflates with attachToRoot set, so the layout becomes this frame's child. The message view
     * can only be found after that step.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(
                ResUtils.getLayoutResId(getContext(), "barcode_loading_layout"), this, true);
        
        messageView = (TextView)findViewById(
                ResUtils.getIdResId(getContext(), "barcode_loading_message"));
    }
    
    public void dismiss(){
        // GONE rather than INVISIBLE, so the overlay also stops taking up layout space.
        setVisibility(View.GONE);
    }
    
    public void setMsg(int resId){
        messageView.setText(resId);
    }
    
    public void setMsg(String msg){
        messageView.setText(msg);
    }
    
    public void show(){
        setVisibility(View.VISIBLE);
    }
    
}
