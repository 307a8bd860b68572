/*
 * A full-screen popup holding the comment input box, a send/cancel bar, a loading view and a
 * captcha panel, which posts the typed text through a CommentRequestApi. A Send click disables the
 * button, shows the loading view and calls sendComment. showResult then acts on the returned
 * CommentInfo code: it closes the window on success, or swaps the input area for the captcha panel
 * when a code is required. Closing runs through dismiss, which saves or drops the draft in
 * BDCommentManager and hides the keyboard. setOrientation switches the input box between a growing
 * portrait field and a fixed one-line landscape field.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.ext.widget.LoadingView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

/**
 * 悬浮输入框实现类。
 *
 * 横屏模式下，会以悬浮输入框的形式现显示。
 * 该类还会检测键盘事件，以及键盘弹起状态作出相应显示或隐藏。
 *
 */
public class BDCommentInputWindow extends PopupWindow implements View.OnClickListener, BDCommentEditText.BackKeyListener {
    /**
     * 网络请求API。
     */
    private CommentRequestApi requester = new TopicCommentRequester();
    private boolean sending = false;
    /**
     * topic_id and parent_id are put as these fixed values on every send from this window; the
     * topic requester sends topic_id only.
     */
    private String topicId = "1022000000000000";
    private String defaultParentId = "3068";
    /**
     * Supplies codestr to sendComment from its url info title; showResult takes a parameter of the
     * same name, so it reads its argument and not this field.
     */
    CommentInfo commentData;
    /**
     * 发送按钮。
     */
    Button sendButton;
    /**
     * Shown only in landscape; setOrientation hides it in portrait.
     */
    private Button cancelButton;

    /**
     * 回复/评论的跟文字输入区域。
     */
    RelativeLayout mRootView;
    /**
     * 文字输入框。
     */
    BDCommentEditText inputBox;
    /**
     * 字数计数。
     */
    TextView statisticsText;
    /**
     * Alternates with verifyPanel: one is VISIBLE while the other is GONE.
     */
    private LinearLayout inputArea;

    /**
     * 验证码区域，包括验证码图片及输入区域。
     */
    private FrameLayout verifyPanel;
    /**
     * 验证码图片。
     */
    private SimpleDraweeView verifyImage;
    /**
     * 验证码输入区域。
     */
    EditText verifyInput;
    /**
     * 关闭验证码输入区域按钮。
     */
    private ImageView verifyCloseButton;

    /**
     * 状态标识，0为正常状态。
     */
    int mStatus;
    /**
     * 蒙层，边界遮挡用。
     */
    private View maskView;
    /**
     * Centered over the window and made visible when a send starts.
     */
    LoadingView mLoadingView;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Must be an Activity, since dismiss casts it to one.
     */
    Context mContext;
    /**
     * Height used to center the captcha panel vertically; starts at Integer.MAX_VALUE.
     */
    int screenHeight = Integer.MAX_VALUE;

    public BDCommentInputWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BDCommentInputWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * 初始化悬浮输入框视图。
     */
    private void init() {
        // Full-screen with no background. Being focusable together with INPUT_METHOD_NEEDED lets
        // the input box get the soft keyboard, and ADJUST_RESIZE shrinks the window above the
        // keyboard.
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);

