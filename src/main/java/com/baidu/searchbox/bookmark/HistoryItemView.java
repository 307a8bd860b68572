/*
 * Row view for the history list that inflates the history_item layout into itself and keeps
 * references to its child views. Callers fill the row through setters for the top, bottom and
 * top-right text and the left icon, or take the child views through getters and change them
 * directly. Each reference is looked up once in the constructor. An id missing from the layout
 * leaves its field null, and a view of another type makes its cast throw ClassCastException.
 */
package com.baidu.searchbox.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

public class HistoryItemView extends LinearLayout {

    private ImageView leftView;

    private ImageView rightView;

    private TextView topView;

    private LinearLayout topArea;

    private TextView bottomView;

    private TextView topRightView;

    private View newItemView;

    private TextView directoryView;

    private TextView titleDivider;

    public HistoryItemView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, so the lookups below search inside it.
        LayoutInflater.from(context).inflate(R.layout.history_item, this);
        topArea = (LinearLayout) findViewById(R.id.top_title);
        topView = (TextView) findViewById(R.id.top);
        bottomView = (TextView) findViewById(R.id.bottom);
        leftView = (ImageView) findViewById(R.id.favicon);
        rightView = (ImageView) findViewById(R.id.indicator);
        newItemView = findViewById(R.id.new_item);
        topRightView = (TextView) findViewById(R.id.top_right);
        directoryView = (TextView) findViewById(R.id.history_directory);
        titleDivider = (TextView) findViewById(R.id.divider);
    }

    /**
     * getText gives a CharSequence; toString flattens it to a plain String, dropping any styling
     * spans.
     */
    public String getTopText(){
        return topView.getText().toString();
    }

    public String getBottomText(){
        return bottomView.getText().toString();
    }

    public void setTopText(String topText) {
        topView.setText(topText);
    }

    public void setBottomText(String bottomText){
        bottomView.setText(bottomText);
    }

    /**
     * resId is a drawable resource id, passed straight to setImageResource.
     */
    public void setLeftView(int resId) {
        leftView.setImageResource(resId);
    }

    /**
     * Returns the live child view, so changes made through it show in this row at once.
     */
    public ImageView getLeftView() {
        return leftView;
    }

    public ImageView getRightView() {
        return rightView;
    }

    public TextView getBottomView() {
        return bottomView;
    }

    public TextView getTopView() {
        return topView;
    }

    /**
     * Sets the text shown at the top right of the row; source is used only as that text.
     */
    public void setTopRightText(String source) {
        this.topRightView.setText(source);
    }

    public TextView getTopRightView() {
        return topRightView;
    }

    public TextView getDirectoryView() {
        return directoryView;
    }

    public TextView getTitleDivider() {
        return titleDivider;
    }

    public LinearLayout getTopArea() {
        return topArea;
    }

}
