/*
 * Handles taps from the launcher search-box widget. It maps the "id" extra to an intent for the
 * home screen, voice search, the search page or the browser, then starts it from the application
 * context. An unknown or missing id sets nothing and starts nothing.
 */
package com.baidu.searchbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.UrlProcessor;

public class LauncherSearchBoxReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    
		if(IntentUtils.isIntentInvalid(intent)) {
			return;
		}
		
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// A missing "id" reads as 0, which matches none of the resource IDs, so handled stays
			// false.
			int viewId = extras.getInt("id");
			boolean handled = false;
			
			FileLogger.log("LauncherSearchBoxReceiver", Integer.toString(viewId));
			
			Intent intentTmp = null;
			
			if(viewId == R.id.launcher_search_box_gosearch) {
				handled = true;

				intentTmp = new Intent(context, MainActivity.class);
				intentTmp.setPackage(context.getPackageName());
                intentTmp.putExtra("GridViewScrolledDown", true);
				// FLAG_ACTIVITY_NEW_TASK is required on every branch, because a receiver has no
				// activity task to start into.
				intentTmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			
			if(viewId == R.id.launcher_search_box_voice_btn) {
				handled = true;

				intentTmp = new Intent("com.baidu.searchbox.plugin.action.VOICESEARCH_FROM_WIDGET");
				intentTmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			
			if(viewId == R.id.launcher_search_box_textinput) {
				handled = true;

				intentTmp = new Intent(context, SearchActivity.class);
				intentTmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			if(viewId == R.id.launcher_search_box_app) {
				handled = true;
				
				// Opens the processed hot-top URL through the browser action in this package and
				// copies all of the widget's extras onto it.
				intentTmp = BrowserLauncher.createIntent(UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getHotTopUrl()));
				intentTmp.setAction("com.baidu.searchbox.action.BROWSER");
                intentTmp.setPackage(context.getPackageName());
                intentTmp.putExtras(intent.getExtras());
				intentTmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			
			
			if(handled) {
				// Reached only when one of the ids matched, so intentTmp is non-null here.
				context.getApplicationContext().startActivity(intentTmp);
			}
		}
	}
}
