/*
 * Drives a first-launch permission flow in which write access to external storage is mandatory and
 * location and phone state are asked for alongside it. requestObligatoryPermissions covers
 * MainActivity with a splash background, rebuilds the list of still-missing permissions and shows
 * a non-cancelable dialog whose button requests them. Results reach this class only through
 * handleRequestPermissionsResult, which the hosting activity's result callback has to call. That
 * method logs each result through PermissionStatistic, then either shows a hint dialog offering a
 * retry or app settings, or, once storage is granted, removes the background and fires the stored
 * MainUiCallback once. State is shared through static fields, with the view, dialog and callback
 * held weakly.
 */
package com.baidu.android.common.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.android.common.MainUiCallback;
import com.baidu.android.ext.widget.dialog.ExtDialog;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.PermissionActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.util.RuntimeEnvUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Request code for every batch requested here (storage, location and phone state together).
     * handleRequestPermissionsResult acts only on this code and returns false for any other.
     */
    private static final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 102;
    public static final int MY_PERMISSIONS_WRITE_CONTACTS = 103;

    /**
     * Callback given to onMainUiReady once storage is granted. It is cleared after firing, or when
     * the user picks exit in the hint dialog.
     */
    static WeakReference<MainUiCallback> mDataFlowDialogInterfaceRef = null;
    /**
     * Saved state passed to that callback; it is held strongly until the callback fires.
     */
    private static Bundle sSavedInstanceState;
    /**
     * Backdrop view laid over MainActivity while storage is missing. Being weak, it may read null
     * after collection, and the code recreates the view in that case.
     */
    private static WeakReference<FrameLayout> mBackgroundViewRef = null;
    /**
     * Currently tracked permission dialog; its owner activity decides whether it is reused or
     * replaced.
     */
    private static WeakReference<ExtDialog> mPermissionDialogRef = null;
    /**
     * Permissions still to request. addPermissionList rebuilds it, results trim it, and both
     * request buttons read it at click time.
     */
    static List<String> mPermissionList = null;

    /**
     * Keeps the callback weakly and the saved state until storage is granted.
     * handleRequestPermissionsResult then passes the state to onMainUiReady once.
     */
    public static void requestObligatoryPermissions(Context context, MainUiCallback dataFlowDialogInterface, Bundle savedInstanceState) {
        mDataFlowDialogInterfaceRef = new WeakReference<>(dataFlowDialogInterface);
        sSavedInstanceState = savedInstanceState;
        requestObligatoryPermissions(context);
    }
    /**
     * With storage missing: adds the backdrop if none is live, refreshes the pending list and
     * makes sure a dialog is shown. With storage granted: MainActivity drops the backdrop and
     * dialog, and PermissionActivity finishes itself.
     */
    public static void requestObligatoryPermissions(final Context context) {

        if (!hasObligatoryPermissions(context)) {
            if (context instanceof MainActivity) {
                FrameLayout backgroundView = mBackgroundViewRef != null ? mBackgroundViewRef.get() : null;
                // Inflates only when no backdrop is tracked or the weak reference was cleared, so
                // repeated calls do not stack several splash views.
                if (mBackgroundViewRef == null || backgroundView == null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    backgroundView = (FrameLayout) inflater.inflate(R.layout.introduction_splash, null, false);
                    LinearLayout splashSkipLayout = (LinearLayout) backgroundView.findViewById(R.id.splash_countdown_skip);
                    // Hides the countdown skip control, leaving only the splash image as a
                    // backdrop.
                    splashSkipLayout.setVisibility(View.GONE);
                    mBackgroundViewRef = new WeakReference<FrameLayout>(backgroundView);
                    ((Activity) context).addContentView(backgroundView, layoutParams);
                }
            }
            // Runs before any dialog is created so the list matches the current grants.
            addPermissionList(context);
            // A new dialog is made if none is live and showing, or the live one belongs to another
            // activity; a showing dialog already owned by this context is kept.
            if (mPermissionDialogRef != null) {
                ExtDialog extDialog = mPermissionDialogRef.get();
                // An old dialog owned by a different MainActivity is dismissed before a new one is
                // built. One owned by another kind of activity is left as it is, and a second
                // dialog appears.
                if (extDialog != null && extDialog.getOwnerActivity() != null && !extDialog.getOwnerActivity().equals(context)) {
                    if (extDialog.getOwnerActivity() instanceof MainActivity) {
                        if (extDialog.isShowing()) {
                            extDialog.dismiss();
                        }
                    }
                    createPermissionDialog(context);
                } else if (extDialog == null || !extDialog.isShowing()) {
                    createPermissionDialog(context);
                }
            } else {
                createPermissionDialog(context);
            }

        } else {
            if (context instanceof MainActivity) {
                //移除背景视图
                if (mBackgroundViewRef != null) {
                    FrameLayout backgroundView = mBackgroundViewRef.get();
                    if (backgroundView != null) {
                        if (backgroundView.getParent() != null) {
                            ((ViewGroup) (backgroundView.getParent())).removeView(backgroundView);
                        }
                    }
                    // Clearing the reference lets a later denial create a fresh backdrop.
                    mBackgroundViewRef = null;
                }
                if (mPermissionDialogRef != null) {
                    ExtDialog extDialog = mPermissionDialogRef.get();
                    if (extDialog != null && extDialog.isShowing()) {
                        extDialog.dismiss();
                    }
                }
            } else if (context instanceof PermissionActivity) {
                ((Activity) context).finish();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void createPermissionDialog(final Context context) {
        // Each call builds a new dialog and replaces the tracked reference. Being non-cancelable,
        // it cannot be closed by the back key or an outside touch.
        final ExtDialog extDialog = (ExtDialog) new ExtDialog.Builder(context).create();
        extDialog.setCancelable(false);
        mPermissionDialogRef =  new WeakReference<ExtDialog>(extDialog);
        extDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecks storage at click time, so a grant made meanwhile skips the request. The
                // context must be an Activity, or the cast throws.
                if (!PermissionUtils.hasObligatoryPermissions(context)) {
                    ((Activity)context).requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        // Records the owner so requestObligatoryPermissions and dissmissDialog can tell which
        // activity the dialog belongs to.
        extDialog.setOwnerActivity((Activity)context);
        extDialog.show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasObligatoryPermissions(Context context) {
        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void dissmissDialog(Activity activity) {
        // Dismisses only when the given activity is the dialog's owner, compared by identity, so
        // another activity's dialog is left untouched.
        if (mPermissionDialogRef != null && mPermissionDialogRef.get() != null) {
            Dialog dialog = mPermissionDialogRef.get();
            if (activity == dialog.getOwnerActivity()) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void addPermissionList(Context context) {
        if (mPermissionList == null) {
            mPermissionList = new ArrayList<>();
        }else {
            mPermissionList.clear();
        }

        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean handleRequestPermissionsResult(final Context context, int requestCode, String[] permissions, int[] grantResults) {
        // Returns true only for request code 102, after handling it here.
        boolean done = true;
        switch (requestCode) {
            case MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE:
                // The hint dialog is prepared up front but shown only if storage is still missing
                // after this result. Its exit button drops the callback, so a later grant does not
                // fire onMainUiReady unless a new callback is registered.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                        .setTitle(R.string.msg_operation_title_tips)
                        .setMessage(R.string.storage_permission_hint)
                        .setNegativeButton(R.string.exit_searchbox, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDataFlowDialogInterfaceRef = null;
                                if (context instanceof PermissionActivity) {
                                    ((Activity) context).finish();
                                }
                                RuntimeEnvUtils.handleDialogDismiss(context);
                            }
                        })
                        .setCancelable(false);
                final int len = permissions.length;
                boolean needJumpToSettingActivity = false;
                // Walks permissions and grantResults by the same index; each entry produces one
                // statistics event.
                for (int i = 0; i < len; i++) {
                    final String permission = permissions[i];
                    PermissionStatistic.PermissionUBCEvent event = new PermissionStatistic.PermissionUBCEvent();
                    event.mSource = PermissionStatistic.SOURCE_FIRST_LAUNCH;
                    event.mType = PermissionStatistic.permissionToUBCType(permission);
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // A denied location or phone state is dropped from the pending list, so a
                        // retry asks only for storage. A denied storage permission stays in the
                        // list.
                        if (Manifest.permission.READ_PHONE_STATE.equals(permission)
                            || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            mPermissionList.remove(permission);
                        }
                        // After a denial, a false rationale result means the system will not show
                        // the prompt again. A location or storage denial of that kind switches the
                        // positive button to settings; phone state never does.
                        if (!((Activity) context).shouldShowRequestPermissionRationale(permission)
                            && !Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                            needJumpToSettingActivity = true;
                        }
                        event.mValue = PermissionStatistic.VALUE_DENY;
                    } else {
                        // Granted entries leave the list, so a retry does not ask for them again.
                        mPermissionList.remove(permission);
                        event.mValue = PermissionStatistic.VALUE_ALLOW;
                    }

                    PermissionStatistic.onPermissionUBCEvent(event);
                }

                // Example: storage denied with rationale still available keeps the button as a
                // retry of what remains in mPermissionList. Storage denied for good makes the
                // button open this app's details screen in system settings.
                if (needJumpToSettingActivity) {
                    final String packageName = context.getPackageName();
                    builder.setPositiveButton(R.string.open_permission, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // Opens the system app-details page for this package, then finishes
                            // PermissionActivity and passes dismissal handling to RuntimeEnvUtils.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", packageName, null));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            if (context instanceof PermissionActivity) {
                                ((Activity) context).finish();
                            }
                            RuntimeEnvUtils.handleDialogDismiss(context);
                        }
                    });
                } else {
                    builder.setPositiveButton(R.string.open_permission, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-requests what remains after the removals above, under the same
                            // code, so the next result comes back to this method.
                            if (mPermissionList != null && mPermissionList.size() > 0) {
                                ((Activity) context).requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), PermissionUtils.MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
                            }
                        }
                    });
                }
                // If storage is still missing, the hint is shown. Otherwise the flow ends:
                // PermissionActivity finishes, and MainActivity loses its backdrop and receives
                // onMainUiReady with the saved state.
                if (!hasObligatoryPermissions(context)) {
                    builder.create().show();
                } else {
                    if (context instanceof PermissionActivity) {
                        ((Activity) context).finish();
                    } else if (context instanceof MainActivity) {
                        if (mBackgroundViewRef != null) {
                            FrameLayout backgroundView = mBackgroundViewRef.get();
                            if (backgroundView != null) {
                                if (backgroundView.getParent() != null) {
                                    ((ViewGroup) (backgroundView.getParent())).removeView(backgroundView);
                                }
                            }
                            mBackgroundViewRef = null;
                        }
                        if (mDataFlowDialogInterfaceRef != null) {
                            MainUiCallback dataFlowDialogInterface = mDataFlowDialogInterfaceRef.get();
                            if (dataFlowDialogInterface != null) {
                                // Both fields are cleared only after the call, and only if the
                                // callback was still reachable, so the saved state is handed over
                                // at most once.
                                dataFlowDialogInterface.onMainUiReady(sSavedInstanceState);
                                mDataFlowDialogInterfaceRef = null;
                                sSavedInstanceState = null;
                            }
                        }
                    }
                }
                break;
            default:
                done = false;
        }
        return done;
    }
}
