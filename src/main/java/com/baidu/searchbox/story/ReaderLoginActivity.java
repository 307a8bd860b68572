/*
 * Runs an account login for the novel reader and, on success, carries out a follow-up chosen by
 * the LOGIN_REQUEST_CODE extra. It finishes after any login result. Code 1001 opens the personal
 * page at the profile URL, 1002 asks ReaderManager to reload chapter data, and 1003 runs the
 * command string passed in LOGINED_COMMAND. Any other code starts no login, and the activity stays
 * on its layout.
 */
package com.baidu.searchbox.story;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.account.c.LoginIntent.LoginIntentBuilder;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelPersonalActivity;
import com.baidu.searchbox.util.Utility;

/**
 * 登陆之后要作什么需要跳转的时候将命令传进来<br>
 */
public class ReaderLoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader_login_layout);
		final int startFrom = getIntent().getIntExtra("LOGIN_REQUEST_CODE", 0);
		final String commandStr = getIntent().getStringExtra("LOGINED_COMMAND");
		// One login intent, with login mode 1 and a native/novel login source, serves all three
		// branches.
		final LoginIntent loginIntent = new LoginIntentBuilder().setLoginMode(1)
                .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "novel")).build();
		if(startFrom == 1001){
			AccountManager2.getInstance(this).login(this,loginIntent, new BoxAccountManager.OnLoginResultListener(){
				@Override
				public void onResult(int resultCode) {
					// A result code of 0 counts as success; the activity finishes afterwards
					// whatever the result.
					if(resultCode == 0){
						Intent intent = new Intent(ReaderLoginActivity.this,
						        DiscoveryNovelPersonalActivity.class);
						// The personal page is opened with the profile URL and with
						// key_need_params set to true.
						intent.putExtra("key_request_url", SearchBoxConfig.getProfileUrl());
						intent.putExtra("key_need_params", true);
						ReaderLoginActivity.this.startActivity(intent);
					}
					ReaderLoginActivity.this.finish();
				}
			});
		}else if(startFrom == 1002){
			AccountManager2.getInstance(this).login(this,loginIntent, new BoxAccountManager.OnLoginResultListener(){
				@Override
				public void onResult(int resultCode) {
					if(resultCode == 0){
						ReaderManager.getInstance(ReaderLoginActivity.this).reloadBookChapterData(
						        2);
					}
					ReaderLoginActivity.this.finish();
				}
			});
		}else if(startFrom == 1003){
            AccountManager2.getInstance(this).login(this,loginIntent, new BoxAccountManager.OnLoginResultListener(){
                @Override
                public void onResult(int resultCode) {
                    // The command was read in onCreate before the login and is captured by this
                    // listener; it runs only after a successful login.
                    if(resultCode == 0){
    					//invoke command after login successfully
                    	Utility.invokeCommand(ReaderLoginActivity.this, commandStr);
                    }
                    ReaderLoginActivity.this.finish();
                }
            });
		}
	}
}
