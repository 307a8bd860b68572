/*
 * Shows an empty view and logs its start. For the aloader view action it opens the search
 * container with the intent's pageId, src and extras, then finishes; any other action leaves it
 * open on the blank view.
 */
package com.baidu.searchbox.aloaderhost;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.lib.XSearchUtils;

public class ALoaderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        FileLogger.log(ALoaderActivity.class.getSimpleName(), null);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.baidu.searchbox.action.aloader.VIEW")) {
            String pageId = intent.getStringExtra("pageId");
            String src = intent.getStringExtra("src");
            XSearchUtils.invokeXSearchContainer(this, pageId, src, intent.getExtras());
            // The flag is put on the intent only after the container has already been invoked with
            // the extras.
            intent.putExtra("xsearch_need_init", false);
            finish();
        }
    }
}
