/*
 * Fills the shared friend and fans list base with fans data: it reports list type 3 under the name
 * "fans", keeps the time of the last row as the paging cursor, and switches between the list and
 * an empty view. updateFriendList passes the rows to the adapter, moves the cursor forward, and
 * then chooses the list or the empty view from the adapter's total count. showEmptyView turns off
 * both pull directions and fills the empty view with either a reload button, after a network or
 * operation error, or a no-fans message whose button gets FansEditClickListener.
 */
package com.baidu.searchbox.account.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.account.friend.data.FriendInfo;

import java.util.List;

/**
 * The fans tab of {@link PersonalFriendActivity} (list type 3): fans are paged from the server,
 * newest first; pulling up loads the next page while the server has more.
 */
public class MyFansListView extends MyFriendFansListBaseView {
    /** Time of the last fan shown, the cursor of the next page. */
    private String lastItemTime = "0";

    public MyFansListView(Context context) {
        super(context);
    }

    public MyFansListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getListType() {
        return 3;
    }

    @Override
    public String getTypeName() {
        return "fans";
    }

    @Override
    public String getLastItemTime() {
        // Stays "0" until a page of fans arrives.
        return lastItemTime;
    }

    @Override
    public void setLastItemTime(String lastItemTime) {
        this.lastItemTime = lastItemTime;
    }

    /**
     * A pull down replaces the rows, a pull up appends them; with no rows at all the empty view
     * shows.
     */
    @Override
    public void updateFriendList(List<FriendInfo> list, boolean isreload) {
        adapter.setData(list, isreload);
        if (list != null && list.size() > 0) {
            // The cursor moves only on a non-empty page; a null or empty page keeps the previous
            // cursor.
            setLastItemTime(list.get(list.size() - 1).getTime());
        }
        // Decides by the adapter's total count, not by this page alone, so an empty pull-up page
        // after earlier rows still shows the list.
        if (adapter.getCount() > 0) {
            if (DEBUG) {
                Log.d("Socila", "fans refresh ui, has data");
            }
            emptyViewContent.setVisibility(GONE);
            viewContent.setVisibility(VISIBLE);
            pullToRefreshListView.setVisibility(VISIBLE);
            // Pull-down is turned back on here because showEmptyView turns it off; pull-up is not
            // turned back on here.
            pullToRefreshListView.setPullRefreshEnabled(true);
        } else {
            showEmptyView(EmptyType.EmptyData);
        }
    }

    @Override
    public void showEmptyView(EmptyType emptyType) {
        emptyViewContent.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        viewContent.setVisibility(VISIBLE);
        // Both pulls are disabled, so the list cannot be pulled while the empty view shows.
        pullToRefreshListView.setPullRefreshEnabled(false);
        pullToRefreshListView.setPullLoadEnabled(false);
        switch (emptyType) {
            // Network and operation errors share one message and a reload button.
            case NetError:
            case OpError:
                emptyIconView.setVisibility(View.VISIBLE);
                emptyTitleView.setText(getResources().getString(R.string.common_emptyview_detail_text));
                emptyInfoView.setText(getResources().getString(R.string.magicbox_on_empty_wait));
                emptyReloadButton.setVisibility(View.VISIBLE);
                emptyReloadButton.setText(R.string.magicbox_on_empty_reload);
                emptyReloadButton.setOnClickListener(new FansRefreshClickListener(this));
                break;
            // For no fans, the icon is hidden and the button gets FansEditClickListener instead of
            // the reload listener.
            case EmptyData:
                emptyIconView.setVisibility(View.GONE);
                emptyTitleView.setText(getResources().getString(R.string.sociality_myfans_nofans_title));
                emptyInfoView.setVisibility(View.VISIBLE);
                emptyInfoView.setText(getResources().getString(R.string.sociality_myfans_nofans_des));
                emptyReloadButton.setVisibility(View.VISIBLE);
                emptyReloadButton.setText(R.string.sociality_myfans_nofans_click);
                emptyReloadButton.setOnClickListener(new FansEditClickListener(this));
                break;
            // Any other empty type changes only the visibilities set above.
            default:
                break;
        }
    }
}
