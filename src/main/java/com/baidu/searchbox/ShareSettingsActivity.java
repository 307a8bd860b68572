/*
 * Builds a preference screen with one entry that binds or unbinds a Sina Weibo account for
 * sharing. The activity sets transitions and the title, and supplies SinaWeiboPrefFragment with
 * its main handler. After the activity is created, the fragment looks up the bind preference and
 * shows the account state read from SocialAccountManager. A click starts SocialOAuthActivity when
 * the subtitle shows the "not bound" text, and otherwise asks the user to confirm unbinding.
 * SocialAuthListener receives the OAuth outcome, shows a toast and releases SocialShare in every
 * callback.
 */
package com.baidu.searchbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareException;
import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.core.ShareConfigHolder;
import com.baidu.searchbox.share.social.core.SocialAccountManager;
import com.baidu.searchbox.share.social.oauth.SocialOAuthActivity;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.searchbox.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareSettingsActivity extends BasePreferenceActivity {
    public static final boolean DEBUG = AppRuntime.DEBUG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPendingTransition(0, 0, R.anim.hold,R.anim.slide_out_to_bottom);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return getString(R.string.title_share_settings);
    }

    @Override
    protected PreferenceFragment createSettingsFragment() {
        // The fragment is given the activity's main handler, which it stores in mHandler.
        SinaWeiboPrefFragment fragment = new SinaWeiboPrefFragment();
        fragment.setHandler(getMainHandler());
        return fragment;
    }

    public static class SinaWeiboPrefFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener{
        /**
         * Client id read for MediaType.BAIDU. It is sent as the "client_id" extra when OAuth
         * starts.
         */
        private String mClientId;
        SocialAuthListener mAuthListener;
        Preference mBindPreference;
        Handler mHandler;

        public void setHandler(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.share_settings);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The preferences must be initialized first, because refreshSinaBindState writes to
            // mBindPreference.
            initPreferences();
            refreshSinaBindState();
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Only the Sina key is handled. Returning false reports the click as not consumed.
            if (TextUtils.equals("pref_key_share_sina_weibo", preference.getKey())) {
                bindOrUnbindSina(preference, MediaType.SINAWEIBO.toString());
            }

            return false;
        }

        /**
         * The account is read fresh on each call. This happens when the activity is created and
         * after a successful bind.
         */
        final void refreshSinaBindState() {
            SocialAccountManager.SocialAccount sessionInfo = SocialAccountManager.getInstance(getActivity()).getAccount(MediaType.SINAWEIBO.toString());
            updateBindPreference(mBindPreference, sessionInfo, R.drawable.share_sina_bind, R.drawable.share_sina_unbind);
        }

        private void updateBindPreference(Preference bindPreference, SocialAccountManager.SocialAccount account,
                                          int bindResId, int unbindResId) {
            // A null or expired account counts as unbound. A bound account shows its user name, or
            // the generic "bound" text when the name is empty.
            if (account == null || account.isExpired()) {
                bindPreference.setIcon(unbindResId);
                bindPreference.setSubTitle(R.string.weibo_not_bind);
            } else {
                bindPreference.setIcon(bindResId);
                if (!TextUtils.isEmpty(account.getUserName())) {
                    bindPreference.setSubTitle(account.getUserName());
                } else {
                    bindPreference.setSubTitle(R.string.weibo_binded);
                }
            }
        }

        /**
         * Every callback releases SocialShare, and only onShareDone also refreshes the displayed
         * state.
         */
        private class SocialAuthListener implements ShareCallback {

            @Override
            public void onCancel() {
                if (DEBUG) {
                    Log.d("ShareSettingsActivity", "social authorized has been canceled..");
                }
                SocialShare.release();
            }

            @Override
            public void onShareDone() {
                if (DEBUG) {
                    Log.d("ShareSettingsActivity", "social authorized successfully..");
                }
                Toast.makeText(getActivity(), R.string.weibo_bind_succ, Toast.LENGTH_SHORT).show();
                refreshSinaBindState();
                SocialShare.release();
            }

            @Override
            public void onJsonSuccess(JSONObject jsonObject) {
                SocialShare.release();
            }

            @Override
            public void onArraySuccess(JSONArray jsonArray) {
                SocialShare.release();
            }

            @Override
            public void onError(ShareException e) {
                if (DEBUG) {
                    Log.d("ShareSettingsActivity", "social authorized error..");
                }
                Toast.makeText(getActivity(), R.string.weibo_bind_failed, Toast.LENGTH_SHORT).show();
                SocialShare.release();
            }
        }

        private void initPreferences() {
            mAuthListener = new SocialAuthListener();
            mClientId = ShareConfigHolder.getInstance(getActivity()).getClientId(MediaType.BAIDU);
            // This key must match the one in share_settings and the one checked in
            // onPreferenceClick.
            mBindPreference = findPreference("pref_key_share_sina_weibo");
            mBindPreference.setOnPreferenceClickListener(this);
        }

        private void bindOrUnbindSina(Preference preference, String mediaType) {
            // The bind state is read back from the subtitle that updateBindPreference wrote, so an
            // expired account also leads to OAuth here.
            if (TextUtils.equals(preference.getSubTitle(), getResources().getString(R.string.weibo_not_bind))) {
                Bundle data = new Bundle();
                data.putString("client_id", mClientId);
                data.putString("media_type", mediaType);
                Intent startIntent = new Intent(getActivity(), SocialOAuthActivity.class);
                startIntent.putExtras(data);
                // The listener is registered statically before the activity starts, so
                // SocialOAuthActivity can report back to this fragment.
                SocialOAuthActivity.setAuthListener(mAuthListener);
                Utility.startActivitySafely(getActivity(), startIntent);
            } else {
                unbindWeibo(mediaType);
            }
        }

        private void unbindWeibo(final String mediaType) {
            // This is reached only when the last refresh showed a bound account. The account is
            // used here without a null check.
            SocialAccountManager.SocialAccount account = SocialAccountManager.getInstance(getActivity()).getAccount(mediaType);
            final String userName = account.getUserName();
            String message = null;
            // The name is wrapped in parentheses inside the message, and an empty name gives an
            // empty slot. For example, the name "reader" is inserted as "(reader)".
            if (TextUtils.isEmpty(userName)) {
                message =  getString(R.string.confirm_unbind_weibo, "");
            } else {
                message = getString(R.string.confirm_unbind_weibo, "("+userName+")");
            }
            (new AlertDialogView.AlertDialogBuilder(getActivity()))
                    .setTitle(R.string.unbind_weibo)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.unbind_weibo, new UnbindClickListener(this, mediaType))
                    .setMessage(message).show(true);
        }

    }
}
