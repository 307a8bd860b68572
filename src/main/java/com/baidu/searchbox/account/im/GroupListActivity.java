/*
 * Builds the screen that lists the user's IM groups. onCreate wires the list view, an adapter and
 * a click listener, then starts a load of all groups. The result handler, comparator and click
 * listener are each built with this activity, so the package-level fields and final helpers here
 * are what they can call to sort the data, switch to the empty view and open a chat.
 */
package com.baidu.searchbox.account.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

import java.util.Collections;
import java.util.List;

/**
 * Lists the IM groups that the user is in, newest first; a tap opens the group's chat.
 */
public class GroupListActivity extends ActionBarBaseActivity {
    /** Message type of a group chat window. */
    private static final int GROUP_CHAT_MSG_TYPE = 1;

    List<GroupWrapInfo> mData;
    GroupListAdapter mAdapter;
    private ListView mListView;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_list_layout);
        setActionBarTitle(R.string.group_list_title);
        mListView = (ListView) findViewById(R.id.group_list);
        mEmptyView = findViewById(R.id.group_list_empty);
        mAdapter = new GroupListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new GroupItemClickListener(this));
        // Started last, once the adapter and click listener are set, so a result that arrives
        // finds the list ready.
        new GroupInfoManager().loadAllGroups(new GroupListResultHandler(this));
    }

    @SuppressWarnings("unchecked")
    final void sortByGroupId(List<GroupWrapInfo> list) {
        // A null list is left as it is rather than sorted.
        if (list != null) {
            Collections.sort(list, new GroupIdComparator(this));
        }
    }

    final void showEmptyView(boolean empty) {
        // Exactly one of the two views is visible: true shows the empty view and hides the list.
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    final void launchChatWindow(String groupId, String name) {
        // Type 1 asks for a group chat window, and the listener is told how the launch went.
        ImPluginHelper.invokeGroupChat(groupId, name, GROUP_CHAT_MSG_TYPE,
                new ChatLaunchResultListener(this), null);
    }
}
