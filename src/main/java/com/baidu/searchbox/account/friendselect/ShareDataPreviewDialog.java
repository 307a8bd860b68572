/*
 * Shows a preview of a link that is about to be shared with selected users, and sends it when
 * confirmed. Arguments come from a Bundle passed to newInstance; onCreateView builds the preview,
 * and readArguments copies the fields and wires the buttons. Cancel logs a statistics event and
 * closes. Send closes the dialog, posts a form request with the message, the link data, a
 * timestamp and an MD5 token, and logs a confirm event. Responses go to ShareDataCallback, and
 * showShareResult moves result handling onto the UI thread. The host must be LinkmanListActivity,
 * whose loading indicator the dialog shows and hides.
 */
package com.baidu.searchbox.account.friendselect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.http.request.FormRequest;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.socialshare.bdshare.ShareResponse;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

public class ShareDataPreviewDialog extends DialogFragment implements View.OnClickListener {
    private String categoryInfo;
    private String userInfoScheme;
    private String appPackage;
    private Bitmap thumbnail;
    private TextView titleView;
    private TextView userNamesView;
    private EditText msgEdit;
    private Button cancelButton;
    private Button sendButton;
    private Activity hostActivity;
    /**
     * The arguments Bundle, read once in onCreate; createPreviewView needs it.
     */
    private Bundle mData;
    private String mTitle;
    private String curTime;
    private String mSource;
    private String mIconUrl;
    private String mLinkUrl;
    private String mContent;
    private String mMsg;
    private int mMsgType;
    /**
     * Holds the recipient field after stripUuidPrefix; it is used both as the to_addr parameter
     * and inside the token, so the two use the same value.
     */
    private String toAddr = "";
    private String mUserName = "";
    LinkmanListActivity linkmanActivity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        // Any other host closes the dialog at once and leaves linkmanActivity null.
        if (activity instanceof LinkmanListActivity) {
            linkmanActivity = (LinkmanListActivity) activity;
        } else {
            dismiss();
        }
    }

    public static ShareDataPreviewDialog newInstance(Bundle args) {
        ShareDataPreviewDialog fragment = new ShareDataPreviewDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.share_data_dialog_style);
        mData = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();

        View rootView = createPreviewView(inflater, (ViewGroup)window.findViewById(android.R.id.content));

        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives a full-width window with 30dp side padding, converted using the host activity's
        // density.
        window.getDecorView().setPadding(
                ScreenUtils.dip2px(hostActivity, 30),
                0,
                ScreenUtils.dip2px(hostActivity, 30),
                0);

        return rootView;
    }
    private View createPreviewView(LayoutInflater inflater, ViewGroup parent) {
        View rootView = null;

        mMsgType = mData.getInt("msg_type");
        // Only msg_type 1 has a layout; any other value, including a missing key (read as 0),
        // yields a null view and leaves the fields unset.
        if (mMsgType == 1) {
            rootView = inflater.inflate(R.layout.share_data_preview_dialog_layout, parent, false);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            userNamesView = (TextView) rootView.findViewById(R.id.tv_user_names);
            msgEdit = (EditText) rootView.findViewById(R.id.et_msg);
            cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
            sendButton = (Button) rootView.findViewById(R.id.btn_send);
            readArguments();
        }

        return rootView;
    }

    private void readArguments() {
        mTitle = mData.getString("title");
        mContent = mData.getString("content");
        mIconUrl = mData.getString("icon_url");
        mLinkUrl = mData.getString("link_url");
        mSource = mData.getString("source");
        appPackage = mData.getString("app_package");
        byte[] thumbData = mData.getByteArray("thumb_data");
        // thumb_data must be present, because decodeThumbnail reads its length.
        thumbnail = decodeThumbnail(thumbData);
        curTime = mData.getString("cur_time");
        mUserName = mData.getString("user_names");
        toAddr = mData.getString("user_info");
        // Recipient ids are passed through UidUtils.decodeUid before they are sent or signed.
        toAddr = stripUuidPrefix(toAddr);
        userInfoScheme = mData.getString("user_info_scheme");
        categoryInfo = mData.getString("category_info");

        // The title line is the localized link tip followed by the shared title.
        titleView.setText(hostActivity.getString(R.string.link_url_tip) + mTitle);

        userNamesView.setText(mUserName);

        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel logs event 348 with type cancelclk, hides the host's loading text and
                // closes without sending.
                Map<String, String> extension  = new HashMap<String, String>();
                extension.put("from", "social");
                extension.put("type", "cancelclk");
                extension.put("source", mSource);
                extension.put("page", "share");
                extension.put("category", categoryInfo);

                UbcStatistics.onEvent("348", extension);
                linkmanActivity.hideLoadingTextView();
                dismiss();
                break;
            case R.id.btn_send:
                sendShare();
                break;
            default:
                break;
        }
    }

    private void sendShare() {
        // The loading text stays visible until the result or the offline branch hides it.
        // Dismissing first hides the keyboard and detaches the buttons, but buildParams still
        // reads msgEdit afterwards.
        linkmanActivity.showLoadingTextView(R.string.sharing);
        dismiss();
        ShareDataCallback cb = new ShareDataCallback(this);

        if (NetworkUtils.isNetworkConnected(hostActivity)) {
            String url = UrlProcessor.getInstance(hostActivity).processUrl(SearchBoxConfig.getShareUrl());
            if (AppRuntime.DEBUG) {
                Log.i("ShareDataPreviewDialog", "url:" + url);
                Log.i("ShareDataPreviewDialog", "params:" + buildParams());
            }
            ((FormRequest.Builder) DefaultHttpManager.getInstance(AppRuntime.getAppContext()).newFormBuilder().setUrl(url))
                    .addParams(buildParams()).cookieManager(new SearchCookieCallback(false, false)).setConnectTimeout(3000).build()
                    .executeAsync(cb);
        } else {
            // When offline, nothing is sent, the loading text is hidden and a network-error toast
            // is shown.
            linkmanActivity.hideLoadingTextView();
            FeedToast.showToast(R.string.share_network_error, Toast.LENGTH_SHORT);
        }

        // The confirm event is logged whether or not a request was sent.
        Map<String, String> extension  = new HashMap<String, String>();
        extension.put("from", "social");
        extension.put("type", "confirmclk ");
        extension.put("source", mSource);
        extension.put("page", "share");
        extension.put("category", categoryInfo);

        UbcStatistics.onEvent("348", extension);
    }
    final void showShareResult(final ShareResponse response) {
        // Wraps the response in a ShareResultRunnable so that it is handled on the UI thread
        // rather than on the caller's thread.
        Utility.runOnUiThread(new ShareResultRunnable(this, response));
    }

    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();

        // The message is read from the edit box at call time, so in debug builds it is read twice:
        // once for the log and once for the request.
        mMsg = msgEdit.getText().toString();
        String token = getToken();

        // Optional fields are sent only when non-empty, while ts, token, msg_type and to_addr are
        // always put, even when they are null.
        if (!TextUtils.isEmpty(mSource)) {
            params.put("source", mSource);
        }

        if (!TextUtils.isEmpty(mMsg)) {
            params.put("msg", mMsg);
        }

        if (!TextUtils.isEmpty(mIconUrl)) {
            params.put("icon_url", mIconUrl);
        }

        if (!TextUtils.isEmpty(mLinkUrl)) {
            params.put("link_url", mLinkUrl);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            params.put("title", mTitle);
        }

        if (!TextUtils.isEmpty(mContent)) {
            params.put("content", mContent);
        }
        if (!TextUtils.isEmpty(userInfoScheme)) {
            params.put("userinfo", userInfoScheme);
        }
        params.put("ts", curTime);
        params.put("token", token);
        params.put("msg_type", "" + mMsgType);
        params.put("to_addr", toAddr);

        return params;
    }

    // Request signature: MD5 over the recipients, the timestamp and the app credentials.
    private String getToken() {
        String token = "";

        String signData = "to_addr=" + toAddr
                + "&ts=" + curTime
                + "&ak=YOUR_API_KEY"
                + "&sk=YOUR_SECRET_KEY";

        token = Md5Utils.toMd5(signData.getBytes(), false);

        return token;
    }

    private String stripUuidPrefix(String userInfo) {
        return UidUtils.decodeUid(userInfo, "baiduuid_");
    }

    private Bitmap decodeThumbnail(byte[] thumbData) {
        Bitmap bitmap = null;

        bitmap = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);

        return bitmap;
    }

    @Override
    public void dismiss() {
        // The null checks are needed because dismiss can run from onAttach before any view has
        // been created.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(null);
        }
        // Hides the soft keyboard opened by the message box, using the host window's token.
        hideKeyboard();
        super.dismiss();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(hostActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
