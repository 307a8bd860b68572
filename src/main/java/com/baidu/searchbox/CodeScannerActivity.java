/*
 * Launches the inherited scanner for taking a picture or cropping one, chosen by the intent action
 * set in the static start helpers. The helpers build an explicit intent with an action and
 * optional extras and start it for a result, so the caller gets the outcome in onActivityResult.
 * onCreate shows a hidden loading view and passes the intent to the inherited handleIntent. When
 * the "from" extra is "4", the window transition is turned off and the status bar is collapsed on
 * resume. Closing also skips the exit animation.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.android.ext.widget.LoadingView;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.util.Utility;

public class CodeScannerActivity extends QRCodeScannerActivity {

    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // For an invalid intent only the parent's onCreate runs; no layout is set and the intent
        // is not handled.
        if (IntentUtils.isIntentInvalid(this)) {
            super.onCreate(savedInstanceState);
        } else {
            Intent intent = getIntent();
            if (AppRuntime.GLOBAL_DEBUG) {
                Log.d("CodeScannerActivity", "intent = " + intent.toUri(0));
                Log.d("CodeScannerActivity", "task Id = " + getTaskId());
            }
            super.onCreate(savedInstanceState);
            setContentView(R.layout.plugin_invoke_layout);
            mLoadingView = (LoadingView) findViewById(R.id.plugin_invoke_loading);
            // The loading view starts hidden.
            mLoadingView.setVisibility(View.GONE);
            handleIntent(intent);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Intent createIntent = getIntent();
        if (createIntent != null) {
            String fromValue = createIntent.getStringExtra("from");
            // The same "from" value is tested in onResume. Only the exact string "4" matches, and
            // a missing extra does not.
            if (TextUtils.equals(fromValue, "4")) {
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        Intent createIntent = getIntent();
        if (createIntent != null) {
            String fromValue = createIntent.getStringExtra("from");
            if (TextUtils.equals(fromValue, "4")) {
                Utility.collapseStatusBar(getApplicationContext());
            }
        }
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that no close animation plays.
        overridePendingTransition(0, 0);
    }

    /**
     * This empty override means the parent's content setup adds nothing; the layout is set in
     * onCreate instead.
     */
    @Override
    protected void onSetupContent() {
        // do nothing
    }

    /**
     * Does nothing when the activity is null; otherwise requestCode comes back with the result.
     */
    public static final void startTakePicture(Activity context, int requestCode,
            final String fromValue) {
        if (context != null) {
            final Intent intent = createTakePictureIntent(context, fromValue);
            context.startActivityForResult(intent, requestCode);
        }
    }

    private static Intent createTakePictureIntent(Context context, String fromValue) {
        final Intent intent = new Intent(context, CodeScannerActivity.class);
        intent.setAction("com.baidu.searchbox.action.take_picture");
        if (!TextUtils.isEmpty(fromValue)) {
            intent.putExtra("from", fromValue);
        }
        // REORDER_TO_FRONT brings an existing instance of this activity forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static final void startCropPicture(Activity activity, int requestCode, String from,
            Uri pathUri, String keyName, String url, boolean fixedAspectRatio, int aspectX,
            int aspectY) {
        // At least one image source must be given (key name, URL or path URI); otherwise nothing
        // is started and no result arrives.
        if (activity != null && (!TextUtils.isEmpty(keyName) || !TextUtils.isEmpty(url)
                || pathUri != null)) {
            final Intent intent = createCropPictureIntent(activity, from, pathUri, keyName,
                    url, fixedAspectRatio, aspectX, aspectY);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static Intent createCropPictureIntent(Context context, String from,
            Uri pathUri, String keyName, String url, boolean fixedAspectRatio, int aspectX,
            int aspectY) {
        final Intent intent = new Intent(context, CodeScannerActivity.class);
        intent.setAction("com.baidu.searchbox.action.crop_picture");
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        if (pathUri != null) {
            intent.setData(pathUri);
        }
        if (!TextUtils.isEmpty(keyName)) {
            intent.putExtra("key", keyName);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        // The aspect values are always put, even when fixedAspectRatio is false; the receiving
        // handler must read these exact key names.
        intent.putExtra("fixed_aspect_ratio", fixedAspectRatio);
        intent.putExtra("aspect_ratio_x", aspectX);
        intent.putExtra("aspect_ratio_Y", aspectY);
        return intent;
    }

}
