/*
 * Shows a full-width comment box at the bottom of the screen in a dialog fragment. It counts the
 * trimmed text against a 500-character limit and sends it through the CommentRequestApi given to
 * setSendCallback. Callers set ids, hint data and type with setCommentParams before the view is
 * built; onCreateView then wires the edit text, a verify-code panel, a loading view and the helper
 * classes of this package, which reach back into package-private fields and methods. A send goes
 * out in sendComment, and its reply returns through SendCallback, SendResultRunnable and
 * VerifyCheckRunnable to handleCommentResult. That method either closes the box or switches to the
 * verify panel. dismiss saves or removes the draft and hides the keyboard, and
 * onMultiWindowModeChanged caches the request fields for onCreate to restore.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.util.APIUtils;
import com.baidu.android.ext.widget.LoadingView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.growth.GrowthEventReporter;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

public class CommentInputDialog extends DialogFragment implements View.OnClickListener, BDCommentEditText.BackKeyListener {
    /**
     * Chooses the hint set in onCreateView: 1 shows the reply string plus mReName, 0 shows
     * placeholder; setCommentParams sets it.
     */
    private int mType;
    /**
     * Text put into the edit text when the view is built, so setContent only has an effect before
     * onCreateView.
     */
    private String content = "";
    /**
     * Keyboard state shared with DialogLayoutListener: 0 until a layout pass sees the keyboard
     * open, then 1; dismiss resets it to 0.
     */
    int mStatus;
    /**
     * Last CommentInfo from a send or a verify-image fetch; sendComment reads the title of its url
     * info as codestr.
     */
    CommentInfo info;
    Context mContext;
    BDCommentEditText mInputEditText;
    LoadingView mLoadingView;
    private String mParentId = "";
    private String mReName;
    private String mRootId = "";
    private CommentRequestApi<CommentInfo> mSendCallback;
    private String mStatLog = "";
    private long mTime;
    private ViewTreeObserver.OnGlobalLayoutListener mViewListener;
    private TextView mWordLimitView;
    private ImageView mleftBtn;
    private Button mCancelBtn;
    LinearLayout mroot;
    Button mrightBtn;
    EditText mverifyInput;
    private FrameLayout mverifyInputPanel;
    private SimpleDraweeView mverifyImage;
    /**
     * Reset to 0 on each send; VerifyCheckRunnable shows the verify-error toast only when this is
     * 1.
     */
    int verifyState = 0;
    private LinearLayout viewInputLayout;
    private boolean visible = false;
    /**
     * Set once onDestroyView has run, so onDismiss then skips closeDialog, whose dismiss reads the
     * edit text.
     */
    private boolean mViewGone = false;
    /**
     * Holds the visible window frame height measured by DialogLayoutListener, not the keyboard's
     * own height. Starting at Integer.MAX_VALUE makes the first layout pass always differ, so the
     * verify panel gets positioned then.
     */
    int keyboardHeight = Integer.MAX_VALUE;
    private String placeholder = "";

    /**
     * Lets the helper runnables in this package reach the private handleCommentResult.
     */
    static void deliverCommentResult(CommentInputDialog dialog, CommentInfo info) {
        dialog.handleCommentResult(info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        getDialog();
        // Restores the request fields that onMultiWindowModeChanged cached under this activity's
        // class name, then clears the cache so a later dialog does not reuse them.
        if (APIUtils.hasNougat() && BDCommentManager.hasCachedData()) {
            Map<String, Object> map = BDCommentManager.getCachedData(((Activity) this.mContext).getClass().getName());
            this.mRootId = (String) map.get("topic_id");
            this.mParentId = (String) map.get("parent_id");
            this.mReName = (String) map.get("rename");
            this.placeholder = (String) map.get("placeholder");
            this.mSendCallback = (CommentRequestApi<CommentInfo>) map.get("callback");
            BDCommentManager.clearCache();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mViewGone = false;
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        final View view = inflater.inflate(R.layout.bdcomment_inputdialog_layout, container, false);
        this.mroot = (LinearLayout) view;
        this.mroot.setFocusableInTouchMode(true);
        // A transparent background, zero decor padding, bottom gravity, width -1 (MATCH_PARENT)
        // and height -2 (WRAP_CONTENT) turn the dialog into a full-width strip at the bottom.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = -1;
        lp.height = -2;
        window.setAttributes(lp);
        // Mode 3 (SOFT_INPUT_STATE_ALWAYS_HIDDEN) keeps the activity's own keyboard hidden. Mode
        // 16 (SOFT_INPUT_ADJUST_RESIZE) resizes the dialog window above the keyboard, which is the
        // change DialogLayoutListener measures.
        getActivity().getWindow().setSoftInputMode(3);
        getDialog().getWindow().setSoftInputMode(16);
        this.mroot.setFocusableInTouchMode(true);
        this.mroot.setOnKeyListener(new DialogKeyListener(this));
        // The verify panel is inflated on its own and appended to the root at 262 by 152 dp, the
        // same sizes updateVerifyPanelPosition uses to centre it.
        this.mverifyInputPanel = (FrameLayout) inflater.inflate(R.layout.bdcomment_verifyinputpanel_layout, null);
        this.mverifyInputPanel.setVisibility(View.INVISIBLE);

        this.mroot.addView(this.mverifyInputPanel, new LinearLayout.LayoutParams(Utility.dip2px(this.mContext, 262.0f), Utility.dip2px(this.mContext, 152.0f)));
        this.mleftBtn = (ImageView) this.mroot.findViewById(R.id.bdcomment_verifyinput_close_id);
        this.mleftBtn.setOnClickListener(this);
        this.mverifyImage = (SimpleDraweeView) this.mverifyInputPanel.findViewById(R.id.bdcomment_verifyinput_img_id);
        this.mverifyImage.setOnClickListener(this);
        this.mViewListener = new DialogLayoutListener(this);
        this.mroot.getViewTreeObserver().addOnGlobalLayoutListener(this.mViewListener);
        this.mInputEditText = (BDCommentEditText) view.findViewById(R.id.bdcomment_inputbox_id);
        this.mInputEditText.setText(this.content);
        this.mInputEditText.setBackListener(this);
        // Each edit ends in updateWordLimit through CommentTextWatcher, which keeps the send
        // button and counter current.
        this.mInputEditText.addTextChangedListener(new CommentTextWatcher(this));
        this.viewInputLayout = (LinearLayout) view.findViewById(R.id.bdcomment_inputarea_id);
        this.mverifyInput = (EditText) this.mverifyInputPanel.findViewById(R.id.bdcomment_verifyinput_id);
        this.mverifyInput.addTextChangedListener(new ButtonTouchListener(this));
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl_inputdialog);
        this.mLoadingView = new LoadingView(this.mContext);
        FrameLayout.LayoutParams loadingLp = new FrameLayout.LayoutParams(-2, -2);
        loadingLp.gravity = Gravity.CENTER;
        // A view can have only one parent, so the loading view is detached from any earlier parent
        // before it is added here.
        ViewGroup mLoadingParent = (ViewGroup) this.mLoadingView.getParent();
        if (mLoadingParent != null) {
            mLoadingParent.removeView(this.mLoadingView);
        }
        fl.addView(this.mLoadingView, loadingLp);
        this.mLoadingView.setMsg(R.string.bdcomment_sending);
        this.mLoadingView.setVisibility(View.GONE);
        this.mrightBtn = (Button) view.findViewById(R.id.bdcomment_sendbutton_id);
        this.mrightBtn.setOnClickListener(this);
        this.mCancelBtn = (Button) view.findViewById(R.id.bdcomment_cancelbutton_id);
        this.mCancelBtn.setOnClickListener(this);
        this.mWordLimitView = (TextView) view.findViewById(R.id.bdcomment_statisticstext_id);
        // This must come after mInputEditText and mCancelBtn are found, because setOrientation
        // uses both.
        setOrientation(this.mContext.getResources().getConfiguration().orientation);
        this.mverifyInputPanel.setVisibility(View.GONE);
        this.viewInputLayout.setVisibility(View.VISIBLE);
        this.mStatus = 0;
        this.mInputEditText.requestFocus();
        updateWordLimit(this.content);
        // The keyboard is opened 150 ms later by ShowInputRunnable rather than right away.
        Utility.runOnUiThread(new ShowInputRunnable(this), 150L);
        // Type 1 builds the hint from the reply string, the name and a fullwidth colon; type 0
        // uses placeholder; any other type keeps the layout's hint.
        if (mType == 1) {
            this.mInputEditText.setHint(this.mContext.getString(R.string.replay) + this.mReName + "\uff1a");
        } else if (mType == 0) {
            this.mInputEditText.setHint(this.placeholder);
        }
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before the dialog's
        // content is set, which is why it is done here.
        dialog.getWindow().requestFeature(1);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After onDestroyView only the base handling runs. Otherwise the box closes through
        // dismiss, and HideInputRunnable hides the keyboard again 400 ms later.
        if (this.mViewGone) {
            super.onDismiss(dialog);
            return;
        }
        closeDialog();
        this.mInputEditText.postDelayed(new HideInputRunnable(this), 400L);
    }

    @Override
    public void onDestroyView() {
        this.mViewGone = true;
        super.onDestroyView();
    }

    public static CommentInputDialog newInstance() {
        return new CommentInputDialog();
    }

    public void setSendCallback(CommentRequestApi<CommentInfo> mSendCallback) {
        this.mSendCallback = mSendCallback;
    }

    /**
     * Null or empty text is ignored, so an earlier value stays.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
        }
    }

    /**
     * Takes a Configuration orientation. 1 (portrait) gives a box growing from 61 to 110 dp with
     * no cancel button; 2 (landscape) gives a fixed 32 dp row with cancel shown; other values
     * change nothing. Throws NullPointerException if called before onCreateView.
     */
    public void setOrientation(int newConfig) {
        if (this.mInputEditText == null) {
            throw new NullPointerException();
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mInputEditText.getLayoutParams();
        switch (newConfig) {
            case 1:
                layoutParams.width = -1;
                layoutParams.height = -2;
                this.mInputEditText.setLayoutParams(layoutParams);
                this.mInputEditText.setMinHeight(Utility.dip2px(this.mContext, 61.0f));
                this.mInputEditText.setMaxHeight(Utility.dip2px(this.mContext, 110.0f));
                this.mCancelBtn.setVisibility(View.GONE);
                return;
            case 2:
                layoutParams.width = -1;
                layoutParams.height = Utility.dip2px(this.mContext, 32.0f);
                this.mInputEditText.setLayoutParams(layoutParams);
                this.mInputEditText.setMinHeight(Utility.dip2px(this.mContext, 32.0f));
                this.mInputEditText.setMaxHeight(Utility.dip2px(this.mContext, 32.0f));
                this.mCancelBtn.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Centres the panel using the panel size it was added with. For example, a 1080 px display at
     * density 3 (262 dp = 786 px) gives leftMargin (1080 − 786) / 2 = 147, and a visible height of
     * 1200 px (152 dp = 456 px) gives topMargin 372. Gravity 1 is CENTER_HORIZONTAL.
     */
    final void updateVerifyPanelPosition(int orientation) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mverifyInputPanel.getLayoutParams();
        params.gravity = 1;
        params.leftMargin = (Utility.getDisplayWidth(this.mContext) - Utility.dip2px(this.mContext, 262.0f)) / 2;
        params.topMargin = (this.keyboardHeight - Utility.dip2px(this.mContext, 152.0f)) / 2;
        this.mverifyInputPanel.setLayoutParams(params);
    }

    final void sendComment(String content, String verifyCode) {
        String vCode = verifyCode;
        // Empty text only shows a toast, and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this.mContext, R.string.content_null, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("topic_id", this.mRootId);
        params.put("parent_id", this.mParentId);
        params.put("content", content);
        // cbox carries the onResume time in milliseconds as a decimal string.
        params.put("cbox", "" + this.mTime);
        // vcode and codestr (the title of the current info's url info) are added only when a code
        // is given and an earlier result carried url info; onClick always passes an empty code.
        if (!(TextUtils.isEmpty(vCode) || this.info == null || this.info.getUrlInfo() == null)) {
            params.put("codestr", this.info.getUrlInfo().title);
            params.put("vcode", vCode);
        }
        // The reply comes back through SendCallback, which passes it on to handleCommentResult.
        this.mSendCallback.sendComment(this.mContext, true, params, new SendCallback(this));
    }

    /**
     * Acts on mCode. -2 and 0 show the server's source text, clear the box and close; -1 with url
     * info loads the verify image and switches to the verify panel; null results and other codes
     * do nothing.
     */
    private void handleCommentResult(CommentInfo mInfo) {
        if (mInfo != null) {
            switch (mInfo.mCode) {
                case -2:
                    if (!TextUtils.isEmpty(mInfo.source)) {
                        Toast.makeText(this.mContext, mInfo.source, Toast.LENGTH_SHORT).show();
                    }
                    // Clearing the text before closeDialog makes dismiss remove the draft instead
                    // of saving text that was already handled.
                    this.mInputEditText.setText("");
                    closeDialog();
                    return;
                case -1:
                    if (mInfo.getUrlInfo() != null) {
                        loadVerifyImage(mInfo.getUrlInfo().mUrl);
                        showVerifyPanel();
                        this.mverifyInput.setText("");
                        return;
                    }
                    return;
                case 0:
                    // On success a growth event fires after 2500 ms. Base type 1 passes the
                    // picture info's data and type 2 the link info's data to
                    // BDCommentManager.notifyDraft.
                    GrowthEventReporter.reportEventDelayed("110101", this.mContext, 2500L);
                    if (mInfo.getBaseType() == 1) {
                        BDCommentManager.notifyDraft(mInfo.getPicInfo().data);
                    } else if (mInfo.getBaseType() == 2) {
                        BDCommentManager.notifyDraft(mInfo.getLinkInfo().data);
                    }
                    if (!TextUtils.isEmpty(mInfo.source)) {
                        Toast.makeText(this.mContext, mInfo.source, Toast.LENGTH_SHORT).show();
                    }
                    this.mInputEditText.setText("");
                    closeDialog();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.mrightBtn) {
            // The send button stays disabled until SendResultRunnable re-enables it, so another
            // tap cannot start a second request in the meantime.
            if (Utility.isNetworkConnected(this.mContext)) {
                this.mrightBtn.setEnabled(false);
                this.verifyState = 0;
                sendComment(this.mInputEditText.getText().toString(), "");
                this.mLoadingView.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this.mContext, this.mContext.getString(R.string.login_portrait_no_network), 1).show();
            }
            // Statistics event 406 is logged on every send tap, whether or not there is a network.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("slog", this.mStatLog);
            hashMap.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            hashMap.put("click_id", SessionManager.getInstance().getSessionToken());
            UbcStatistics.onEvent("406", hashMap);
        } else if (v == this.mCancelBtn) {
            closeDialog();
        } else if (v == this.mleftBtn) {
            this.viewInputLayout.setVisibility(View.VISIBLE);
            this.viewInputLayout.requestFocus();
            this.mverifyInputPanel.setVisibility(View.GONE);
        } else if (v == this.mverifyImage) {
            // A tap on the verify image fetches a new code; VerifyCallback and
            // VerifyResultRunnable then reload the image through handleCommentResult.
            this.mSendCallback.fetchVerifyCode(this.mContext, true, new VerifyCallback(this));
        }
    }

    /**
     * Hides the text input and moves focus to the code field, then places the panel from the last
     * measured height.
     */
    private void showVerifyPanel() {
        this.mverifyInputPanel.setVisibility(View.VISIBLE);
        this.mverifyInputPanel.requestFocus();
        this.mverifyInput.requestFocus();
        this.viewInputLayout.setVisibility(View.GONE);
        updateVerifyPanelPosition(this.mContext.getResources().getConfiguration().orientation);
    }

    private void loadVerifyImage(String url) {
        this.mverifyImage.setImageURI(Uri.parse(url));
    }

    @Override
    public void onBackKey(EditText view) {
        if (getDialog().isShowing()) {
            closeDialog();
        }
    }

    /**
     * Counts trimmed characters, so whitespace-only text counts as 0. 0 disables send and shows no
     * counter; 1–479 enable send with no counter; 480–500 enable send and show the remainder (490
     * shows 10, 500 shows 0). Above 500 disables send and shows the excess in the overstep colour
     * (505 shows 5).
     */
    final void updateWordLimit(CharSequence s) {
        int mWordLimitTextLength = s.toString().trim().length();
        if (mWordLimitTextLength > 0 && mWordLimitTextLength < 480) {
            this.mrightBtn.setEnabled(true);
            this.mWordLimitView.setVisibility(View.GONE);
        } else if (mWordLimitTextLength < 480 || mWordLimitTextLength > 500) {
            if (mWordLimitTextLength > 500) {
                this.mrightBtn.setEnabled(false);
                this.mWordLimitView.setVisibility(View.VISIBLE);
                this.mWordLimitView.setText(String.format(this.mContext.getResources().getString(R.string.browser_comment_box_statistics_text_overstep), new Object[]{Integer.valueOf(mWordLimitTextLength - 500)}));
                this.mWordLimitView.setTextColor(ContextCompat.getColor(this.mContext, R.color.searchpage_comment_input_statistics_overstep));
                return;
            }
            this.mrightBtn.setEnabled(false);
            this.mWordLimitView.setVisibility(View.GONE);
        } else {
            this.mrightBtn.setEnabled(true);
            this.mWordLimitView.setVisibility(View.VISIBLE);
            this.mWordLimitView.setText(String.format(this.mContext.getResources().getString(R.string.browser_comment_box_statistics_text_remain), new Object[]{Integer.valueOf(500 - mWordLimitTextLength)}));
            this.mWordLimitView.setTextColor(ContextCompat.getColor(this.mContext, R.color.searchpage_comment_input_statistics_normal));
        }
    }

    /**
     * A null or empty map leaves the ids as they were. A non-empty map overwrites all five fields,
     * and any missing key sets its field to null. The type is stored in every case.
     */
    public void setCommentParams(Map<String, String> params, int mType) {
        if (params != null) {
            if (params.size() > 0) {
                this.mParentId = (String) params.get("parent_id");
                this.mRootId = (String) params.get("topic_id");
                this.mReName = (String) params.get("rename");
                this.placeholder = (String) params.get("placeholder");
                this.mStatLog = (String) params.get("slog");
            }
        }
        this.mType = mType;
    }

    public int getType() {
        return this.mType;
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Non-empty text is saved as this activity's draft; otherwise the draft is removed.
        if (this.mInputEditText.getText().toString().length() > 0) {
            BDCommentManager.saveDraft((Activity) this.mContext, this.mInputEditText.getText().toString());
        } else {
            BDCommentManager.removeDraft((Activity) this.mContext);
        }
        // Resetting mStatus makes DialogLayoutListener treat the next keyboard opening as new.
        this.mStatus = 0;
        Context context = this.mInputEditText.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.mroot.getWindowToken(), 0);
        }
        // The base dismiss is skipped while the activity is finishing.
        if (!((Activity) this.mContext).isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Caches the request fields under the activity's class name for onCreate to restore;
        // content, slog and type are not included.
        Map<String, Object> map = new HashMap<>();
        map.put("topic_id", this.mRootId);
        map.put("parent_id", this.mParentId);
        map.put("rename", this.mReName);
        map.put("placeholder", this.placeholder);
        map.put("callback", this.mSendCallback);
        BDCommentManager.cacheData(((Activity) this.mContext).getClass().getName(), map);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timestamp that sendComment sends as cbox.
        this.mTime = System.currentTimeMillis();
    }
}
