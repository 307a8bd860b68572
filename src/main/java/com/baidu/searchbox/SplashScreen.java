/*
 * Shows a full-screen overlay window with an image and a shimmering loading label, driven from its
 * own HandlerThread. show first decides whether to display at all, either because mustShow is set
 * or because the package CRC changed. It then checks that the front task's top and base activities
 * answer the splash pipeline action and that this is the main process. After that it starts a
 * repeating 1.2-second check and posts SplashShowTask at the front of the queue. The check, a
 * ten-second SplashHideTask or an outside hideSplash call each lead to SplashRemoveTask, which
 * reads and clears the package-private fields shared with these task classes.
 */
package com.baidu.searchbox;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.config.QuickConfig;

import java.util.ArrayList;
import java.util.List;

public final class SplashScreen {

    public interface SplashHost {
        SplashScreen getOwner();
    }

    public static final String TAG = SplashScreen.class.getSimpleName();

    /**
     * Created lazily in show and quit by SplashRemoveTask; null when no splash is active.
     */
    HandlerThread splashThread;

    /**
     * Bound to splashThread's looper; the show, check, hide and remove tasks all run on it.
     */
    Handler splashHandler;

    ShimmerTextView loadingText;

    ImageView splashImage;

    RelativeLayout splashContainer;

    Context mContext;

    /**
     * volatile because hideSplash may run on a thread other than the one calling show; it stops a
     * second show while one is active.
     */
    private volatile boolean mIsShowing;

    /**
     * Reused across shows; show rebinds its handler to the current splashHandler each time.
     */
    private SplashChecker checker;

    class ShimmerTextView extends TextView {

        private LinearGradient gradientShader;
        private Matrix mShaderMatrix;
        private int mWidth = 0;
        /**
         * Horizontal shift of the gradient in pixels, cycling from -mWidth to just past 2*mWidth.
         */
        private int shimmerOffset = 0;
        private int shimmerStep = 0;

        public ShimmerTextView(Context context) {
            super(context);
            // The per-frame divisor scales with density, for example 15 on a density-3.0 screen.
            shimmerStep = (int) (5 * context.getResources().getDisplayMetrics().density); // about 5 dp;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mShaderMatrix != null) {
                // Each frame moves the band by mWidth/shimmerStep; a 300 px label at step 15 moves
                // 20 px every 40 ms, and past 600 px it wraps to -300 so the bright band sweeps
                // again.
                shimmerOffset += mWidth / shimmerStep;
                if (shimmerOffset > mWidth * 2) {
                    shimmerOffset = -mWidth;
                }
                mShaderMatrix.setTranslate(shimmerOffset, 0);
                gradientShader.setLocalMatrix(mShaderMatrix);
                // Redraws about 25 times a second for as long as the shader matrix exists.
                postInvalidateDelayed(40);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The gradient is built only once, on the first size with a positive width; later size
            // changes keep that first width.
            if (mWidth == 0) {
                mWidth = getMeasuredWidth();
                if (mWidth > 0) {
                    // The gradient spans x = -mWidth to 0 with an opaque middle and translucent
                    // ends, clamped beyond, so translating it moves one dark band across the text.
                    gradientShader = new LinearGradient(-(mWidth), 0, 0, 0,
                            new int[] { 0x60000000, 0xff000000, 0x60000000 }, new float[] { 0, 0.5f, 1 },
                            Shader.TileMode.CLAMP);
                    getPaint().setShader(gradientShader);
                    mShaderMatrix = new Matrix();
                }
            }
        }
    }

    public SplashScreen(Context context) {
        mContext = context;
    }

    /**
     * mustShow skips the CRC test. Otherwise the splash appears only when the given CRC differs
     * from the saved one, and the new CRC is saved before the pipeline and process checks, so a
     * failed check still uses up the change.
     */
    public void show(long currentCrc, boolean mustShow) {
        if (mIsShowing) {
            return;
        }
        if (!mustShow) {
            if (!isPkgCrcChanged(currentCrc)) {
                return;
            }
            savePkgCrc(currentCrc);
        }

        // With false, both the top and the base activity of the front task must be splash
        // activities.
        if (isSplashPipelineActive(false) && checkProcess()) {

            if (splashThread == null) {
                splashThread = new HandlerThread("splash-thread");
                splashThread.start();
            }

            if (splashHandler == null) {
                splashHandler = new Handler(splashThread.getLooper());
            }

            if (checker == null) {
                checker = new SplashChecker(splashHandler);
            }
            // Rebinds the handler in case an earlier SplashCheckTask set it to null.
            checker.handler = splashHandler;
            checker.start();

            // Posted at the front of the queue so the window is built before anything else queued
            // on the splash thread.
            splashHandler.postAtFrontOfQueue(new SplashShowTask(this));
            mIsShowing = true;
        }
    }

    private boolean isPkgCrcChanged(long currentCrc) {
        // The Long.MAX_VALUE default makes the first call report a change unless the CRC equals
        // that value.
        long savedLastCrc = QuickConfig.getInstance().getLong("pkg_last_crc", Long.MAX_VALUE);
        if (savedLastCrc != currentCrc) {
            return true;
        }
        return false;
    }

    private void savePkgCrc(long pkgCrc) {
        QuickConfig.getInstance().putLong("pkg_last_crc", pkgCrc);
    }

    /**
     * Holds the handler and one reusable check runnable; start removes any pending check before
     * queuing a new one 1200 ms out, so this checker never has two checks queued.
     */
    class SplashChecker {

        Handler handler;

        // outer instance, used by SplashCheckTask
        final SplashScreen splashScreen = SplashScreen.this;

        Runnable checkRunnable = new SplashCheckTask(this);

