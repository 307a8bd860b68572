/*
 * Shows a version update prompt as an HTML page inside a dialog fragment that cannot be cancelled.
 * The activity looks up the UpdateInfo named by the intent's key through the VersionUpdateChecker
 * singleton and falls back to the checker's current info. It then removes the keyed entry and
 * finishes at once if there is no HTML to show. Otherwise it initialises the browser engine
 * synchronously and replaces any earlier dialog under a fixed tag with a new fragment that holds
 * the info. The fragment loads the HTML into a BaseWebView with JavaScript enabled and exposes an
 * UpdateJavaScriptInterface built from the activity, the web view, the close button and the info.
 */
package com.baidu.searchbox.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.BrowserType;
import com.baidu.browser.sailor.BdSailorWebSettings;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.lib.widget.BaseWebView;
import com.baidu.searchbox.util.UrlProcessor;

public class UpdateDialogActivity extends BaseActivity {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();

        UpdateInfo info = null;
        if (i != null) {
            // A missing extra gives key -1; if the keyed lookup returns null, the checker's
            // current info is used instead.
            long infoKey = i.getLongExtra("param_info_key", -1);
            VersionUpdateChecker checker = VersionUpdateChecker.getInstance(SearchBoxApp.getAppContext());
            info = checker.getUpdateInfoAt(infoKey);
            if (info == null) {
                info = checker.getUpdateInfo();
            }

            // Removal runs whether the keyed lookup found an entry or fell back to the current
            // info.
            checker.removeUpdateInfo(infoKey);
        }


        // With no info or empty HTML, the activity closes without adding the dialog.
        if (info == null || TextUtils.isEmpty(info.getHtml())) {
            if (VersionUpdateChecker.DEBUG) {
                Log.e("UpdateChecker", "Show UpdateDialog, but UpdateInfo info == null.");
            }
            this.finish();
            return;
        }

        // The engine is initialised synchronously before the fragment's web view is inflated.
        SearchBoxInitHelper.getInstance(getApplicationContext()).initBWebkitSync();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        String tag = "com.baidu.searchbox.update.UpdateDialogActivity.UpdateDialog";

        // A fragment still attached under this tag, for example one restored after recreation, is
        // dismissed and removed in the same transaction, so only one dialog remains.
        Fragment pFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (pFragment != null) {
            ((UpdateDialogFragment) pFragment).dismissAllowingStateLoss();
            ft.remove(pFragment);
        }

        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        dialogFragment.setUpdateInfo(info);
        ft.add(dialogFragment, tag);
        // commitAllowingStateLoss does not throw when the activity state has already been saved;
        // in that case the change may be lost on restore.
        ft.commitAllowingStateLoss();
    }


    /**
     * Represent the Update Dialog
     */
    public static class UpdateDialogFragment extends DialogFragment {

        /**
         * Set by the activity before the fragment is added; it is a plain field, so it is null in
         * a fragment re-created by the FragmentManager.
         */
        private UpdateInfo mUpdateInfo;
        private UpdateJavaScriptInterface javaScriptInterface;
        private BaseWebView mWebView;
        private ImageView mClose;
        private Context mContext;

        public void setUpdateInfo(UpdateInfo info) {
            mUpdateInfo = info;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NORMAL, R.style.phone_numbers_selector_dialog);
            // Not cancelable, so the back key and taps outside the dialog do not dismiss it.
            setCancelable(false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mContext = inflater.getContext().getApplicationContext();
            SearchBoxInitHelper.getInstance(mContext).initBWebkitSync();
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.update_dialog, container, false);
            mClose = (ImageView) v.findViewById(R.id.close);
            mWebView = (BaseWebView) v.findViewById(R.id.webview);
            BdSailorWebSettings settings = mWebView.getSettings();
            if (null != settings) {
                String oldUA = settings.getUserAgentString();
                UrlProcessor processor = UrlProcessor.getInstance(getContext());
                String newUA = processor.processUserAgent(oldUA, BrowserType.OTHER);
                // The user agent is replaced only when processing actually changed it.
                if (!TextUtils.equals(oldUA, newUA)) {
                    settings.setUserAgentString(newUA);
                    if (DEBUG) {
                        Log.i("com.baidu.searchbox.update.UpdateDialogActivity.UpdateDialog", "set ua:" + newUA);
                    }
                }
                settings.setJavaScriptEnabled(true);
                settings.setDefaultTextEncodingName("UTF-8");
            }

            mWebView.getWebViewExt().setFixWebViewSecurityHolesExt(false);
            // The hosting activity is cast to UpdateDialogActivity, so this fragment works only
            // inside that activity; any other host throws ClassCastException.
            javaScriptInterface = new UpdateJavaScriptInterface((UpdateDialogActivity) getActivity(), mWebView, mClose, mUpdateInfo);
            // Page scripts reach the interface under this global JavaScript name.
            mWebView.addJavascriptInterface(javaScriptInterface, "Bdbox_android_revUpdate");
            mWebView.getCurrentWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);

            // Falls back to the checker's current info when mUpdateInfo is null, which happens
            // after re-creation.
            UpdateInfo info = mUpdateInfo != null ? mUpdateInfo : VersionUpdateChecker.getInstance(mContext).getUpdateInfo();
            if (info == null || TextUtils.isEmpty(info.getHtml())) {
                if (VersionUpdateChecker.DEBUG) {
                    Log.e("UpdateChecker", "Show UpdateDialog, but UpdateInfo info == null.");
                }
                // After finishing the activity, the method still returns the inflated view.
                getActivity().finish();
            } else {
                // The update URL serves as the base URL, so relative links in the HTML resolve
                // against it; no history URL is given.
                mWebView.loadDataWithBaseURL(info.getUrl(), info.getHtml(), "text/html", "UTF-8", null);
            }
            return v;
        }

        /**
         * Destroys the web view when the dialog's view is destroyed.
         */
        @Override
        public void onDestroyView() {
            // Relies on mWebView set in onCreateView; child views are detached and the web view
            // destroyed before the base class finishes teardown.
            mWebView.removeAllViews();
            mWebView.destroy();
            super.onDestroyView();
        }

    }
}
