/*
 * Hosts the profile web page in a hybrid activity and bridges it to native account actions.
 * onCreate reads the target user's uk from the intent and finishes when it is empty. When that uk
 * decodes to a uid other than the logged-in one, it records the other user and fetches their info.
 * When no one is logged in it starts a login first and loads the page only after login succeeds.
 * The page talks back through "account" scheme calls handled by ProfileSchemeHandler:
 * "profile/context" returns the ids and source and picks the action bar, "profile/menu" rebuilds
 * the menu from the relation and saves the reply channel, and "profile/sign" opens the signature
 * editor. Menu picks and child-activity results reach the page only through the saved mHandler and
 * callback strings, so a menu or sign call must have set them first.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.AccountBlackListApi;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.database.AccountUserInfoControl;
import com.baidu.searchbox.home.HybridActivity;
import com.baidu.searchbox.sociality.Relation;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserInfoWebActivity extends HybridActivity {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "AccountUserInfoWebActy";
    private RelativeLayout mRootView;
    BoxAccountManager mAccountManager;

    /**
     * Filled from the local user-info store by getUserInfo for the logged-in user. They stay null
     * when no one is logged in or no record exists.
     */
    public String mAgeText;
    public String mHoroscopeText;
    public String mSignatureText;
    public String mCityText;
    public int mGender;
    /**
     * Set only when the profile belongs to someone other than the logged-in user. An empty
     * mOtherUk is what makes the context call show the own-profile bar.
     */
    String mOtherUid;
    String mOtherUk;
    String mOtherUserName;
    String mOtherIm;
    BdPersonalActionBar mBdPersonalActionBar;

    /**
     * Page-side dispatcher and callback names saved by the menu and sign scheme calls.
     * onActivityResult and updateActionZones reply through them, and mSignCallback is kept apart
     * so a signature reply does not go to the menu callback.
     */
    SchemeDispatchCallback mHandler;
    String mCallback;
    String mSignCallback;
    /**
     * Menu item ids. updateMune removes all five before adding the ones that fit the relation, and
     * onAccOptionsMenuItemSelected switches on the same values.
     */
    private static final int ADD_BLACK_LIST_ID = 2;
    private static final int REMOVE_FOLLOW_ID = 3;
    private static final int REMOVE_FANS_ID = 4;
    private static final int REMOVE_BLACK_LIST_ID = 0;
    private static final int REMARK_ID = 1;

    /**
     * Request codes for startActivityForResult; onActivityResult matches on them to choose which
     * reply to send.
     */
    protected static final int REQUEST_EDIT = 2006;
    protected static final int REQUEST_EDIT_SIGNATURE = 2005;

    protected static final int REQUEST_CODE_REMARK_NAME = 2007;

    /**
     * Remark name and relation last reported by the page's menu call. mRemarkName is passed to the
     * remark editor and replaced by its result.
     */
    String mRemarkName;
    Relation mRelation;

    /**
     * Optional source and extra tags from the intent, echoed to the page in the context reply.
     */
    private String mSrc;
    private String mExt;
    public static final String EXTRA_SRC_KEY = "src";
    public static final String EXTRA_EXT_KEY = "ext";
    public static final String KEY_UK_PARAM = "uk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that overridden hooks which read it, such as
        // loadLocalUrl, find it set if the base class calls them during creation.
        mAccountManager = AccountManager2.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
        initActionbar();
        setWebviewGoBack(false);
        // Loads the cached age, horoscope, signature and city for the logged-in user before the
        // intent is read.
        getUserInfo();

        final Intent intent = getIntent();
        if (intent != null) {
            final String uk = intent.getStringExtra(KEY_UK_PARAM);
            mSrc = intent.getStringExtra(EXTRA_SRC_KEY);
            mExt = intent.getStringExtra(EXTRA_EXT_KEY);
            if (DEBUG) {
                Log.i(TAG, "onCreate  src:" + mSrc + " ,ext:" + mExt);
            }
            // With no uk there is no profile to show. Returning here also skips registering the
            // scheme dispatcher at the end of onCreate.
            if (TextUtils.isEmpty(uk)) {
                finish();
                return;
            }
            if (mAccountManager.isLogin()) {
                // Decoding uk and comparing it with the session uid tells the own profile from
                // another user's. For the own profile, mOtherUid and mOtherUk stay null.
                String uid = UidUtils.decodeUid(uk, "baiduuid_");
                String myUid = mAccountManager.getSession("BoxAccount_uid");
                if (!TextUtils.equals(myUid, uid)) {
                    mOtherUid = uid;
                    mOtherUk = uk;
                    getOtherUserInfo(mOtherUid);
                }

            } else {
                // Not logged in: start a login and redo the uid comparison in the callback. The
                // page is loaded only after a successful login, and the activity finishes
                // otherwise.
                LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                        .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "account_user_info"))
                        .build();
                mAccountManager.login(getApplicationContext(), loginIntent,
                        new BoxAccountManager.OnLoginResultListener() {

                            @Override
                            public void onResult(int resultCode) {
                                if (mAccountManager.isLogin()) {
                                    String myUid = mAccountManager.getSession
                                            ("BoxAccount_uid");
                                    String uid = UidUtils.decodeUid(uk, "baiduuid_");
                                    if (!TextUtils.equals(myUid, uid)) {
                                        mOtherUid = uid;
                                        mOtherUk = uk;
                                        getOtherUserInfo(mOtherUid);
                                    }
                                    // loadLocalUrl does nothing while logged out, so the page is
                                    // loaded here once login has succeeded.
                                    loadLocalUrl();
                                } else {
                                    finish();
                                }

                            }

                        });
            }
        }

        // Routes the page's "account" scheme calls to ProfileSchemeHandler.
        setDynamicSchemeDispatcher("account", new ProfileSchemeHandler());
    }

    @Override
    protected void loadLocalUrl() {
        // This guard keeps the local page from loading for a logged-out user. The login callback
        // in onCreate calls it again after login.
        if (mAccountManager.isLogin()) {
            super.loadLocalUrl();
        }
    }

    @Override
    protected String getTemplateModuleName() {
        return "profile";
    }

    @Override
    protected String getTemplateId() {
        return "profile.html";
    }

    @Override
    protected String getH5Url() {
        return "https://mobile.example/webpage?type=profile&action" +
                "=profile";
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Closes an open action-bar menu when the activity stops.
        if (mBdPersonalActionBar != null) {
            mBdPersonalActionBar.dismissMenu();
        }
    }

    @Override
    protected void showNetWorkErrView() {
        // Only when an error view exists: the style runnable is run or queued on the UI thread,
        // then the base class shows the view.
        if (mNetworkErrorView != null) {
            runOnUiThread(new WebPageStyleRunnable(this));
            super.showNetWorkErrView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first asks the web view to go back, then still passes the key to the base class,
        // whose return value decides whether the event was consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webviewGoBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initActionbar() {
        // Adds the personal action bar at full width to root_container, hides the default toolbar,
        // and makes the bar's left zone act as back.
        mBdPersonalActionBar = new BdPersonalActionBar(this);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.root_container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.alignWithParent = true;
        layout.addView(mBdPersonalActionBar, params);
        dismissToolBar();
        setBackArrowIsAccountWebViewGoBack();
    }

    private void setBackArrowIsAccountWebViewGoBack() {
        mBdPersonalActionBar.setLeftZoneOnClickListener(new BackButtonClickListener(this));
    }

    protected RelativeLayout getRootView() {
        return mRootView;
    }

    final void getOtherUserInfo(String uid) {
        // Fetches the other user's info only while logged in; OtherUserInfoCallback handles the
        // result.
        if (mAccountManager.isLogin()) {

            AccountUserInfoManager.fetchOtherUserInfo(uid, new OtherUserInfoCallback(this), true);
        }
    }

    private void getUserInfo() {
        if (mAccountManager.isLogin()) {

            String myUid = mAccountManager.getSession("BoxAccount_uid");
            AccountUserInfoControl.UserInfo info = AccountUserInfoControl.getInstance(SearchBoxApp.getAppContext())
                    .getUserInfo(myUid);
            if (info != null) {
                // An age of -1 means unknown and leaves mAgeText null rather than the text "-1".
                if (info.age != -1) {
                    mAgeText = String.valueOf(info.age);
                } else {
                    mAgeText = null;
                }
                mHoroscopeText = info.horoscope;

                mSignatureText = info.mSignature;

                mCityText = info.mCity;
                // Dashes in the city become spaces, e.g. "A-B" becomes "A B". Empty or null cities
                // are left as they are.
                if (!TextUtils.isEmpty(mCityText)) {
                    mCityText = mCityText.replace("-", " ");
                }
            }
        }
    }

    private void showMyAccountBar() {
        // Own profile: only right zone 2 is shown, labelled as edit and wired to
        // EditInfoClickListener.
        mBdPersonalActionBar.showRightZone2Only();
        mBdPersonalActionBar
                .setRightZone2Txt(R.string.account_actionbar_edit);
        mBdPersonalActionBar.setRightZone2OnClickListener(new EditInfoClickListener(this));
    }

    /**
     * Other profile: both right zones are shown. Zone 1 opens chat, and menu picks go to
     * AccountMenuItemClickListener.
     */
    private void showOtherAccountBar() {
        mBdPersonalActionBar.showAllRightZones();
        mBdPersonalActionBar.setRightZone1Txt(R.string.account_actionbar_talk);
        mBdPersonalActionBar.setRightZone2Txt(R.string.account_actionbar_more);
        mBdPersonalActionBar.setRightZone1TxtSize(12f);
        mBdPersonalActionBar.setRightZone2TxtSize(12f);
        mBdPersonalActionBar.setRightZone1OnClickListener(new ChatClickListener(this));
        mBdPersonalActionBar.setOnMenuItemClickListener(new AccountMenuItemClickListener(this));
    }


    /**
     * Rebuilds the other-user menu from a relation. All five ids are removed first, so repeated
     * calls do not duplicate items. Example: FOLLOW_EACH_OTHER adds remark, remove-fans and
     * add-to-blacklist; ADD_TO_BLACKLIST adds only remove-from-blacklist; null or any unlisted
     * value adds only add-to-blacklist.
     */
    public void updateMune(Relation relation) {
        mBdPersonalActionBar.removeMenuItem(ADD_BLACK_LIST_ID);
        mBdPersonalActionBar.removeMenuItem(REMOVE_FOLLOW_ID);
        mBdPersonalActionBar.removeMenuItem(REMARK_ID);
        mBdPersonalActionBar.removeMenuItem(REMOVE_BLACK_LIST_ID);
        mBdPersonalActionBar.removeMenuItem(REMOVE_FANS_ID);
        if (relation == Relation.FOLLOWED) {//是否关注
            mBdPersonalActionBar.addMenuItem(REMARK_ID, R.string
                    .account_user_other_menu_remark, R.drawable.account_user_remark_name);
        } else if (relation == Relation.FOLLOW_EACH_OTHER) {
            mBdPersonalActionBar.addMenuItem(REMARK_ID, R.string
                    .account_user_other_menu_remark, R.drawable.account_user_remark_name);
            mBdPersonalActionBar.addMenuItem(REMOVE_FANS_ID,
                    R.string.account_user_other_menu_remove_fans,
                    R.drawable.account_user_remove_fans);
        } else if (relation == Relation.FOLLOWED_ME) {
            mBdPersonalActionBar.addMenuItem(REMOVE_FANS_ID,
                    R.string.account_user_other_menu_remove_fans,
                    R.drawable.account_user_remove_fans);
        }

        if (relation == Relation.ADD_TO_BLACKLIST) {
            mBdPersonalActionBar.addMenuItem(REMOVE_BLACK_LIST_ID,
                    R.string.account_user_other_menu_remove_black_list,
                    R.drawable.account_user_add_black_list);
        } else {
            mBdPersonalActionBar.addMenuItem(ADD_BLACK_LIST_ID,
                    R.string.account_user_other_menu_add_black_list,
                    R.drawable.account_user_add_black_list);
        }


        // Tells the bar its items changed so the shown menu matches the new set.
        mBdPersonalActionBar.notifyMenuSetChanged();
    }

    /**
     * Each pick does its action, records its statistics event, and closes the menu. The blacklist
     * removal is the one case that records no event.
     */
    protected void onAccOptionsMenuItemSelected(ContextMenuItem item) {
        switch (item.getItemId()) {
            case REMOVE_BLACK_LIST_ID:
                // A loading view is shown while the removal request runs;
                // WebActivityRemoveBlacklistCallback gets the result.
                showLoadingView(R.string.account_other_user_loading);
                AccountBlackListApi.removeFromBlackList(mOtherUk,
                        new WebActivityRemoveBlacklistCallback(this));
                dismissMenu();
                break;
            case REMARK_ID:
                // The remark editor gets the other user's name, uid and current remark. Its result
                // comes back under REQUEST_CODE_REMARK_NAME.
                Intent intent = new Intent(this, AccountRemarkNameActivity.class);
                intent.putExtra("user_name", mOtherUserName);
                intent.putExtra("uid", mOtherUid);
                intent.putExtra("remark_name", mRemarkName);
                startActivityForResult(intent, REQUEST_CODE_REMARK_NAME);
                StatisticsHelper.recordEvent(getApplicationContext(), "018807");
                dismissMenu();
                break;
            case ADD_BLACK_LIST_ID:
                showAddBlackListAlert();
                StatisticsHelper.recordEvent(getApplicationContext(), "018809");
                dismissMenu();
                break;
            case REMOVE_FOLLOW_ID:
                showRemoveFollowAlert();
                StatisticsHelper.recordEvent(getApplicationContext(), "018808");
                dismissMenu();
                break;
            case REMOVE_FANS_ID:
                showRemoveFansAlert();
                StatisticsHelper.recordEvent(getApplicationContext(), "018823");
                dismissMenu();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reply is sent only when the child returned RESULT_OK and an earlier menu or sign call
        // saved a page dispatcher; otherwise the result is dropped.
        if (resultCode == Activity.RESULT_OK && mHandler != null) {
            switch (requestCode) {
                case REQUEST_EDIT_SIGNATURE:
                    // The reply to the sign callback is {"params":{"sign":"1"},"status":"0"}; it
                    // does not include the new signature text.
                    JSONObject signature = new JSONObject();
                    try {
                        JSONObject params = new JSONObject();
                        params.put("sign", "1");
                        signature.put("params", params);
                        signature.put("status", "0");
                    } catch (JSONException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    String portrait = signature.toString();
                    mHandler.handleSchemeDispatchCallback(mSignCallback, portrait);
                    break;
                case REQUEST_EDIT:
                    // The edit result's raw string extra is passed to the page as the reply on
                    // mCallback.
                    String portraitUrl = data.getStringExtra("extra_result_data_key");
                    mHandler.handleSchemeDispatchCallback(mCallback, portraitUrl);

                    break;
                case REQUEST_CODE_REMARK_NAME:
                    // Keeps the new remark so the next remark edit starts from it, then tells the
                    // page with a remark flag of "1".
                    mRemarkName = data.getStringExtra("remark_name");
                    JSONObject remark = new JSONObject();
                    try {
                        JSONObject params = new JSONObject();
                        params.put("remark", "1");
                        remark.put("params", params);
                        remark.put("status", "0");
                    } catch (JSONException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    String result = remark.toString();
                    mHandler.handleSchemeDispatchCallback(mCallback, result);
                    break;
            }
        }
    }

    private void showAddBlackListAlert() {
        // Each of these alerts has a cancel button with no listener and a confirm button whose
        // listener does the action. Nothing is sent unless the user confirms.
        new AlertDialogView.AlertDialogBuilder(this)
                .setTitle(R.string.add_black_list_alert_title)
                .setMessage(getString(R.string.add_black_list_alert_content))
                .setNegativeButton(R.string.add_black_list_alert_negative, null)
                .setPositiveButton(R.string.add_black_list_alert_positive,
                        new WebActivityAddBlacklistClickListener(this)
                )
                .show();

    }

    private void showRemoveFollowAlert() {
        new AlertDialogView.AlertDialogBuilder(this)
                .setTitle(R.string.account_user_other_menu_remove_follow)
                .setMessage(getString(R.string.account_user_other_remove_follow_content))
                .setNegativeButton(R.string.add_black_list_alert_negative, null)
                .setPositiveButton(R.string.add_black_list_alert_positive,
                        new UnfollowDialogListener(this)
                )
                .show();

    }

    private void showRemoveFansAlert() {
        new AlertDialogView.AlertDialogBuilder(this)
                .setTitle(R.string.account_user_other_menu_remove_fans)
                .setMessage(getString(R.string.account_user_other_remove_fans_content))
                .setNegativeButton(R.string.add_black_list_alert_negative, null)
                .setPositiveButton(R.string.add_black_list_alert_positive,
                        new RemoveFanDialogListener(this)
                )
                .show();

    }

    final void updateActionZones() {
        // Sends the current relation to the page as {"params":{"relation":...},"status":"0"} on
        // the menu callback. mRelation and mHandler must already be set by a menu call.
        JSONObject relation = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("relation", mRelation.getRelation());
            relation.put("params", params);
            relation.put("status", "0");
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        String result = relation.toString();
        mHandler.handleSchemeDispatchCallback(mCallback, result);
    }

    /**
     * Handles "account" scheme requests whose first path segment is "profile", with the next
     * segment selecting context, menu or sign. Each handled case returns true; anything else
     * returns false.
     */
    private class ProfileSchemeHandler extends BaseSchemeHandler {
        @Override
        public boolean fallbackHandle(Context context, SchemeRequest request,
                                      SchemeDispatchCallback dispatchCallback) {
            String moduleName = request.nextPathSegment(false);
            HashMap<String, String> requestParams = request.getParams();
            if (moduleName != null && moduleName.equals("profile")) {
                String extendName = request.nextPathSegment(true);
                if (extendName != null && extendName.equals("context") && dispatchCallback != null) {
                    JSONObject json = new JSONObject();
                    // The logged-in uid is re-encoded to uk form, so the page gets its own uk and
                    // the other uk, which is null on the own profile.
                    String myUk = UidUtils.encodeUid(mAccountManager.getSession
                            ("BoxAccount_uid"), "baiduuid_");
                    JSONObject param = new JSONObject();

                    try {
                        json.put("uk", myUk);
                        json.put("other", mOtherUk);
                        // The source falls back to "other_src" when none came with the intent, and
                        // ext is sent only when present. Example reply:
                        // {"status":"0","params":{"uk":...,"other":...,"src":"other_src"}}.
                        if (!TextUtils.isEmpty(mSrc)) {
                            json.put("src", mSrc);
                        } else {
                            json.put("src", "other_src");
                        }
                        if (!TextUtils.isEmpty(mExt)) {
                            json.put("ext", mExt);
                        }

                        param.put("status", "0");
                        param.put("params", json);
                    } catch (JSONException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    // The context call is where the action bar is chosen: the edit bar when there
                    // is no other uk, else the chat-and-more bar.
                    if (TextUtils.isEmpty(mOtherUk)) {
                        showMyAccountBar();

                    } else {
                        showOtherAccountBar();
                    }
                    String result = param.toString();
                    dispatchCallback.handleSchemeDispatchCallback(request.getParam
                            ("callback"), result);

                    return true;
                } else if (extendName != null && extendName.equals("menu") && dispatchCallback != null) {
                    // The menu is rebuilt only when the request carries params and another user's
                    // profile is shown.
                    if (requestParams != null && requestParams.size() > 0 && !TextUtils.isEmpty
                            (mOtherUid)) {
                        String params = requestParams.remove("params");
                        String relation = null;
                        // relation is read before remark, so a missing remark key still keeps the
                        // parsed relation. Absent or malformed params leave relation null and are
                        // only logged.
                        try {
                            JSONObject json = new JSONObject(params);
                            relation = json.getString("relation");
                            mRemarkName = json.getString("remark");
                        } catch (Exception e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                        }
                        mRelation = Relation.genRelation(relation);
                        updateMune(mRelation);
                    }

                    // Saved even when the menu is not rebuilt, so later native results have a
                    // channel back to the page.
                    mHandler = dispatchCallback;
                    mCallback = request.getParam("callback");
                    return true;
                } else if (extendName != null && extendName.equals("sign") && dispatchCallback != null) {
                    // The signature editor starts with the cached signature, and its result is
                    // answered on mSignCallback.
                    mHandler = dispatchCallback;
                    mSignCallback = request.getParam("callback");
                    Intent intent = new Intent(AccountUserInfoWebActivity.this,
                            AccountUserSignatureActivity.class);
                    intent.putExtra("extra_data_signature_key",
                            mSignatureText);
                    startActivityForResult(intent, REQUEST_EDIT_SIGNATURE);
                    return true;
                }
            }
            return false;
        }

        @Override
        public Class<? extends SchemeHandler> findHandlerClass(String path) {
            // No handler class is offered for any path.
            return null;
        }
    }
}