        public SplashChecker(Handler handler) {
            this.handler = handler;
        }

        final void start() {
            // Copied to a local because SplashCheckTask may set handler to null.
            final Handler _h = handler;
            if (_h != null) {
                Log.d(TAG, "launch a task check ...");
                _h.removeCallbacks(checkRunnable);
                _h.postDelayed(checkRunnable, 1200);
            }
        }
    }

    /**
     * checkStack=true pre-sets verifyBase, so only the top activity must match; with false, the
     * top and base of the front task must both match a splash activity string.
     */
    final boolean isSplashPipelineActive(boolean checkStack) {
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for just the frontmost task; an empty list leaves both flags false unless
        // checkStack was set, and the method then returns false.
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
        boolean verifyTop = false;
        // when true, the base activity of the task is not checked
        boolean verifyBase = checkStack;
        if (!taskInfoList.isEmpty()) {
            final ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);
            // toShortString yields the "{package/class}" form, which is the format built in
            // getSplashActivities.
            final String top = taskInfo.topActivity.toShortString();
            final String base = taskInfo.baseActivity.toShortString();
            final List<String> activities = getSplashActivities(mContext);
            for (String splash : activities) {
                if (!verifyTop && TextUtils.equals(top, splash)) {
                    verifyTop = true;
                }

                if (!verifyBase && TextUtils.equals(base, splash)) {
                    verifyBase = true;
                }

                if (verifyTop && verifyBase) {
                    break;
                }
            }
        }
        if (verifyBase && verifyTop) {
            Log.d(TAG, "Splash Check Pipe line : true");
            return true;
        } else {
            Log.d(TAG, "Splash Check Pipe line : false");
            return false;
        }
    }

    /**
     * Lists this package's activities that resolve the splash pipeline action, each formatted as
     * "{package/className}" to match ComponentName.toShortString.
     */
    private List<String> getSplashActivities(Context host) {
        PackageManager pm = host.getPackageManager();
        Intent intent = new Intent("com.baidu.searchbox.SPLASH_PIPELINE_ACTION");
        intent.setPackage(host.getPackageName());
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 64);
        List<String> activities = new ArrayList<String>();
        if (matches != null) {
            final String pkg = host.getPackageName();
            for (ResolveInfo mInfo : matches) {
                StringBuilder composite = new StringBuilder();
                composite.append("{").append(pkg).append("/").append(mInfo.activityInfo.name).append("}");
                activities.add(composite.toString());
            }
        }
        Log.d(TAG, "Splash support activity is :" + activities);
        return activities;
    }

    /**
     * Passes only when the running process with our pid has the application's declared process
     * name, so other processes of the app do not show the splash.
     */
    private boolean checkProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        if (TextUtils.equals(processName, getProcessName(mContext))) {
            Log.d(TAG, "Splash Check Process : true");
            return true;
        } else {
            Log.d(TAG, "Splash Check Process : false");
            return false;
        }
    }

    /**
     * Runs on the splash thread. The views are created only when missing, then added to the
     * container, and the container is added to the WindowManager as a full-screen TYPE_TOAST
     * overlay.
     */
    final void showSplash(String text) {

        final Resources res = mContext.getResources();

        final DisplayMetrics metrics = res.getDisplayMetrics();

        if (splashContainer == null) {
            splashContainer = new RelativeLayout(mContext);
            splashContainer.setBackgroundResource(R.drawable.white_drawable);
        }

        if (splashImage == null) {
            splashImage = new ImageView(mContext);
            splashImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.splash));
        }

        if (loadingText == null) {
            loadingText = new ShimmerTextView(mContext);
            loadingText.setText(text);
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        splashContainer.addView(splashImage, contentParams);

        contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Puts the label three quarters of the way down the height left after subtracting 25 dp
        // and the navigation bar; for example 1920 px at density 3 with a 144 px bar gives
        // (1920-75-144)*0.75, which is 1275 px.
        contentParams.topMargin = (int) ((metrics.heightPixels - 25 * metrics.density
                - getNavigationBarHeight(mContext)) * 3.0f / 4.0f);

        splashContainer.addView(loadingText, contentParams);

        final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        lp.format = PixelFormat.RGBA_8888;
        lp.gravity = Gravity.CENTER;
        lp.x = 0;
        lp.y = 0;

        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;

        wm.addView(splashContainer, lp);
        // Timeout that hides the splash after 10 s even while the periodic check keeps passing.
        scheduleHide(10000);
    }

    private void scheduleHide(long delay) {
        final Handler _h = splashHandler;
        if (_h != null) {
            _h.postDelayed(new SplashHideTask(this), delay);
        }
    }

    /**
     * Removal is posted to the splash handler, the thread the views were added on. Nothing is
     * posted when the container is missing or detached, but mIsShowing is cleared either way.
     */
    public void hideSplash() {
        final Handler _h = splashHandler;
        if (_h != null && splashContainer != null && splashContainer.getParent() != null) {
            _h.post(new SplashRemoveTask(this));
        }
        mIsShowing = false;
    }

    private int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the resource is absent, so getDimensionPixelSize throws
        // NotFoundException, which is caught here and leaves the height at 0.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int resHeight = 0;
        try {
            resHeight = res.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            Log.d(TAG, "navigation bar res not found.");
        }
        return resHeight;
    }

    /**
     * Returns the process name declared in the application's ApplicationInfo, or null when the
     * package lookup throws.
     */
    public String getProcessName(Context context) {
        ApplicationInfo packageInfo;
        String applicationName = null;
        try {
            packageInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 0);
            applicationName = packageInfo.processName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        Log.d(TAG, "Application name is : " + applicationName);
        return applicationName;
    }
}
