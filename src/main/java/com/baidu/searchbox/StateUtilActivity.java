/*
 * Hosts a single ActivityState screen object inside a FrameLayout, choosing its class from a tag
 * string carried in the "state_class_name" extra. The static show, showForResult and genIntent
 * methods build the launching intents, and the "PersonalCenterState" tag is sent to
 * PersonalCenterActivity instead. onCreate sets the layout, then, unless IntentUtils says to
 * ignore the intent, handleIntent maps the tag to a class, instantiates it, runs its setup calls
 * in order and attaches its root view. Lifecycle, key, configuration and result callbacks are
 * forwarded to the state whenever one exists. Starting another state launches a new instance of
 * this activity instead of swapping states in place.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.ui.state.ActivityContext;
import com.baidu.searchbox.ui.state.ActivityState;
import com.baidu.searchbox.ui.state.StateContainer;
import com.baidu.searchbox.util.Utility;

public class StateUtilActivity extends BaseActivity implements ActivityContext,StateContainer {
    /**
     * ANDing with true leaves the GLOBAL_DEBUG value unchanged.
     */
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    private final static String TAG = "StateUtilActivity";
    private final static String STATE_CLASS_NAME = "state_class_name";

    private FrameLayout mContentView;

    private ActivityState mActivityState;

    /**
     * Works from any context, because the intent is started through Utility.startActivitySafely.
     */
    public static void show(Context context, String fragTag, Bundle params) {
        Utility.startActivitySafely(context, genIntent(context, fragTag, params));
    }

    public static void showForResult(Context context, String fragTag, int callerId, Bundle params) {
        Intent intent = genIntent(context, fragTag, params);
        if(!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // a non-activity context cannot receive a result, so just start the activity
            context.startActivity(intent);
            return;
        }
        ((Activity)context).startActivityForResult(intent, callerId, params);
    }

    /**
     * callerId becomes the request code. params travel both as intent extras and as the options
     * bundle of startActivityForResult.
     */
    public static Intent genIntent(Context context, String fragTag, Bundle params){
        Intent intent = new Intent(context, StateUtilActivity.class);
        // The personal center tag switches the target class, but the tag extra is still attached.
        if("PersonalCenterState".equals(fragTag)){
            intent.setClass(context, PersonalCenterActivity.class);
        }
        intent.putExtra(STATE_CLASS_NAME, fragTag);
        if(params != null){
            // The params are merged after the tag, so a params entry under "state_class_name"
            // would replace the tag.
            intent.putExtras(params);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slide transitions are registered before the layout is set.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left
                , R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        setContentView(R.layout.main_fragment);
        mContentView = (FrameLayout)findViewById(R.id.main_fragment_content);

        // When the intent is ignored, mActivityState stays null and every forwarding method falls
        // back to the default behaviour.
        if (!IntentUtils.shouldIgnoreIntent(this)) {
            handleIntent(getIntent(), savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActivityState != null) {
            mActivityState.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mActivityState != null) {
            mActivityState.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mActivityState != null) {
            if (mActivityState.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mActivityState != null) {
            if (mActivityState.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void handleIntent(Intent intent, Bundle savedInstanceState) {
        if (intent == null) {
            finish();
            return ;
        }
        String tag = intent.getStringExtra(STATE_CLASS_NAME);
        // An unknown tag, a class that cannot be built or a non-ActivityState class throws inside
        // the try block, and the activity finishes. A null class gives a NullPointerException on
        // newInstance, which the catch also handles.
        Class<?> fragClass = HomeFragmentSwitchUtil.getStateClass(tag);

        try {
            mActivityState = (ActivityState) fragClass.newInstance();
        } catch(Exception e) {
            finish();
            return ;
        }

        // All the extras, including the tag, are passed to the state as its arguments.
        Bundle args = intent.getExtras();
        // The order is initialize, onCreate, then createView into the container, then
        // onStateCreated. The root view is added to the container only after all of these.
        mActivityState.initialize(this, args);

        mActivityState.onCreate(args, savedInstanceState);
        mActivityState.createView(getStateContainer(), savedInstanceState);
        mActivityState.onStateCreated(null);
        getStateContainer().addView(mActivityState.getRootView());
    }

    @Override
    public void onBackPressed() {
        // The state's back handling fully replaces the default, so the activity does not finish
        // unless the state finishes it.
        if (mActivityState != null) {
            mActivityState.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mActivityState != null) {
            mActivityState.onResume();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mActivityState != null) {
            mActivityState.onRestoreState(savedInstanceState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mActivityState != null) {
            mActivityState.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivityState != null) {
            mActivityState.onSaveState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivityState != null) {
            mActivityState.onStateResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs after super.onDestroy in this order: the view, then the state, then
        // activityDestroy.
        super.onDestroy();
        if (mActivityState != null) {
            mActivityState.onDestroyView();
            mActivityState.onDestroy();
            mActivityState.activityDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mActivityState != null) {
            mActivityState.onNewIntent(intent);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mActivityState != null) {
            mActivityState.onLowMemory();
        }
    }

    @Override
    public FrameLayout getStateContainer() {
        return mContentView;
    }

    @Override
    public Context getAndroidContext() {
        return this;
    }

    @Override
    public void startState(Class<? extends ActivityState> clazz, Bundle params) {
        // A class with no registered name gives a null tag and nothing is started. Otherwise a new
        // activity opens and this one stays.
        String fragTag = HomeFragmentSwitchUtil.getStateName(clazz);
        if (fragTag != null) {
            StateUtilActivity.show(getAndroidContext(), fragTag, params);
        }
    }

    @Override
    public void startState(ActivityState fragment, Bundle params) {
        // Only the runtime class of the given instance is used, so the new activity creates its
        // own instance and this one is not reused.
        String fragTag = HomeFragmentSwitchUtil.getStateName(fragment.getClass());
        if (fragTag != null) {
            StateUtilActivity.show(getAndroidContext(), fragTag, params);
        }
    }

    @Override
    public void startStateForResult(Class<? extends ActivityState> clazz, int requestCode, Bundle params) {
        String fragTag = HomeFragmentSwitchUtil.getStateName(clazz);
        if (fragTag != null) {
            // The request is started from this activity, so the result comes back through
            // onActivityResult and is forwarded to onStateResult.
            StateUtilActivity.showForResult(getAndroidContext(), fragTag, requestCode, params);
        }
    }

    @Override
    public void finishState(ActivityState fragment) {
        // The parameter is ignored, and the whole activity finishes.
        finish();
    }
}
