/*
 * Friend list (list type 2, named "friend") built on MyFriendFansListBaseView. updateFriendList
 * passes a page of friends to the adapter, refreshes the fast-scroll sections, and switches
 * between a full-height list and a shrunken list with the empty view. It also records the time of
 * the last friend received as the cursor that the base loadMoreData sends. showEmptyView sets up
 * the shared empty view for errors or for having no friends.
 */
package com.baidu.searchbox.account.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.util.Utility;

import java.util.List;

public class MyFriendListView extends MyFriendFansListBaseView {
    /**
     * Shadows the base class's mContext and is set only after the base constructor has run, so
     * during base init this field is still null.
     */
    Context mContext;
    /**
     * Paging cursor; it stays "0" until the first non-empty update.
     */
    private String lastItemTime = "0";
    public MyFriendListView(Context context) {
        super(context);
        initContext(context);
    }

    public MyFriendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public MyFriendListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }

    public void initContext(Context context) {
        mContext = context;
    }
    @Override
    public int getListType() {
        return 2;
    }
    @Override
    public void setLastItemTime(String lastItemTime) {
        this.lastItemTime = lastItemTime;
    }
    @Override
    public String getLastItemTime() {
        return lastItemTime;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestory() {
        super.onDestory();
    }
    @Override
    public void updateFriendList(List<FriendInfo> friendList, boolean isreload) {
        // setData rebuilds the section index, so the wrapped list's sections must be refreshed
        // right after it.
        adapter.setData(friendList, isreload);
        mListView.getWrappedList().refreshSections();
        if (adapter.getCount() > 0) {
            if (DEBUG) {
                Log.d("Socila", "friend refresh ui, has data, set list wrap_parent,set empty gone");
            }
            emptyViewContent.setVisibility(GONE);
            LinearLayout.LayoutParams rete = (LinearLayout.LayoutParams)pullToRefreshListView.getLayoutParams();
            rete.height = LayoutParams.MATCH_PARENT;
            pullToRefreshListView.setLayoutParams(rete);
        } else {
            if (DEBUG) {
                Log.d("Socila", "friend refresh ui, data null, set list 86,set empty visible");
            }
            // With no rows, the list shrinks to 91dp and the EmptyData view is shown.
            LinearLayout.LayoutParams rete = (LinearLayout.LayoutParams)pullToRefreshListView.getLayoutParams();
            rete.height = Utility.dip2px(mContext, 91);
            pullToRefreshListView.setLayoutParams(rete);
            showEmptyView(EmptyType.EmptyData);
        }
        // Pull state follows the incoming list, not the adapter total, so an empty page disables
        // pull-down even if older rows remain. Pull-up loading stays off in both cases.
        if (friendList != null && friendList.size() > 0) {
            pullToRefreshListView.setPullRefreshEnabled(true);
            pullToRefreshListView.setPullLoadEnabled(false);
            if (DEBUG) {
                Log.d("Socila", "fix friend xiala.");
            }
            // The last element's time becomes the cursor that loadMoreData sends next.
            setLastItemTime(friendList.get(friendList.size() - 1).getTime());
        } else {
            pullToRefreshListView.setPullRefreshEnabled(false);
            pullToRefreshListView.setPullLoadEnabled(false);
        }
    }
    @Override
    public String getTypeName() {
        return "friend";
    }

    @Override
    public void showEmptyView(EmptyType EmptyType) {
        emptyViewContent.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        viewContent.setVisibility(VISIBLE);
        if (DEBUG) {
            Log.d("Socila", "friend show emptyview，PullRefresh DisAble");
        }
        pullToRefreshListView.setPullRefreshEnabled(false);
        pullToRefreshListView.setPullLoadEnabled(false);
        switch (EmptyType) {
        case NetError:
        case OpError:
            emptyIconView.setVisibility(View.VISIBLE);
            emptyTitleView.setText(getResources().getString(R.string.common_emptyview_detail_text));
            emptyInfoView.setText(getResources().getString(R.string.magicbox_on_empty_wait));
            emptyReloadButton.setVisibility(View.VISIBLE);
            emptyReloadButton.setText(R.string.magicbox_on_empty_reload);
            emptyReloadButton.setBackgroundResource(R.drawable.common_empty_btn_bg_selector);
            emptyReloadButton.setOnClickListener(new RetryClickListener(this));
            break;
        case EmptyData:
            emptyIconView.setVisibility(View.GONE);
            emptyTitleView.setText(getResources().getString(R.string.sociality_myfriend_nofriend_title));
            emptyInfoView.setVisibility(View.VISIBLE);
            emptyInfoView.setText(getResources().getString(R.string.sociality_myfriend_nofriend_des));
            emptyReloadButton.setText(getResources().getString(R.string.sociality_myfriend_nofriend_clcik));
            emptyReloadButton.setOnClickListener(new AddFriendClickListener(this));
            break;
        default:
            break;
        }
    }



}
