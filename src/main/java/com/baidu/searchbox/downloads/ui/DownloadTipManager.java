/*
 * Shows two floating overlays above an activity through the WindowManager: an animated hint icon
 * for a started download and a panel for a finished one. The two overlays exclude each other, so
 * showing one hides and removes the other. A Handler on the main looper steps the icon's animation
 * frame by frame through animateFrame. Each window root's Boolean tag tells showView which layout
 * parameters to use. Hide tasks are posted on the views, after the caller's delay for the hint and
 * after 5 seconds for the panel.
 */
package com.baidu.searchbox.downloads.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.download.VideoDownloadDBControl;

import java.io.File;

public class DownloadTipManager {
    /**
     * Finish-tip icons, indexed by downloaded type 0 to 6. getTypeIcon falls back to the "others"
     * icon for any type outside that range.
     */
    private static final int[] typeIcons;
    static final boolean DEBUG;
    /**
     * Built lazily by ensureHintView. It is set back to null when a finish tip replaces the hint,
     * so the next hint builds a fresh view.
     */
    ImageView hintIcon;
    Activity mActivity;
    /**
     * Window root for the hint. Its Boolean tag is copied from the icon's tag and selects the
     * layout in showView.
     */
    ViewGroup hintWindowRoot;
    /**
     * Window root for the finish panel. It is created together with contentView on the first
     * finish tip and reused afterwards.
     */
    ViewGroup toastRoot;
    View contentView;
    Handler handler;
    AnimationSet animationSet;
    private Animation moveAnimation;
    private Animation hideAnimation;
    Runnable hideToastTask;
    Runnable hideHintTask;
    private WindowManager windowManager;
    private WindowManager.LayoutParams normalParams;
    private WindowManager.LayoutParams toastParams;
    private int hintBottomMargin;
    /**
     * The visit button's text as first inflated. It is restored for types other than 6, because
     * the shared view may still show the story text from an earlier tip.
     */
    private CharSequence defaultVisitText;

    private BroadcastReceiver finishReceiver;

    private boolean suppressHint;
    private boolean suppressToast;

    static {
        DEBUG = SearchBoxApp.DEBUG;

        int[] iArr = new int[]{R.drawable.download_finish_tip_type_video, R.drawable.download_finish_tip_type_music, R.drawable.download_finish_tip_type_image, R.drawable.download_finish_tip_type_app, R.drawable.download_finish_tip_type_doc, R.drawable.download_finish_tip_type_others, R.drawable.download_finish_tip_type_novel};


        typeIcons = iArr;
    }

    /**
     * The handler uses the main looper, so animation frames run on the UI thread. init runs last
     * because it reads resources and the window service from mActivity.
     */
    public DownloadTipManager(Activity activity) {
        this.hintWindowRoot = null;
        this.toastRoot = null;
        this.handler = new DownloadTipHandler(this, Looper.getMainLooper());
        this.hideToastTask = new TipHideRunnable(this);
        this.hideHintTask = new OldHintRunnable(this);
        this.finishReceiver = new DownloadTipReceiver(this);
        this.mActivity = activity;
        init();
    }

