/*
 * Static hub for the comment input dialog. It builds a CommentInputDialog with a requester chosen
 * by type and fills in the params and any saved draft. If the user is logged in, the dialog is
 * shown at once; otherwise login starts and LoginResultListener shows the dialog afterwards.
 * Drafts are kept per Activity in drafts and echoed as a colored preview through the current
 * CommentInputCallback, and dataCache stores maps per uid. commentBox and listener are shared
 * static state that prepareBox replaces and reset clears.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论控制类。
 */
public class BDCommentManager {
    /**
     * 保存草稿。
     */
    public static Map<Object,String> drafts = new HashMap<Object,String>();
    /**
     * 浮层。
     */
    static CommentInputDialog commentBox;
    /**
     * 默认的界面更新interface。
     */
    private static CommentInputCallback listener;
    /**
     * 保存网络请求数据。
     */
    public static Map<String, Map<String, Object>> dataCache = new HashMap<String, Map<String, Object>>();

    /**
     * A null activity or empty input does nothing, so an empty string never overwrites a saved
     * draft. Drafts are keyed by Activity instance. When a listener is set, it also gets a preview
     * built from the draft header string, a space and the text.
     */
    public synchronized static void saveDraft(Activity activity, String input) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(input)) {
            if (drafts != null){
                drafts.put(activity,input);
            }
            if (listener != null) {
                SpannableString spanString;
                spanString = new SpannableString(activity.getResources().getString(R.string.comment_drafthead) + " " + input);
                // The offsets are fixed: characters 0 to 3 get #f44e4e, index 4 is left plain, and
                // 5 to the end get #999999. This lines up with header plus space when the header
                // is four characters long.
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#f44e4e")), 0, 4, 0);
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, spanString.length(), 0);
                listener.showSpannable(spanString);
            }
        }
    }

    /**
     * Also pushes an empty preview to the listener, if any.
     */
    public synchronized static void removeDraft(Activity activity) {
        if (activity == null) {
            return;
        }
        if (drafts != null) {
            drafts.remove(activity);
            if (listener != null) {
                SpannableString spanString=new SpannableString("");
                listener.showSpannable(spanString);
            }
        }
    }

    /**
     * cache data by uid
     * @param uid
     * @param data
     */
    public synchronized static void cacheData(String uid, Map<String, Object> data) {
        // A null uid or an empty map is not stored, and data must be non-null. A later call with
        // the same uid replaces the earlier map.
        if (uid == null) {
            return;
        }
        if (!data.isEmpty() && dataCache != null) {
            dataCache.put(uid, data);
        }
    }

    /**
     * Returns null for a null or unknown uid.
     */
    public static Map<String, Object> getCachedData(String uid) {
        if (uid == null) {
            return null;
        }
        if (dataCache != null) {
            return dataCache.get(uid);
        }
        return null;
    }

    /**
     * clear cached data
     */
    public synchronized static void clearCache() {
        if (dataCache != null) {
            dataCache.clear();
        }
    }

    /**
     * 是否有已缓存数据。
     */
    public synchronized static Boolean hasCachedData() {
        if (dataCache == null || dataCache.isEmpty() || dataCache.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 展示评论或者回复输入框。
     *
     *
     * @param activity 触发页面
     * @param type 0为评论 1为回复
     * @param topicId 评论主体id
     * @param parentId 回复id
     * @param rename 回复人昵称
     * @param placeHolder 本次输入框引导语
     * @param slog 统计标识
     * @param listener 默认的listener
     */
    public static void showCommentInput(Activity activity, int type, String topicId, String parentId, String rename, String placeHolder, String slog, CommentInputCallback listener) {
        // Values may be null; the map is handed to the dialog through setCommentParams.
        Map<String, String> params = new HashMap<String, String>();
        params.put("topic_id", topicId);
        params.put("parent_id", parentId);
        params.put("rename", rename);
        params.put("placeholder", placeHolder);
        params.put("slog", slog);
        showCommentBox(activity, type, params, listener);
    }

    public static void showCommentBox(Activity activity, int type, Map<String, String> params, CommentInputCallback listener) {
        // A finishing activity gets nothing, and the previous commentBox and listener are kept.
        if (activity.isFinishing()) {
            return;
        }
        // The box is prepared before the login check so LoginResultTask can show this same box
        // once login succeeds.
        prepareBox(activity, type, params, listener);
        if (isLogin()) {
            try {
                // Errors from showing the dialog fragment, such as an IllegalStateException after
                // state is saved, are logged and dropped.
                commentBox.show(activity.getFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startLogin(activity);
        }

    }

    private static void prepareBox(Activity activity, int type, Map<String, String> params, CommentInputCallback listener) {
        BDCommentManager.listener = listener;
        // Type 0 gets a topic requester and 1 a reply requester; any other type gets null.
        CommentRequestApi requester = createRequester(type);
        commentBox = CommentInputDialog.newInstance();
        commentBox.setSendCallback(requester);
        commentBox.setCommentParams(params, type);
        // Pre-fills the saved draft of this activity, or null when it has none.
        commentBox.setContent(drafts.get(activity));
    }

    private static void startLogin(Activity activity) {
        String source = "comment";
        if (commentBox != null) {
            // Type 0 logs the login source as "comment", and any other type as "comment_rename".
            if (commentBox.getType() == 0) {
                source = "comment";
            } else {
                source = "comment_rename";
            }
        }
        LoginIntent intent = new LoginIntent.LoginIntentBuilder().
                setLoginSource(new UserxHelper.UserAccountActionItem(
                        UserxHelper.UserAccountAction.LOGIN, "native", source)).build();
        BoxAccountManager loginManager = AccountManager2.getBoxAccountManager(AppRuntime.getAppContext());
        loginManager.login(AppRuntime.getAppContext(), intent, new LoginResultListener(loginManager, activity));
    }

    public static void notifyDraft(String data) {
        if (listener != null) {
            listener.showText(data);
        }
    }

    /**
     * 屏幕旋转，处理。
     * @param mOrientation 当前朝向
     */
    public static void applyOrientation(int mOrientation) {
        // A NullPointerException while rotating drops the box and listener through reset(null);
        // drafts are kept.
        if (commentBox != null) {
            try {
                commentBox.setOrientation(mOrientation);
            } catch (NullPointerException e) {
                reset(null);
            }
        }
    }

    /**
     * 根据类型生成不同的requester。
     */
    private static CommentRequestApi<CommentInfo> createRequester(int type) {
        CommentRequestApi<CommentInfo> requester = null;
        switch (type) {
            case 0:
                requester = new TopicCommentRequester();
                break;
            case 1:
                requester = new ReplyCommentRequester();
                break;
        }
        return requester;
    }

    public static boolean isLogin() {
        boolean result = false;
        BoxAccountManager loginManager = AccountManager2.getBoxAccountManager(AppRuntime.getAppContext());
        // Without an account manager the user counts as logged out.
        if (loginManager != null) {
            result = loginManager.isLogin();
        }
        return result;
    }

    /**
     * 重置输入框，包括草稿以及监听回调。
     *
     * @param activity Context
     */
    public static void reset(Activity activity) {
        // The draft is removed only when an activity is given; the box and listener are always
        // cleared.
        if(activity != null){
            removeDraft(activity);
        }
        commentBox = null;
        listener = null;
    }
}
