/*
 * Shows all comments on a book, which is picked by the "gid" intent extra, and loads them in pages
 * of 20 through CommentTask. When no user name is stored, UserNameTask runs first instead. Results
 * come back through callback objects that are given this activity, and through numbered messages
 * to uiHandler. These helpers share the fields comments, commentIds, loadOffset and commentCount.
 * A comment returned from request 0 is added locally at the top, stamped with the current time and
 * zero up-votes, and the count is raised.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.story.NovelUtility;
import com.baidu.searchbox.story.data.Comment;
import com.baidu.searchbox.story.task.CommentTask;
import com.baidu.searchbox.story.task.UserNameTask;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiscoveryNovelCommentActivity extends ActionBarBaseActivity {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Held in display order, so a comment added in onActivityResult goes to index 0.
     */
    List<Comment> comments = new ArrayList<Comment>();
    /**
     * Passed as the page number of the next CommentTask load.
     */
    int loadOffset = 0;
    int commentCount = 0;

    /**
     * Ids of the comments held locally, including any that were added locally.
     */
    Set<String> commentIds = new HashSet<String>();
    Set<String> pendingIds = new HashSet<String>();

    View errorView;
    View mLoadingView;
    LinearLayout emptyView;
    PullToRefreshListView refreshListView;
    ListView mListView;
    NovelCommentAdapter commentAdapter = null;
    /**
     * Used as the id of a returned comment whose id is "0".
     */
    int tempCommentId = 1;

    BdActionBar mTitleBar;

    String mUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchBoxInitHelper.getInstance(this).initBWebkitSync() ;
        Intent intent = getIntent();
        int enterResid = R.anim.slide_in_from_right;
        // Falls back to sliding in from the right when there is no intent or no
        // "enter_anim_starting" extra.
        if(intent != null)
            enterResid = intent.getIntExtra("enter_anim_starting", R.anim.slide_in_from_right);
        setPendingTransition(enterResid, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        setContentView(R.layout.discovery_novel_comment_layout);
        setActionBarBackground(
                R.drawable.novel_titile_bar_bg,
                BdActionBar.ActionbarTemplate.WHITE_TITLE_TEMPLATE);

        //自定义标题栏
        mTitleBar = getBdActionBar();
        mTitleBar.setTitle(getString(R.string.novel_all_comment));
        mTitleBar.setRightTxtZone1Visibility(View.VISIBLE);
        mTitleBar.setRightTxtZone1Text(R.string.novel_comment);
        mTitleBar.setTxtZoneBackgroundResource(R.drawable.novel_titlebar_add_comment_bg_selector);
        mTitleBar.setRightTxtZone1OnClickListener(new WriteCommentClickListener(this));

        // Read before initViews so that the adapter gets the name as it is built.
        mUserName = NovelUtility.getUserName(this);

        initViews();

        // An empty name sends the first load through UserNameTask, not straight through
        // CommentTask.
        if(TextUtils.isEmpty(mUserName)) {
            loadAnonymousComments();
        } else {
            loadComments();
        }
    }

    /**
     * Runs CommentTitleUpdater through runOnUiThread, so it may be called from callbacks that are
     * not on the main thread.
     */
    final void postUiUpdate(){

        Runnable runUi = new CommentTitleUpdater(this);
        runOnUiThread(runUi);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 with result data is handled, and resultCode is not checked.
        if(requestCode == 0 && data != null) {
            // 处理新提交的评论数据
            if(TextUtils.isEmpty(mUserName)){
                mUserName = NovelUtility.getUserName(this);
                commentAdapter.setUserName(mUserName);
            }
            Serializable serializableExtra = data.getSerializableExtra("KEY_COMMENT_CONTENT");
            // The instanceof test already fails for null.
            if(serializableExtra != null && serializableExtra instanceof Comment) {
                Comment comment = (Comment) serializableExtra;

                if(TextUtils.equals(comment.getCommentId(), "0")) {
                    comment.setCommentId(String.valueOf(tempCommentId));
                }

                String usrName = NovelUtility.getUserName(this);
                // Minute precision with the year first; the time is the local time of submission,
                // not a server time.
                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String t = ft.format(new Date());

                // The count is raised and the title refresh is posted before the comment joins the
                // list.
                commentCount = commentCount + 1;
                postUiUpdate();
                comment.setUserName(usrName);
                comment.setCreateTime(t);
                comment.setUpCount(0);

                // Prepends the comment, records its id, sends message 0 to uiHandler, then scrolls
                // to the top so the new entry shows.
                comments.add(0, comment);
                commentIds.add(comment.getCommentId());
                Message msg = Message.obtain();
                msg.what = 0;
                uiHandler.sendMessage(msg);
                mListView.setSelection(0);
            }
        }
    }

    final void submitComment(String commentId) {
        // Uses the same gid lookup as loading, -1 when the extra is missing, but with action code
        // 4 and the given comment id; the response goes to a generic ResponseHandler2.
        CommentTask commentTask = new CommentTask(getIntent().getLongExtra("gid", -1L), 4);
        commentTask.setCommentId(commentId);
        commentTask.setCallback(new ResponseCallback.ResponseHandler2<>());
        commentTask.execute();
    }

    /**
     * Posting to the list view defers the state change to its UI-thread queue, so these helpers
     * can be called from task callbacks.
     */
    final void refreshListDelayed(final PullToRefreshListView listView, final boolean hasMore) {
        listView.post(new ListStateUpdater(this, listView, hasMore));
    }

    final void completeRefresh(final PullToRefreshListView listView, final boolean hasMore) {
        listView.post(new HasMoreDataUpdater(this, listView, hasMore));
    }

    final void refreshListDelayed(final PullToRefreshListView listView) {
        listView.post(new RefreshCompleteTask(this, listView));
    }

    /**
     * Sends message 1 to uiHandler, then asks for a user name with an empty one given;
     * UserNameFetchHandler deals with the result.
     */
    final void loadAnonymousComments(){

        Message msg = Message.obtain();
        msg.what = 1;
        uiHandler.sendMessage(msg);
        UserNameTask task = new UserNameTask();
        task.setUsername("");
        task.setCallback(new UserNameFetchHandler(this));
        task.execute();
    }
    final void loadComments() {
        // Message 1 is sent only when nothing is held yet, so loading later pages does not disturb
        // rows already shown.
        if(comments.size() == 0) {
            Message msg = Message.obtain();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }
        CommentTask commentTask = new CommentTask(getIntent().getLongExtra("gid", -1L), 0);
        // Asks for 20 comments on page loadOffset, passing on the "fromaction" extra, which may be
        // null.
        commentTask.setCount(20);
        commentTask.setPageNum(loadOffset);
        commentTask.setFromAction(getIntent().getStringExtra("fromaction"));
        commentTask.setCallback(new CommentLoadCallback(this));
        boolean ok = commentTask.execute();
        // If the task does not start and nothing is held, message 2 is sent; with comments already
        // held, the failure sends nothing.
        if (!ok && comments.size() == 0) {
            Message msg = Message.obtain();
            msg.what = 2;
            uiHandler.sendMessage(msg);
        }
    }

    private void initViews() {

        emptyView = (LinearLayout) findViewById(R.id.chapter_empty);
        // A clickable view consumes touches, so taps on the empty or error view do not pass to
        // views beneath.
        emptyView.setClickable(true);

        errorView = findViewById(R.id.chapter_error);
        errorView.setClickable(true);
        ((TextView) errorView.findViewById(R.id.empty_btn_reload)).setOnClickListener(new CommentActionListener(this));

        refreshListView = (PullToRefreshListView)findViewById(R.id.commentList);
        // Pull-down and pull-up refresh are both off; more pages load only by scrolling, through
        // CommentPullListener.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(new CommentPullListener(this));
        mListView = (ListView)refreshListView.getRefreshableView();
        mListView.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable transparentDraw = getResources().getDrawable(R.drawable.transparent_drawable);
        mListView.setDivider(transparentDraw);
        mListView.setCacheColorHint(getResources().getColor(R.color.novel_template_clear));
        mLoadingView = findViewById(R.id.loading);
        commentAdapter = new NovelCommentAdapter(this);
        // commentClickListener is set up in a field initializer, which runs at construction, so it
        // is already non-null when onCreate calls this.
        commentAdapter.setOnItemClickListener(commentClickListener);
        commentAdapter.setUserName(mUserName);
        // The empty view replaces the list whenever the adapter reports no rows.
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(commentAdapter);
    }

    private View.OnClickListener commentClickListener = new CommentPraiseClickListener(this);

    Handler uiHandler = new CommentStateHandler(this);

    Comparator<Comment> comparator = new CommentIdComparator(this);
}