    /**
     * Shows frame arg1 of the AnimationDrawable whose resource id is in obj, then queues the next
     * frame after this frame's duration; arg2 counts the passes left. With 3 frames and arg2 of 2,
     * frames 0, 1 and 2 show; since 2 > 1, frame 1 is queued with 1 pass left, so frames 1 and 2
     * show again and the run ends. Repeat passes therefore start at frame 1. Nothing happens while
     * the icon is null.
     */
    final void animateFrame(Message message) {
        if (this.hintIcon != null) {
            int id = (Integer) message.obj;
            int frame = message.arg1;
            int times = message.arg2;
            AnimationDrawable animationDrawable = (AnimationDrawable) this.mActivity.getResources().getDrawable(id);
            int count = animationDrawable.getNumberOfFrames();
            if (frame < count) {
                long duration = (long) animationDrawable.getDuration(frame);
                Drawable d = animationDrawable.getFrame(frame);
                this.hintIcon.setImageDrawable(d);
                if (DEBUG) {
                    Log.d("DownloadTipManager", "anim ....add window");
                }
                // Copies the icon's tag onto the root so that showView uses the layout showHint
                // chose.
                this.hintWindowRoot.setTag(this.hintIcon.getTag());
                // The first frame adds the root to the window; later frames only update its
                // layout.
                showView(this.hintWindowRoot);
                int newFrame = frame + 1;
                if (newFrame < count) {
                    Message firstMsg = Message.obtain();
                    firstMsg.what = 1;
                    firstMsg.obj = id;
                    firstMsg.arg1 = newFrame;
                    firstMsg.arg2 = times;
                    this.handler.sendMessageDelayed(firstMsg, duration);
                }

                if (newFrame == count) {
                    int newTimes = times - 1;
                    if (times > 1) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = 1;
                        msg.arg2 = newTimes;
                        msg.obj = id;
                        this.handler.sendMessageDelayed(msg, duration);
                    }
                }
            }
        }
    }

    private void init() {
        // The base window settings here are type 2 (an application window), format 1 (RGBA_8888)
        // and flags 8 (not focusable, so the overlays do not take key focus). initLayoutParams
        // copies them into toastParams before each set gets its own placement.
        this.windowManager = (WindowManager) this.mActivity.getSystemService("window");
        this.normalParams = new WindowManager.LayoutParams();
        this.normalParams.type = 2;
        this.normalParams.format = 1;
        this.normalParams.flags = 8;
        initLayoutParams();
        initAnimations();
    }

    private void initLayoutParams() {
        this.toastParams = new WindowManager.LayoutParams();
        this.toastParams.copyFrom(this.normalParams);
        // Gravity 81 is bottom, centred horizontally, lifted by the bottom dimension. The width
        // wraps its content and the height comes from a dimension.
        this.toastParams.gravity = 81;
        this.toastParams.x = 0;
        this.toastParams.y = (int) this.mActivity.getResources().getDimension(R.dimen.downlaod_finish_tip_bottom);
        this.toastParams.width = -2;
        this.toastParams.height = (int) this.mActivity.getResources().getDimension(R.dimen.download_finish_tip_height_new_double);
        // Gravity 85 is bottom-right, with x and y acting as margins from that corner. Both sizes
        // wrap their content.
        this.normalParams.gravity = 85;
        this.normalParams.x = (int) this.mActivity.getResources().getDimension(R.dimen.download_window_margin_right);
        this.normalParams.y = (int) this.mActivity.getResources().getDimension(R.dimen.download_window_margin_bottom);
        this.normalParams.width = -2;
        this.normalParams.height = -2;
    }

    /**
     * Shows a root only while the activity is not finishing. A tag of false selects normalParams
     * and true selects toastParams; a missing or non-Boolean tag leaves the view unshown.
     * WindowManager exceptions are caught and printed only in debug builds.
     */
    private void showView(View view) {
        if (this.mActivity != null && !this.mActivity.isFinishing()) {
            try {
                Object obj = view.getTag();
                if (obj instanceof Boolean) {
                    if (!((Boolean) obj).booleanValue()) {
                        addOrUpdateView(view, this.normalParams);
                    } else {
                        addOrUpdateView(view, this.toastParams);
                    }
                } else if (DEBUG) {
                    Log.e("DownloadTipManager", "get tag from view is null, do not show view");
                }
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void addOrUpdateView(View view, WindowManager.LayoutParams params) {
        // A view with no parent has not been added yet, so it is added; otherwise its layout is
        // updated in place.
        if (view.getParent() == null) {
            this.windowManager.addView(view, params);
        } else {
            this.windowManager.updateViewLayout(view, params);
        }
    }

    /**
     * Removes both roots synchronously with removeViewImmediate, skipping any root that is null or
     * not attached.
     */
    public void removeAllViews() {
        if (DEBUG) {
            Log.d("DownloadTipManager", "remove all....");
        }
        WindowManager wm = (WindowManager) this.mActivity.getSystemService("window");
        if (!(this.hintWindowRoot == null || this.hintWindowRoot.getParent() == null)) {
            wm.removeViewImmediate(this.hintWindowRoot);
        }
        if (!(this.toastRoot == null || this.toastRoot.getParent() == null)) {
            wm.removeViewImmediate(this.toastRoot);
        }
    }

    /**
     * Uses the asynchronous removeView and skips null or unattached views, so a second call on the
     * same view does nothing.
     */
    public void removeViewSafely(View view) {
        WindowManager wm = (WindowManager) this.mActivity.getSystemService("window");
        if (view != null && view.getParent() != null) {
            wm.removeView(view);
        }
    }

    public void setSuppressFlags(boolean newHint, boolean newToast) {
        this.suppressHint = newHint;
        this.suppressToast = newToast;
    }

    /**
     * Uses the start animation with a 10,000 ms hide delay, a false tag for the bottom-right
     * layout and a type of -1.
     */
    public void showStartHint() {
        if (!this.suppressHint) {
            showHint(R.drawable.main_fragment_download_start,
                    10000, false, -1);
        }
    }

    /**
     * Replaces any hint with the finish panel and fills the panel for the given download. Type 3
     * and suppressed toasts show nothing.
     */
    public void showFinishTip(long activityId, int downloadedType, String fileName) {
        if (!this.suppressToast && downloadedType != 3) {
            String finishTitle;
            TextView textView;
            if (DEBUG) {
                Log.d("DownloadTipManager", "show new toast ,remove old view");
            }

            // The hint is hidden, detached and nulled, so ensureHintView rebuilds it next time.
            if (this.hintIcon != null) {
                this.hintIcon.setVisibility(View.GONE);
                this.hintWindowRoot.setVisibility(View.GONE);
                this.hintIcon.removeCallbacks(this.hideHintTask);
                removeViewSafely(this.hintWindowRoot);
                this.hintIcon = null;
            }

            if (this.contentView == null) {
                createToastView(activityId, downloadedType);
            }

            ImageView typeIcon = (ImageView) this.contentView.findViewById(R.id.download_finish_type_icon);
            typeIcon.setImageResource(getTypeIcon(downloadedType));
            // For type 0 the title comes from the video episode store. A missing or empty title
            // falls back to the file name.
            if (downloadedType == 0) {
                finishTitle = VideoDownloadDBControl.getInstance(this.mActivity).getEpisodeTitle(this.mActivity, activityId);
            } else {
                finishTitle = null;
            }
            if (finishTitle == null || finishTitle.length() == 0) {
                finishTitle = getFileName(fileName);
            }

            textView = (TextView) this.contentView.findViewById(R.id.download_finish_filename);
            textView.setText(finishTitle);
            TextView endView = (TextView) this.contentView.findViewById(R.id.download_finish_tip_end);
            if (downloadedType == 6) {
                endView.setText(R.string.download_finish_tip_novel_end);
            } else {
                endView.setText(R.string.download_finish_tip_end);
            }

            this.contentView.setVisibility(View.VISIBLE);
            if (DEBUG) {
                Log.d("DownloadTipManager", "new toast view add to window");
            }
            // A tag of true makes showView use toastParams.
            this.toastRoot.setTag(Boolean.valueOf(true));

            textView = (TextView) this.contentView.findViewById(R.id.download_finish_visit_btn);
            // The button carries the type for DownloadTipClickListener to read.
            textView.setTag(R.id.downloaded_type, downloadedType);
            if (downloadedType == 6) {
                textView.setText(this.mActivity.getResources().getString(R.string.download_story_string));
                if (DEBUG) {
                    Log.d("DownloadTipManager", "download story success");
                }
            } else {
                textView.setText(this.defaultVisitText);
            }

            showView(this.toastRoot);

            // Removing the pending hide before reposting it restarts the 5000 ms timer, so a
            // second finish within 5 seconds keeps the panel up longer.
            this.contentView.removeCallbacks(this.hideToastTask);
            this.contentView.postDelayed(this.hideToastTask, 5000);
        }

    }

    /**
     * For example, type 6 gives the novel icon, while -1 or 7 give the "others" icon.
     */
    private int getTypeIcon(int type) {
        if (type < 0 || type >= typeIcons.length) {
            return R.drawable.download_finish_tip_type_others;
        }
        return typeIcons[type];
    }

    /**
     * Builds the panel once. It wraps the inflated layout in a FrameLayout window root and wires
     * the visit and close buttons; the visit listener keeps the download id passed in here.
     */
    private void createToastView(long downloadId, int type) {
        this.contentView = LayoutInflater.from(this.mActivity).inflate(R.layout.download_finish_tip_layout_new, null, false);
        this.toastRoot = new FrameLayout(this.mActivity);
        this.toastRoot.addView(this.contentView);

        TextView visitBtn = (TextView) this.contentView.findViewById(R.id.download_finish_visit_btn);
        // Saved before any change so that later tips can restore the original text.
        this.defaultVisitText = visitBtn.getText();
        if (type == 6) {
            visitBtn.setText(this.mActivity.getResources().getString(R.string.download_story_string));
        }
        visitBtn.setOnClickListener(new DownloadTipClickListener(this, downloadId));

        ImageView closeBtn = (ImageView) this.contentView.findViewById(R.id.download_finish_cancel_btn);
        closeBtn.setOnClickListener(new TipCloseClickListener(this));
    }

    /**
     * Returns the last path segment after trimming. For example, " /sdcard/a/b.apk " gives
     * "b.apk", and null gives an empty string.
     */
    private String getFileName(String fileName) {
        if (fileName == null) {
            return "";
        }
        String displayName = "";
        File file = new File(fileName.trim());
        if (file != null) {
            displayName = file.getName();
        }
        return displayName;
    }

    /**
     * Replaces the finish panel with the hint icon and restarts the icon's hide timer. It then
     * starts the frame animation with message 0, frame 0 and 2 passes.
     */
    private void showHint(int imgId, long time, boolean shouldTagSetTrue, int downloadedType) {
        ImageView hintIcon = ensureHintView();
        if (hintIcon != null) {
            if (this.contentView != null) {
                if (DEBUG) {
                    Log.d("DownloadTipManager", "show hint remove tip");
                }

                this.contentView.setVisibility(8);
                this.contentView.removeCallbacks(this.hideToastTask);
                removeViewSafely(this.toastRoot);
            }

            hintIcon.removeCallbacks(this.hideHintTask);
            Animation hintAnim = hintIcon.getAnimation();
            if (hintAnim != null) {
                // Stops any running view animation by having Utility call the animation's hidden
                // "cancel" method.
                Utility.invokeHideMethod(hintAnim, "cancel", null, null);
            }

            // The Boolean tag later selects the window layout in showView. The type is stored
            // under the downloaded_type tag.
            hintIcon.setTag(shouldTagSetTrue);
            hintIcon.setTag(R.id.downloaded_type, downloadedType);
            hintIcon.setVisibility(View.VISIBLE);
            this.hintWindowRoot.setVisibility(View.VISIBLE);
            // time is the delay in milliseconds before hideHintTask runs.
            hintIcon.postDelayed(this.hideHintTask, time);
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = 0;
            msg.arg2 = 2;
            msg.obj = imgId;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Returns the cached icon if there is one. Otherwise it inflates the icon into a new
     * FrameLayout root, with a bottom margin taken from resources and a click listener attached.
     */
    final ImageView ensureHintView() {
        if (this.hintIcon != null) {
            return this.hintIcon;
        }
        this.hintIcon = (ImageView) LayoutInflater.from(this.mActivity).inflate(R.layout.main_fragment_float_download_hint, null, false);

        this.hintWindowRoot = new FrameLayout(this.mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        this.hintBottomMargin = (int) this.mActivity.getResources().getDimension(R.dimen.download_window_img_margin_bottom);
        layoutParams.setMargins(0, 0, 0, this.hintBottomMargin);
        this.hintWindowRoot.addView(this.hintIcon, layoutParams);
        this.hintIcon.setOnClickListener(new TipClickListener(this));
        return this.hintIcon;
    }

    /**
     * Registers the receiver for the begin and complete download broadcasts. Each call must be
     * paired with unregisterDownloadReceiver.
     */
    public void registerDownloadReceiver() {
        IntentFilter taskFilter = new IntentFilter();
        taskFilter.addAction("com.baidu.searchbox.download.BEGIN");
        taskFilter.addAction("com.baidu.searchbox.download.COMPLETE");
        this.mActivity.registerReceiver(this.finishReceiver, taskFilter);
    }

    public void unregisterDownloadReceiver() {
        // Android throws IllegalArgumentException if this receiver is not registered. After
        // unregistering, message 2 clears queued frames so the animation stops.
        this.mActivity.unregisterReceiver(this.finishReceiver);
        if (this.handler != null) {
            this.handler.sendEmptyMessage(2);
        }
    }

    /**
     * Builds a 700 ms set that shrinks the view to nothing about its centre while moving it by the
     * configured offsets, using one shared interpolator. fillAfter keeps the final state on
     * screen.
     */
    private void initAnimations() {
        int x = this.mActivity.getResources().getDimensionPixelOffset(R.dimen.download_window_move_right);
        int y = this.mActivity.getResources().getDimensionPixelOffset(R.dimen.download_window_move_bottom);
        this.moveAnimation = new TranslateAnimation(0.0f, (float) x, 0.0f, (float) y);
        // Pivot type 1 means relative to the view itself, so 0.5 and 0.5 is its centre.
        this.hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        this.animationSet = new AnimationSet(true);
        this.animationSet.addAnimation(this.hideAnimation);
        this.animationSet.addAnimation(this.moveAnimation);
        this.animationSet.setDuration(700);
        this.animationSet.setFillAfter(true);
        this.animationSet.setFillBefore(false);
    }
}