        LayoutInflater inflater = LayoutInflater.from(mContext.getApplicationContext());
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.bdcomment_inputwindow_layout, null);
        setContentView(contentView);

        mRootView = contentView;
        // Focusable in touch mode so the root can receive key events for WindowKeyListener.
        mRootView.setFocusableInTouchMode(true);
        mRootView.setOnKeyListener(new WindowKeyListener(this));

        // The captcha panel is a fixed 262 x 152 dp child of the root, kept out of view until a
        // captcha is requested.
        verifyPanel = (FrameLayout) inflater.inflate(R.layout.bdcomment_verifyinputpanel_layout, null);
        verifyPanel.setVisibility(View.INVISIBLE);
        mRootView.addView(verifyPanel, new RelativeLayout.LayoutParams(Utility.dip2px(mContext, 262), Utility.dip2px(mContext, 152)));

        // The close button lives inside the panel, which is already attached to the root, so
        // searching from the root finds it.
        verifyCloseButton = (ImageView) mRootView.findViewById(R.id.bdcomment_verifyinput_close_id);
        verifyCloseButton.setOnClickListener(this);
        verifyImage = (SimpleDraweeView) verifyPanel.findViewById(R.id.bdcomment_verifyinput_img_id);
        verifyImage.setOnClickListener(this);

        layoutListener = new WindowLayoutListener(this);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        maskView = contentView.findViewById(R.id.bdcomment_maskview_id);
        maskView.setOnClickListener(this);

        // Back in the input box calls onBackKey, and text changes go to CommentInputHolder.
        inputBox = (BDCommentEditText) contentView.findViewById(R.id.bdcomment_inputbox_id);
        inputBox.setBackListener(this);
        inputBox.addTextChangedListener(new CommentInputHolder(this));

        inputArea = (LinearLayout) contentView.findViewById(R.id.bdcomment_inputarea_id);

        verifyInput = (EditText) verifyPanel.findViewById(R.id.bdcomment_verifyinput_id);
        verifyInput.addTextChangedListener(new VerifyTextWatcher(this));

        mLoadingView = new LoadingView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // A view may have only one parent, so any existing parent is detached before the view is
        // added to the root.
        ViewGroup parent = (ViewGroup) mLoadingView.getParent();
        if (parent != null) {
            parent.removeView(mLoadingView);
        }
        mRootView.addView(mLoadingView, params);
        mLoadingView.setMsg(R.string.bdcomment_sending);
        mLoadingView.setVisibility(View.INVISIBLE);

        sendButton = (Button) contentView.findViewById(R.id.bdcomment_sendbutton_id);
        sendButton.setOnClickListener(this);
        cancelButton = (Button) contentView.findViewById(R.id.bdcomment_cancelbutton_id);
        cancelButton.setOnClickListener(this);
        statisticsText = (TextView) contentView.findViewById(R.id.bdcomment_statisticstext_id);
        // Applies the current orientation once; later rotations need another setOrientation call.
        setOrientation(mContext.getResources().getConfiguration().orientation);
        // Initial state: input area visible, captcha panel gone, mStatus 0.
        verifyPanel.setVisibility(View.GONE);
        inputArea.setVisibility(View.VISIBLE);
        mStatus = 0;
    }

    /**
     * 处理屏幕旋转。
     *
     * @param orientation 当前朝向。
     */
    public void setOrientation(int orientation) {
        // The input box's parent must be a LinearLayout for this cast. Portrait lets the box grow
        // from 61 to 110 dp and hides Cancel; landscape pins it to 32 dp and shows Cancel. Other
        // orientation values leave everything unchanged.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputBox.getLayoutParams();
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                inputBox.setLayoutParams(layoutParams);
                inputBox.setMinHeight(Utility.dip2px(mContext, 61));
                inputBox.setMaxHeight(Utility.dip2px(mContext, 110));
                cancelButton.setVisibility(View.GONE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = Utility.dip2px(mContext, 32);
                inputBox.setLayoutParams(layoutParams);
                inputBox.setMinHeight(Utility.dip2px(mContext, 32));
                inputBox.setMaxHeight(Utility.dip2px(mContext, 32));
                cancelButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 校正验证码输入区域位置。
     */
    final void updateVerifyLayout(int orientation) {
        // Centers the 262 x 152 dp panel with margins. Example at density 3 on a 1080 px wide
        // display: 262 dp is 786 px, so leftMargin is (1080 - 786) / 2 = 147. With screenHeight
        // 1920, 152 dp is 456 px, so topMargin is (1920 - 456) / 2 = 732.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) verifyPanel.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.leftMargin = (Utility.getDisplayWidth(mContext) - Utility.dip2px(mContext, 262)) / 2;
        layoutParams.topMargin = (screenHeight - Utility.dip2px(mContext, 152)) / 2;
        verifyPanel.setLayoutParams(layoutParams);
    }

    /**
     * 发送评论请求的proxy。
     *
     * @param commentContent 评论内容
     * @param vcode 验证码
     */
    final void sendComment(String commentContent, String vcode) {
        // Empty or null text shows a toast and sends nothing.
        if (TextUtils.isEmpty(commentContent)) {
            Toast.makeText(mContext, R.string.content_null, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topic_id", topicId);
        params.put("parent_id", defaultParentId);
        params.put("content", commentContent);
        // Captcha fields are added only when a vcode is given and commentData has url info; the
        // Send button passes an empty vcode, so its request carries none.
        if (!TextUtils.isEmpty(vcode) && commentData != null && commentData.getUrlInfo() != null) {
            params.put("codestr", commentData.getUrlInfo().title);
            params.put("vcode", vcode);
        }
        // needEcis is passed as true, and the outcome comes back through InputWindowCallback.
        requester.sendComment(mContext, true, params, new InputWindowCallback(this));
    }

    /**
     * 处理发送评论结果。
     *
     * @param commentData 发送结果
     */
    void showResult(CommentInfo commentData) {
        // Null results are ignored. Code 0 means sent: for base type 1 or 2 the picture or link
        // data goes to notifyDraft, a non-empty source text is toasted, and the window closes.
        // Code -2 does the same without notifyDraft. Code -1 asks for a captcha. Other codes
        // change nothing.
        if (commentData == null) {
            return;
        }
        switch (commentData.mCode) {
            case 0:
                if (commentData.getBaseType() == 1)  {
                    BDCommentManager.notifyDraft(commentData.getPicInfo().data);
                } else if (commentData.getBaseType() == 2) {
                    BDCommentManager.notifyDraft(commentData.getLinkInfo().data);
                }
                if (!TextUtils.isEmpty(commentData.source)){
                    Toast.makeText(mContext, commentData.source, Toast.LENGTH_SHORT).show();
                }
                // Clearing the text before hideWindow makes dismiss remove the draft instead of
                // saving the text that was just sent.
                inputBox.setText("");
                hideWindow();
                break;
            case -2:
                if (!TextUtils.isEmpty(commentData.source)){
                    Toast.makeText(mContext, commentData.source, Toast.LENGTH_SHORT).show();
                }
                inputBox.setText("");
                hideWindow();
                break;
            case -1:
                // 需要输入验证码
                if (commentData.getUrlInfo() != null) {
                    loadVerifyImage(commentData.getUrlInfo().mUrl);
                    showVerifyPanel();
                    verifyInput.setText("");
                }
                break;
        }
    }

    /**
     * 关闭悬浮窗口。
     */
    public void hideWindow() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // The draft is keyed by the host Activity: non-empty text is saved, and empty text removes
        // any draft, which also blanks the listener's preview.
        if (inputBox.getText().toString().length() > 0) {
            BDCommentManager.saveDraft((Activity) mContext,inputBox.getText().toString());
        } else {
            BDCommentManager.removeDraft((Activity) mContext);
        }
        mStatus = 0;
        InputMethodManager imm = (InputMethodManager) inputBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
        // super.dismiss is skipped while the activity is finishing; the draft and keyboard
        // handling above still run.
        if (!((Activity)mContext).isFinishing()) {
            super.dismiss();
        }
    }

    int sendAttempts = 0;

    @Override
    public void onClick(View v) {
        if (v == maskView) {
            hideWindow();
        } else if (v == sendButton) {
            if (Utility.isNetworkConnected(mContext)) {
                // Disabling Send before the request keeps a second tap from sending twice while
                // the first is in flight.
                sendButton.setEnabled(false);
                sendAttempts = 0;
                sendComment(inputBox.getText().toString(), "");
                mLoadingView.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.login_portrait_no_network), Toast.LENGTH_LONG).show();
            }
        } else if (v == cancelButton) {
            hideWindow();
        } else if (v == verifyCloseButton) {
            // Restores the input area and the mask's close-on-tap, which showVerifyPanel had
            // turned off.
            inputArea.setVisibility(View.VISIBLE);
            inputArea.requestFocus();
            verifyPanel.setVisibility(View.GONE);
            maskView.setOnClickListener(this);
        } else if (v == verifyImage) {
            // Tapping the captcha image asks for a new one; the result goes to
            // CommentHttpCallback.
            requester.fetchVerifyCode(mContext, true, new CommentHttpCallback(this));
        }
    }

    /**
     * 打开验证码面板。
     */
    private void showVerifyPanel() {
        verifyPanel.setVisibility(View.VISIBLE);
        verifyPanel.requestFocus();
        verifyInput.requestFocus();
        inputArea.setVisibility(View.GONE);
        // Taps outside no longer close the window while a captcha is pending.
        maskView.setOnClickListener(null);
        updateVerifyLayout(mContext.getResources().getConfiguration().orientation);
    }

    private void loadVerifyImage(String imgUrl) {
        verifyImage.setImageURI(Uri.parse(imgUrl));
    }

    /**
     * 按返回键关闭窗口。
     *
     * @param editText 输入框
     */
    @Override
    public void onBackKey(EditText editText) {
        // Ignored when the window is not showing.
        if (isShowing()) {
            hideWindow();
        }
    }
}
