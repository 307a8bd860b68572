/*
 * Action bar for the reader. It inflates novel_action_bar into itself and keeps five child views:
 * a left title, a centred title, two right text buttons and a right image button. Its setters pass
 * text, colors, drawables, listeners and visibility to these views. Every constructor runs init
 * first, and every setter uses the cached views, so if the layout lacks one of the ids, the
 * matching setters throw a NullPointerException.
 */
package com.baidu.searchbox.story.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

public class ReaderActionBar extends RelativeLayout {
    
    private TextView titleText;
    private TextView rightText1;
    private TextView rightText2;
    private ImageView rightImageButton;
    private TextView centerTitleText;
    
    public ReaderActionBar(Context context) {
        super(context);
        init();
    }

    public ReaderActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ReaderActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's views as children of this
     * RelativeLayout, which findViewById then searches.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.novel_action_bar,this);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText1 = (TextView) findViewById(R.id.right_text_btn1);
        rightText2 = (TextView) findViewById(R.id.right_text_btn2);
        rightImageButton = (ImageView) findViewById(R.id.right_img_btn);
        centerTitleText = (TextView)findViewById(R.id.title_text_center);
    }

    /**
     * Takes literal text despite the parameter name; the int overload below resolves a string
     * resource and delegates here.
     */
    public void setTitle(String textId) {
        titleText.setText(textId);
    }

    public void setCenterTitle(String textId) {
        centerTitleText.setText(textId);
    }
    
    /**
     * Expects a color resource id and resolves it, whereas setTitleColor takes a color value that
     * is already resolved.
     */
    public void setCenterTitleColor(int color){
    	centerTitleText.setTextColor(getResources().getColor(color));
    }
    
    public void setTitle(int textId) {
        setTitle(getResources().getString(textId));
    }
    
    public void setCenterTitle(int textId) {
        setCenterTitle(getResources().getString(textId));
    }

    public void setTitleColor(int colorId) {
        titleText.setTextColor(colorId);
    }
    
    /**
     * The left zone is the title TextView itself, so a click anywhere on the title fires this
     * listener.
     */
    public void setLeftZoneOnClickListener(OnClickListener listener) {
        titleText.setOnClickListener(listener);
    }

    /**
     * A resId of 0 clears the left drawable. setCompoundDrawables draws nothing for a drawable
     * without bounds, so the bounds are first set to its intrinsic size. The selected state is
     * reset on every call.
     */
    public void setLeftZoneImageSrc(int resId) {
        Drawable d = resId!=0 ? getResources().getDrawable(resId) : null;
        if (d != null){
            d.setBounds(0, 0, d.getIntrinsicWidth(),d.getIntrinsicHeight());
        }
        titleText.setCompoundDrawables(d,null,null,null);
        titleText.setSelected(false);
    }

    public void setLeftZoneImageBackgroundSrc(int resId) {
        titleText.setBackgroundResource(resId);
    }

    /**
     * The selected state lets state-list drawables and backgrounds on the title show their
     * selected variant.
     */
    public void setLeftZoneImageSelected(boolean enable) {
        titleText.setSelected(enable);
    }

    public void setRightTextBtn1Listener(OnClickListener listener) {
        rightText1.setOnClickListener(listener);
    }
    
    public void setRightTextBtn2Listener(OnClickListener listener) {
        rightText2.setOnClickListener(listener);
    }

    public void setRightImgBtnListener(OnClickListener listener) {
        rightImageButton.setOnClickListener(listener);
    }

    public void setRightTextBtn1Bg(int resId) {
        rightText1.setBackgroundResource(resId);
    }
    
    public void setRightTextBtn2Bg(int resId) {
        rightText2.setBackgroundResource(resId);
    }

    /**
     * The ByRes variants resolve a color resource; the two further below take a color value as it
     * is.
     */
    public void setRightTextBtn1TextColorByRes(int resId) {
        int color = getResources().getColor(resId);
        rightText1.setTextColor(color);
    }
    
    public void setRightTextBtn2TextColorByRes(int resId) {
        int color = getResources().getColor(resId);
        rightText2.setTextColor(color);
    }

    public void setRightTextBtn1TextColor(int color) {
        rightText1.setTextColor(color);
    }
    
    public void setRightTextBtn2TextColor(int color) {
        rightText2.setTextColor(color);
    }

    /**
     * Each button has three text overloads, taking a string resource id, a String or a
     * CharSequence; a String argument binds to the String overload.
     */
    public void setRightTextBtn1Text(int resId) {
        rightText1.setText(getResources().getString(resId));
    }
    
    public void setRightTextBtn2Text(int resId) {
        rightText2.setText(getResources().getString(resId));
    }

    public void setRightTextBtn1Text(String str) {
        rightText1.setText(str);
    }
    
    public void setRightTextBtn2Text(String str) {
        rightText2.setText(str);
    }

    public void setRightTextBtn1Enable(boolean enable) {
        rightText1.setEnabled(enable);
    }
    
    public void setRightTextBtn2Enable(boolean enable) {
        rightText2.setEnabled(enable);
    }
    
    public void setRightTextBtn1Text(CharSequence text){
        rightText1.setText(text);
    }
    
    public void setRightTextBtn2Text(CharSequence text){
        rightText2.setText(text);
    }

    /**
     * The drawable goes to the left of the text, and null removes it. Bounds are set for the same
     * reason as in setLeftZoneImageSrc.
     */
    public void setRightTextBtn2Drawable(Drawable leftDrawable) {
        if (leftDrawable != null){
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(),leftDrawable.getIntrinsicHeight());
        }
        rightText2.setCompoundDrawables(leftDrawable,null,null,null);
    }

    public void setRightTextBtn1Drawable(Drawable leftDrawable) {
        if (leftDrawable != null){
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(),leftDrawable.getIntrinsicHeight());
        }
        rightText1.setCompoundDrawables(leftDrawable,null,null,null);
    }

    public void setRightImgBtnSrc(int resId) {
        rightImageButton.setImageResource(resId);
    }

    public void setRightImgBtnSrc(Drawable src) {
        rightImageButton.setImageDrawable(src);
    }

    public void setRightImgBtnBg(int resId) {
        rightImageButton.setBackgroundResource(resId);
    }

    /**
     * setBackground exists only from API 16, so older devices use the deprecated
     * setBackgroundDrawable; the annotation silences the lint check for the newer call.
     */
    @SuppressLint("NewApi")
    public void setRightImgBtnBg(Drawable bg) {
        if (Build.VERSION.SDK_INT >= 16) {
            rightImageButton.setBackground(bg);
        } else {
            rightImageButton.setBackgroundDrawable(bg);
        }
    }

    /**
     * paddingId is a dimension resource. getDimension returns pixels as a float and the cast
     * truncates, so 12.75 becomes 12 on all four sides.
     */
    public void setRightImgPadding(int paddingId) {
        int padding = (int)this.getResources().getDimension(paddingId);
        rightImageButton.setPadding(padding, padding, padding, padding);
    }

    /**
     * GONE also frees the space of these buttons in the RelativeLayout, which INVISIBLE would not.
     */
    public void hideRightButtons() {
        rightImageButton.setVisibility(View.GONE);
        rightText1.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
    }
    
    public View getRightImageView() {
        return rightImageButton;
    }
}
