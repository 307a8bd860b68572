/*
 * Lays out recommend words as tappable items in an upper and a lower row inside a horizontal
 * scroller. Each word is a JSON string: its "sug" value is the shown text, and its "row" value,
 * which defaults to 1, picks the row. Items are rebuilt only by updateUIForNight, which stores the
 * night flag and then flattens the inherited wordLists into one indexed sequence, so bindData must
 * have set wordLists first. Touches go to a ScrollTouchListener and clicks to a
 * ScrollClickListener, and each of them is given this view.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Shows recommend words in two horizontally scrolling rows.
 */
public class RecommendScrollView extends RecommendStyleBaseView {
    private HorizontalScrollView scrollView;
    private LinearLayout.LayoutParams itemLayoutParams;

    private LinearLayout upRowLayout, downRowLayout;
    private int textColor;
    private boolean mIsNightMode;
    boolean initialized = false;

    public RecommendScrollView(Context context) {
        super(context);
        init(context);

    }

    public RecommendScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflating into this view attaches the layout as its children, so the findViewById
        // lookups that follow can find the scroller and both rows.
        LayoutInflater.from(context).inflate(R.layout.recommended_scroll, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.recommend_horizontal_scroll_view);
        setupTouchListener();
        mIsNightMode = false;
        // Night text color is applied to items only while mIsNightMode is true; day items keep the
        // color set in their layout.
        textColor = context.getResources().getColor(R.color.recommend_scroll_white)   ;
        upRowLayout = (LinearLayout) findViewById(R.id.up_layout);
        downRowLayout = (LinearLayout) findViewById(R.id.down_layout);
        // The params are built once and shared by every item that refreshItems adds.
        initLayoutParams();
        initialized = true;
    }


    private void setupTouchListener(){
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
    }

    /**
     * create item that shows one recommend word
     * @param recommendWord JSON string of the recommend word
     * @param position index of the word
     * @return the item view
     */
    private View createItemView(String recommendWord, int position){
        // Inflated with a null parent, so the item gets its layout params only when refreshItems
        // adds it with itemLayoutParams.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.recommended_scroll_item, null);
        TextView itemTextView = (TextView) itemView.findViewById(R.id.recommend_text_view);
        if(mIsNightMode){
            itemView.setBackgroundResource(R.drawable.recommend_guide_scroll_item_background_night);
            itemTextView.setTextColor(textColor);
        }
        // If the word is not valid JSON the text stays as inflated, but the item is still returned
        // and can be clicked.
        try {
            JSONObject obj = new JSONObject(recommendWord);
            String sug = obj.optString("sug");
            itemTextView.setText(sug);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener gets the raw JSON string and the flat index, so the whole word, not only
        // its sug text, reaches the click handling.
        itemView.setOnClickListener(new ScrollClickListener(this,recommendWord, position));
        return itemView;
    }

    private void initLayoutParams(){
        itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.gravity = Gravity.CENTER;
        // Three dp on each side gives six dp between neighbouring items.
        itemLayoutParams.rightMargin = Utility.dip2px(getContext(), 3);
        itemLayoutParams.leftMargin = Utility.dip2px(getContext(), 3);
    }

    /**
     * refresh recommend views in this scroll view
     */
    private void refreshItems(){
        int size = 0;
        List<String> wordList = new ArrayList<String>();
        // wordLists must already be set by bindData, since a null list fails here. The lists are
        // flattened so that indices run across all lines; for example, lines of 3 and 2 words give
        // indices 0 to 4.
        for(List<String> lines : wordLists) {
            size += lines.size();
            wordList.addAll(lines);
        }
        // Old items are cleared first so that repeated calls, such as one for each night-mode
        // switch, do not duplicate items.
        if(upRowLayout != null)upRowLayout.removeAllViews();
        if(downRowLayout != null)downRowLayout.removeAllViews();
        for(int index = 0; index < size; index ++){
            JSONObject obj = null;
            try {
                obj = new JSONObject(wordList.get(index));
                // The row defaults to 1, and any other value, such as 2 or 0, sends the item to
                // the lower row. A word that is not valid JSON is skipped, but its index is still
                // used up.
                int row = obj.optInt("row", 1);
                if(row == 1){
                    upRowLayout.addView(createItemView(wordList.get(index), index), itemLayoutParams);
                }else{
                    downRowLayout.addView(createItemView(wordList.get(index), index), itemLayoutParams);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void updateUIForNight(boolean isNight) {
        this.mIsNightMode = isNight;
        // Rebuilds every item because night styling is applied only when an item is created.
        refreshItems();
    }
}
