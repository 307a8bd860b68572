package com.baidu.browser.explore;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

/**
 * The error page of a site opened from a search result: it offers to search the last query
 * together with the site's host instead.
 */
public class BdSearchErrorView extends LinearLayout implements ErrorPageView {

    /** Gets the query that the user chose to search from the error page. */
    public interface EventListener {
        void onErrorPageAutoSearch(String query);
    }

    private final String query;

    private final TextView messageView;

    private final Button searchButton;

    private EventListener eventListener;

    private View.OnTouchListener touchListener;

    /**
     * @param searchQuery the last search's query (with its host, if it had one)
     * @param host the host of the page that failed; it is added to the query
     */
    public BdSearchErrorView(Context context, String searchQuery, String host) {
        super(context);
        query = TextUtils.isEmpty(host) ? searchQuery : searchQuery + " " + host;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setText(R.string.browser_error_page_message);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        searchButton = new Button(context);
        searchButton.setText(context.getString(R.string.browser_search_error_page_search, query));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null && !TextUtils.isEmpty(query)) {
                    eventListener.onErrorPageAutoSearch(query);
                }
            }
        });
        addView(searchButton);
        updateUIForNight(false);
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onTouch(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestory() {
        eventListener = null;
    }

    @Override
    public void updateUIForNight(boolean isNightMode) {
        setBackgroundColor(isNightMode ? Color.rgb(0x19, 0x19, 0x19) : Color.WHITE);
        messageView.setTextColor(isNightMode ? Color.rgb(0x99, 0x99, 0x99) : Color.rgb(0x33, 0x33, 0x33));
    }
}
