/*
 * Runs a single command from an intent with no UI of its own. onCreate tries three handlers in a
 * fixed order (wallet, resume video history, card message notify), and the first that claims the
 * intent makes the activity finish. Each handler checks the intent action before doing anything,
 * so at most one acts. A null intent finishes at once.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.intentdata.IntentPayload;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.history.VideoPlayHistoryManager;
import com.baidu.searchbox.wallet.data.WalletCommandHandler;

import java.util.ArrayList;
import java.util.List;

public class CommandHandleActivity extends Activity{
    /**
     * Evaluates to AppRuntime.DEBUG; the "true &" part does not change the value.
     */
    private static final boolean DEBUG = true & AppRuntime.DEBUG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (DEBUG) {
            Log.d("CommandHandleActivity", "CommandHandleActivity.onCreate(), intent = " + intent);
        }
        // Handlers are tried in order and the later ones run only if the earlier ones return
        // false. When none claims the intent, finish is not called here.
        if (intent == null) {
            if (DEBUG) {
                Toast.makeText(this, "CommandHandleActivity.onCreate(), getIntent() = null.", Toast.LENGTH_LONG).show();
                Log.d("CommandHandleActivity", "CommandHandleActivity.onCreate(), getIntent() = null.");
            }
            finish();
        } else if (handleWalletIntent(intent)) { //钱包
            finish();
        } else if (handleResumePlayHistory(intent)) { //视频播放历史
            finish();
        } else if (handleCardMsgNotify(intent)) { //卡片消息
            finish();
        }
    }

    private boolean handleWalletIntent(Intent intent) {
        String action = intent.getAction();
        boolean handle = TextUtils.equals(action, "com.baidu.searchbox.wallet.action.WALLET_VIEW");
        // Short-circuits, so WalletCommandHandler is called only for the wallet action. Even for
        // that action the result is false if the handler declines.
        return handle && WalletCommandHandler.handleIntent(this, intent);
    }

    private boolean handleResumePlayHistory(Intent intent) {
        boolean handle = false;
        String action = intent.getAction();

        // Claims the intent whenever the action matches, even if vid, url or cate are missing; the
        // nulls go straight to playByVid.
        if (TextUtils.equals(action, "com.baidu.searchbox.player.action.RESUME_PLAY_HISTORY")) {
            handle = true;
            String vid = intent.getStringExtra("vid");
            String url = intent.getStringExtra("url");
            String cate = intent.getStringExtra("cate");

            VideoPlayHistoryManager manager = VideoPlayHistoryManager.getInstance(getApplicationContext());
            manager.playByVid(vid, url, cate);
        }
        return handle;
    }

    private boolean handleCardMsgNotify(Intent intent) {
        boolean handle = false;
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.baidu.searchbox.card.action.CARD_MSG_NOTIFY")) {
            handle = true;
            String command = intent.getStringExtra("command");
            String msgId = intent.getStringExtra("msg_id");
            int cate = intent.getIntExtra("cate_id", -1);
            // The command string is parsed into an intent that may be null. The "tc" extra is
            // added only when parsing succeeded, while the raw command is still passed on below.
            Intent cmdIntent = Utility.parseCommand(AppRuntime.getAppContext(), command);
            if(cmdIntent != null)
                cmdIntent.putExtra("tc", "030118");

            FileLogger.log("CommandHandleActivity", command);
            CommandParser.invokeCommand(this, new IntentPayload(command, cmdIntent));
            // After the command runs, the card's category is marked read, then the single message
            // msgId, then all messages. A missing cate_id gives -1, and a missing msg_id puts a
            // null entry in the list.
            BaiduMsgControl.getInstance(AppRuntime.getAppContext())
                    .markCateRead(cate);
            List<String> listNames = new ArrayList<String>(1);
            listNames.add(msgId);
            BaiduMsgControl.getInstance(AppRuntime.getAppContext())
                    .markMsgsRead(listNames, false);
            BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markAllRead();
        }
        return handle;
    }
}
