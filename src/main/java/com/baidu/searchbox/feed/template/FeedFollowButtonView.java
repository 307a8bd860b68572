/*
 * Shows a two-state follow button from a server-supplied description and sends the matching GET
 * request when tapped, swapping the button for a spinner while the request runs. bind() checks the
 * info, picks item 0 (state "0", not followed) or item 1 (state "1", followed) and styles text,
 * size, colors and a pressed/normal background from it, using resource values when a field is
 * empty or bad. A tap calls onFollowClick, which picks the follow or unfollow URL from isFollowed
 * and calls requestFollow. A FollowResponseListener records the bound info and state when it is
 * created, so a response still applies to the right item after the view is rebound. The loading
 * flag lives in info.button.visible, so a view bound to that info again brings the spinner back.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.data.FeedLinkageManager;
import com.baidu.searchbox.feed.model.ActionPayload;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.cookie.UrlCookieStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedFollowButtonView extends FrameLayout {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    /**
     * One Toast shared by every instance. It is created on the first showFollowToast call and then
     * only has its text changed.
     */
    static Toast toast;
    private Context mContext;
    private Button followButton;
    private ProgressBar progressBar;
    private GradientDrawable normalBackground;
    private GradientDrawable pressedBackground;
    private StateListDrawable stateBackground;
    /**
     * Set only by bind's two state branches. onFollowClick and the click listener read it, and
     * each FollowResponseListener copies it when created.
     */
    private boolean isFollowed = false;
    /**
     * Each API field is written only when bind takes the matching branch, so the other one keeps
     * whatever an earlier bind stored.
     */
    private String apiToFollow;
    private String apiToUnFollow;
    /**
     * The Info last passed to a valid bind. The listener compares it by reference to tell whether
     * the view still shows the item that sent the request.
     */
    private FeedItemData.Info feedItem;
    private boolean useSolidColor;

    FeedFollowButtonView.FollowResultCallback followResultCallback;
    FeedFollowButtonView.FollowButtonClickCallback followClickCallback;

    private FeedItem feedModel;

    /**
     * Told about a tap, with the URL string of the item for the state the button showed when
     * tapped.
     */
    public interface FollowButtonClickCallback {
        void onButtonClick(Object cmd);
    }

    /**
     * onFollowStateChanged gets the new state after a reply with errno 0. onFollowError gets the
     * server's nonzero errno.
     */
    public interface FollowResultCallback {
        void onFollowStateChanged(boolean isFollowed);

        void onFollowError(int errno);
    }

    public FeedFollowButtonView(Context context) {
        this(context, null);
    }

    public FeedFollowButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so the child views and drawables always exist before
     * any bind.
     */
    public FeedFollowButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setFollowResultCallback(FollowResultCallback cb) {
        this.followResultCallback = cb;
    }

    public void setFollowButtonClickCallback(FollowButtonClickCallback cb) {
        this.followClickCallback = cb;
    }

    private void initViews(Context context) {
        inflate(context, FeedResources.LayoutRes.feed_tpl_follow_button, this);
        followButton = (Button) findViewById(FeedResources.IdRes.feed_template_follow_button);
        progressBar = (ProgressBar) findViewById(FeedResources.IdRes.feed_template_follow_progress_bar);

        // The two drawables and the state list are created once and reused. Each bind restyles
        // them instead of making new ones.
        normalBackground = new GradientDrawable();
        normalBackground.setCornerRadius(context.getResources().getDimension(FeedResources.Dimen.feed_follow_button_corner_radius));
        pressedBackground = new GradientDrawable();
        pressedBackground.setCornerRadius(context.getResources().getDimension(FeedResources.Dimen.feed_follow_button_corner_radius));
        stateBackground = new StateListDrawable();

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts first, but it is asynchronous, so isFollowed has not changed
                // yet when cmd is computed below.
                onFollowClick(followResultCallback);
                if (followClickCallback != null) {
                    // Gives items[1].api when followed and items[0].api otherwise, which matches
                    // the URL onFollowClick chose. Reading both items relies on bind having
                    // accepted an info with exactly two items.
                    Object cmd = isFollowed() ? feedItem.button.items.get(1).api : feedItem.button.items.get(0).api;
                    followClickCallback.onButtonClick(cmd);
                }
            }
        });
    }

    /**
     * Does nothing while loading, because showLoading hides the button, so a second request cannot
     * be started this way.
     */
    public void triggerClick() {
        if (followButton != null && followButton.getVisibility() == VISIBLE) {
            followButton.performClick();
        }
    }

    /**
     * Writes the flag into the bound model as well as swapping views, so isLoading and a later
     * bind of the same info can see it.
     */
    public void showLoading() {
        if (feedItem != null && feedItem.button != null) {
            feedItem.button.visible = true;
        }
        followButton.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        if (feedItem != null && feedItem.button != null) {
            feedItem.button.visible = false;
        }
        followButton.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public String getApiToFollow() {
        return apiToFollow;
    }

    public String getApiToUnFollow() {
        return apiToUnFollow;
    }

    /**
     * @param code 1 关注成功， 2 取消关注成功， 3 请求失败
     */
    public void showFollowToast(int code) {
        int stringId = 0;
        switch (code) {
            case 1:
                stringId = FeedResources.StringRes.feed_follow_success;
                break;
            case 2:
                stringId = FeedResources.StringRes.feed_unfollow_success;
                break;
            case 3:
                stringId = FeedResources.StringRes.feed_follow_failed;
                break;
        }
        // Built from the application context, so the static toast keeps no reference to the
        // hosting activity.
        if (toast == null) {
            toast = Toast.makeText(getContext().getApplicationContext(), stringId, Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            // Runs even when the toast was just created, so a reused toast always shows the text
            // for the current code.
            toast.setText(stringId);
            // Posted to the view's queue and skipped while the toast is on screen; repeated
            // results then only update the text. A text toast has no view from targetSdk 30 on; it
            // is then shown again, which the system folds into the one on screen.
            post(new Runnable() {
                @Override
                public void run() {
                    if (toast.getView() == null || !toast.getView().isShown()) {
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * True only when an info is bound and its button.visible flag is set.
     */
    public boolean isLoading() {
        return feedItem != null && feedItem.button != null && feedItem.button.visible;
    }

    /**
     * Needs a non-null context and info, a non-null button and exactly two items. Otherwise the
     * view is hidden and every field keeps its old value.
     */
    public void bind(FeedItem feedItem, Context context, FeedItemData.Info info, boolean useSolidColor) {
        if (context == null || info == null || info.button == null ||
                info.button.items == null || info.button.items.size() != 2) {
            setVisibility(View.GONE);
            return;
        }
        // Made visible before the state check. A state other than "0" or "1" hides the view again
        // further down.
        setVisibility(View.VISIBLE);
        this.feedModel = feedItem;
        this.feedItem = info;
        this.useSolidColor = useSolidColor;
        this.mContext = context;
        String itemState = this.feedItem.button.state;
        FeedItemData.Info.InfoButton infoButton = this.feedItem.button;
        // Brings the spinner back when this info was marked loading by a request still in flight,
        // for example after the row was recycled.
        if (isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
        // State "0", not followed: item 0 supplies the look and apiToFollow.
        if ("0".equals(itemState.trim())) {
            FeedItemData.Info.InfoButton.InfoButtonItem item = infoButton.items.get(0);
            isFollowed = false;
            String tagText = item.text;
            String tagTextSize = item.size;
            String textColorNoTran = item.color;
            String textColorTran = item.colorSkin;
            String bgColorNoTran = item.bgColor;
            // Without solid colors, both the text color and the background color are read from
            // colorSkin, each with its own fallback resource.
            String bgColorTran = item.colorSkin;
            String isBold = item.bold;
            apiToFollow = item.api;
            String bgColorTap = item.bgColorTaped;

            int textColor;
            int bgColor;
            int bgColorTaped;
            int edgeColor;
            int backgroundCornerSize;
            // useSolidColor picks color/bgColor or colorSkin. An empty or unparsable string falls
            // back to the given resource.
            textColor = useSolidColor ? parseColor(textColorNoTran, FeedResources.Color2.feed_follow_btn_text_color) :
                    parseColor(textColorTran, FeedResources.Color2.feed_follow_btn_text_color_trans);
            bgColor = useSolidColor ? parseColor(bgColorNoTran, FeedResources.Color2.feed_follow_btn_bg_color) :
                    parseColor(bgColorTran, FeedResources.Color2.feed_follow_btn_bg_color_trans);
            // The pressed color ignores useSolidColor.
            bgColorTaped = parseColor(bgColorTap, FeedResources.Color2.feed_follow_btn_bg_taped_color);
            edgeColor = context.getResources().getColor(FeedResources.Color2.feed_follow_button_edge_color);
            // Passed to setStroke as the stroke width, in pixels, truncated to int.
            backgroundCornerSize = (int) context.getResources().getDimension(FeedResources.Dimen.feed_template_1);

            normalBackground.setStroke(backgroundCornerSize, edgeColor);
            normalBackground.setColor(bgColor);
            pressedBackground.setStroke(backgroundCornerSize, edgeColor);
            pressedBackground.setColor(bgColorTaped);

            followButton.setTextColor(textColor);
            followButton.setText(getButtonText(tagText, context, false));
            // Bold only when the field is exactly "1" after trimming.
            followButton.setTypeface(null, "1".equals(isBold.trim()) ? Typeface.BOLD : Typeface.NORMAL);
            float normalSizeDP = context.getResources().getDimension(FeedResources.Dimen.feed_template_t2);
            normalSizeDP = ScreenUtils.px2dip(context, normalSizeDP); //base value is t2 size
            // The t2 dimension, converted to dp and truncated, is the default. For example, if
            // px2dip gives 14.6 the default is 14, a size of "16" gives 16, and "abc" or empty
            // gives 14.
            int textSizeDP = parseTextSize(tagTextSize, (int) normalSizeDP);
            followButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDP);

            // States are added to the same shared StateListDrawable on every bind before it is set
            // as the button background.
            stateBackground.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
            stateBackground.addState(new int[]{-android.R.attr.state_pressed}, normalBackground);
            FeedTextUtils.setViewBackground(followButton, stateBackground);
        } else if ("1".equals(itemState.trim())) {
            FeedItemData.Info.InfoButton.InfoButtonItem item = infoButton.items.get(1);
            isFollowed = true;
            String tagText = item.text;
            String tagTextSize = item.size;
            String textColorNoTran = item.color;
            String textColorTran = item.colorSkin;
            String bgColorNoTran = item.bgColor;
            String bgColorTran = item.colorSkin;
            String isBold = item.bold;
            apiToUnFollow = item.api;
            String bgColorTap = item.bgColorTaped;

            int textColor;
            int bgColor;
            int bgColorTaped;
            int edgeColor;
            int backgroundCornerSize;
            textColor = useSolidColor ? parseColor(textColorNoTran, FeedResources.Color2.feed_follow_btn_text_color_followed) :
                    parseColor(textColorTran, FeedResources.Color2.feed_follow_btn_text_color_followed_trans);
            bgColor = useSolidColor ? parseColor(bgColorNoTran, FeedResources.Color2.feed_follow_btn_bg_color_followed) :
                    parseColor(bgColorTran, FeedResources.Color2.feed_follow_btn_bg_color_followed_trans);
            bgColorTaped = parseColor(bgColorTap, FeedResources.Color2.feed_follow_btn_followed_bg_taped_color);
            edgeColor = context.getResources().getColor(FeedResources.Color2.feed_follow_btn_edge_color_followed);
            backgroundCornerSize = (int) context.getResources().getDimension(FeedResources.Dimen.feed_template_1);

            normalBackground.setStroke(backgroundCornerSize, edgeColor);
            normalBackground.setColor(bgColor);
            pressedBackground.setStroke(backgroundCornerSize, edgeColor);
            pressedBackground.setColor(bgColorTaped);

            followButton.setTextColor(textColor);
            followButton.setText(getButtonText(tagText, context, true));
            followButton.setTypeface(null, "1".equals(isBold.trim()) ? Typeface.BOLD : Typeface.NORMAL);
            float normalSizeDP = context.getResources().getDimension(FeedResources.Dimen.feed_template_t2);
            normalSizeDP = ScreenUtils.px2dip(context, normalSizeDP); //base value is t2 size
            int textSizeDP = parseTextSize(tagTextSize, (int) normalSizeDP);
            followButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDP);

            stateBackground.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
            stateBackground.addState(new int[]{-android.R.attr.state_pressed}, normalBackground);
            FeedTextUtils.setViewBackground(followButton, stateBackground);
        } else {
            // Unknown state: the view is hidden, but isFollowed and the API fields keep their
            // earlier values.
            setVisibility(View.GONE);
        }
    }

    /**
     * Returns the default for empty or non-integer text. Any integer, including zero or a
     * negative, is returned as is.
     */
    private int parseTextSize(String tagTextSize, int defaultValue) {
        int textSizeDP = defaultValue;
        try {
            if (!TextUtils.isEmpty(tagTextSize)) {
                textSizeDP = Integer.parseInt(tagTextSize);
            }
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.d("FeedFollowButtonView", "number Convert error tagTextSize:" + tagTextSize);
            }
        }
        return textSizeDP;
    }

    private int parseColor(String color, int defColorId) {
        // The default resource is looked up before parsing, even when the given color turns out to
        // be valid.
        int defColor = getResources().getColor(defColorId);
        int parseColor = defColor;
        if (!TextUtils.isEmpty(color)) {
            try {
                // Accepts forms such as "#RRGGBB" or "#AARRGGBB". A string like "#zz" throws
                // IllegalArgumentException and the default is kept.
                parseColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return parseColor;
    }

    private String getButtonText(String tagText, Context context, boolean isFollowed) {
        // Empty or null text uses the resource string for the given state.
        if (TextUtils.isEmpty(tagText)) {
            if (isFollowed) {
                tagText = context.getResources().getString(FeedResources.StringRes.feed_follow_btn_text_followed);
            } else {
                tagText = context.getResources().getString(FeedResources.StringRes.feed_follow_btn_text);
            }
        }
        return tagText;
    }

    final void onFollowClick(FollowResultCallback cb) {
        if (DEBUG) {
            Log.d("FeedFollowButtonView", "follow button is taped in FeedFollowButtonView");
        }
        // With no network, a toast is shown and neither loading nor a request starts. With an
        // empty URL, nothing happens at all.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            String followUrl = isFollowed() ? getApiToUnFollow() : getApiToFollow();
            if (!TextUtils.isEmpty(followUrl)) {
                requestFollow(followUrl, cb);
            }
        } else {
            //网络不可用，对Button不进行任何处理
            FeedToast.showToast(FeedResources.StringRes.feed_update_toast_bad_net, 0);
        }
    }

    private void requestFollow(String followUrl, FollowResultCallback cb) {
        // Loading is shown before the listener is built, so the listener's copy of feedItem is the
        // info that carries the flag.
        showLoading();
        boolean isHttpsUrl = followUrl.startsWith("https://");
        if (DEBUG) {
            Log.d("FeedFollowButtonView", "follow url is : " + followUrl);
        }
        if (isHttpsUrl) {
            // Only HTTPS requests get the feed context's cookie store. Both branches use a
            // connection timeout of 3000.
            UrlCookieStore cookieStore = FeedRuntime.getFeedContext().getHttpClient(false, false);
            DefaultHttpManager.getInstance(getContext().getApplicationContext())
                    .newGetBuilder()
                    .url(followUrl)
                    .cookieStore(cookieStore)
                    .connectionTimeout(3000)
                    .build()
                    .executeAsync(new FeedFollowButtonView.FollowResponseListener(cb));
        } else {
            DefaultHttpManager.getInstance(getContext().getApplicationContext())
                    .newGetBuilder()
                    .url(followUrl)
                    .connectionTimeout(3000)
                    .build()
                    .executeAsync(new FeedFollowButtonView.FollowResponseListener(cb));
        }
    }

    /**
     * Field initializers run at construction, so info and wasFollowed hold the bound item and
     * state from when the request was sent.
     */
    private class FollowResponseListener extends ResponseCallback<String> {

        private FollowResultCallback followResultCallback;
        private final FeedItemData.Info info = feedItem;
        private final boolean wasFollowed = isFollowed;

        public FollowResponseListener(FollowResultCallback followResultCallback) {
            this.followResultCallback = followResultCallback;
        }

        @Override
        public String parseResponse(Response response, int statusCode) throws IOException {
            String responseBody = "";
            if (response != null) {
                responseBody = response.body().string();
            } else {
                if (DEBUG) {
                    Log.d("FollowResponseListener", "response is null");
                }
            }
            return responseBody;
        }

        @Override
        public void onSuccess(String responseBody, int statusCode) {
            // Success requires errno 0; a body without errno also counts, since optInt defaults to
            // 0. The direction comes from isFollowed at request time. Order: report, toast,
            // rebind, then notify with the new state. A JSON parse failure gives no toast and no
            // callback.
            try {
                JSONObject json = new JSONObject(responseBody);
                if (DEBUG) {
                    Log.d("FollowResponseListener", "response is : " + json.toString());
                }
                if (json.optInt("errno") == 0) {
                    boolean isFollowNow = false;
                    if (!wasFollowed) {
                        isFollowNow = true;
                        onFollowSuccess();
                    } else {
                        onUnfollowSuccess();
                    }
                    // Rebinds only if the view still shows the same info object, so a recycled
                    // view is never restyled with another row's data.
                    if (feedItem == info) {
                        bind(feedModel, mContext, feedItem, useSolidColor);
                    }
                    if (followResultCallback != null) {
                        followResultCallback.onFollowStateChanged(isFollowNow);
                    }
                } else {
                    if (DEBUG) {
                        Log.d("FollowResponseListener", "json result :" + json.toString());
                    }
                    // A nonzero errno, for example 5, shows the failure toast and then calls
                    // onFollowError(5).
                    showFollowToast(3);
                    if (followResultCallback != null) {
                        followResultCallback.onFollowError(json.optInt("errno"));
                    }
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            // Runs after every path, including a JSON failure, so loading always ends.
            finishLoading();
        }

        @Override
        public void onFail(Exception e) {
            // A transport failure clears loading and shows the failure toast. No result callback
            // is called.
            finishLoading();
            showFollowToast(3);
        }

        private void finishLoading() {
            // While still bound to the request's info, hideLoading swaps the views back. Otherwise
            // only the recorded info's flag is cleared, so that item shows its button when bound
            // again.
            if (feedItem == info) {
                hideLoading();
            } else if (info != null && info.button != null) {
                info.button.visible = false;
            }
        }

        private void onFollowSuccess() {
            reportFollowState(true);
            showFollowToast(1);
        }

        private void onUnfollowSuccess() {
            reportFollowState(false);
            showFollowToast(2);
        }

        /**
         * @param isFollow 是否是关注请求
         */
        private void reportFollowState(boolean isFollow) {
            // Sends a silent "follow" update with channel "1" for follow and "0" for unfollow.
            // follow_type and third_id come from the recorded info.
            ActionPayload payload = new ActionPayload();
            payload.type = "follow";
            payload.channel = isFollow ? "1" : "0";
            Map<String, String> params = new HashMap<String, String>(2);
            params.put("follow_type", info.type);
            params.put("third_id", info.thirdId);
            payload.params = params;
            payload.silent = true;
            FeedLinkageManager.getInstance().updateItem(payload);
        }
    }
}
