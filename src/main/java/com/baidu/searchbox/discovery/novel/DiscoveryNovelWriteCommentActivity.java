/*
 * Collects a comment for the book given by the "gid" extra and sends it with CommentTask. The
 * title bar's send zone goes to SendClickListener, and a text watcher is attached to the input.
 * sendComment rejects blank or overlong text and a missing network, then makes sure a user name
 * exists. If no name is stored, it opens NovelInputUserNameActivity for result, and a RESULT_OK
 * reply retries the send. showMessage and showStoryData post their work to the UI thread, so they
 * can be called from any thread.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.story.NovelUtility;
import com.baidu.searchbox.story.data.Comment;
import com.baidu.searchbox.story.task.CommentTask;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.Utility;

public class DiscoveryNovelWriteCommentActivity extends ActionBarBaseActivity {
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private BdActionBar mTitleBar;
    private EditText commentEdit;
    TextView textNumView;
    TextView inputTipView;
    View         mLoadingView;
    /**
     * Stays -1 when the intent has no gid extra.
     */
    private long  novelGid = -1;
    private String mUserName;
    private TextWatcher textWatcher =  new CommentTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchBoxInitHelper.getInstance(this).initBWebkitSync();
        Intent intent = getIntent();
        int startAnim = R.anim.slide_in_from_right;
        if (intent != null) {
            startAnim = intent.getIntExtra("enter_anim_starting", R.anim.slide_in_from_right);
        }
        
        setPendingTransition(startAnim,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);

        setContentView(R.layout.discovery_novel_write_comment_layout);
        mTitleBar = getBdActionBar();

        setActionBarBackground(R.drawable.novel_titile_bar_bg, BdActionBar.ActionbarTemplate.WHITE_TITLE_TEMPLATE);

        mTitleBar.setTitle(getString(R.string.novel_write_comment));

        mTitleBar.setRightTxtZone1Visibility(View.VISIBLE);
        mTitleBar.setRightTxtZone1Text(R.string.novel_send);
        mTitleBar.setTxtZoneBackgroundResource(R.drawable.tab_bar_home_btn_bg_selector);
        mTitleBar.setRightTxtZone1OnClickListener(new SendClickListener(this));

        inputTipView = (TextView) findViewById(R.id.input_tip);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentEdit.addTextChangedListener(textWatcher);

        textNumView = (TextView) findViewById(R.id.text_num);
        // The counter starts at 225, the same limit sendComment enforces.
        textNumView.setText(getString(R.string.novel_comment_text_num, String.valueOf(225)));
        mLoadingView = findViewById(R.id.loading);

        novelGid = getIntent().getLongExtra("gid", -1);
        mUserName = NovelUtility.getUserName(DiscoveryNovelWriteCommentActivity.this);
        // If no name is stored yet, the name screen opens at once without a result callback;
        // sendComment re-reads the name later.
        if (TextUtils.isEmpty(mUserName)) {
            Intent inputIntent = new Intent(this, NovelInputUserNameActivity.class);
            inputIntent.putExtra("gid", novelGid);
            Utility.startActivitySafely(this, inputIntent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    final void showMessage(String msg){
        // runOnUiThread lets task callbacks on other threads report errors safely.
        runOnUiThread(new ErrorToastRunnable(this, msg));
    }

    final void showStoryData(Comment cmt){
        runOnUiThread(new SendSuccessRunnable(this, cmt));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the name prompt started in sendComment, so a successful name
        // entry resends the comment; other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            sendComment();
        }
    }
    
    /**
     * The blank check trims, but the untrimmed text is what gets sent. For example, "   " sets the
     * empty-content tip and sends nothing.
     */
    final void sendComment(){
        String content = commentEdit.getText().toString();
        int len = getCommentLength();
        if(commentEdit.getText().toString().trim().length() == 0){
            inputTipView.setText(R.string.novel_comment_content_is_null);
        }else if(len > 225){
            inputTipView.setText(R.string.novel_comment_content_too_much);
        }else {
            if (!Utility.isNetworkConnected(this)) {
                Toast.makeText(this, getString(R.string.novel_net_error), Toast.LENGTH_SHORT).show();
            } else {
                // Re-reads the stored name first, since the name screen opened in onCreate may
                // have saved one by now.
                if(TextUtils.isEmpty(mUserName)){
                    mUserName = NovelUtility.getUserName(DiscoveryNovelWriteCommentActivity.this);
                    if (TextUtils.isEmpty(mUserName)) {
                        Intent inputIntent = new Intent(this, NovelInputUserNameActivity.class);
                        inputIntent.putExtra("gid", novelGid);
                        inputIntent.putExtra("key_send_comment", true);
                        // Returns so nothing is sent until onActivityResult calls back with
                        // RESULT_OK.
                        startActivityForResult(inputIntent, 1);
                        return;
                    }
                }
                // The loading view is shown before the task runs; the response handler gets the
                // sent content.
                mLoadingView.setVisibility(View.VISIBLE);
                // Re-reads the gid extra with the same -1 default, so it equals novelGid.
                CommentTask commentTask = new CommentTask(getIntent().getLongExtra("gid", -1), 1);
                commentTask.setContent(content);
                commentTask.setUsername(mUserName);
                commentTask.setCallback(new CommentResponseHandler(this, content));
                commentTask.execute();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Counts each newline as 15 characters instead of 1. For example, "ab\ncd" has length 5 and
     * one newline, giving 5 - 1 + 15 = 19.
     */
    final int getCommentLength() {
        String content = commentEdit.getText().toString();
        int length = content.length();
        int lineCount = 0;
        for(int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (c == '\n') {
                lineCount ++;
            }
        }
        return length - lineCount + lineCount * 15;
    }
}
