/*
 * Shows the browser's web-page dialogs: HTTP authentication, SSL warnings and certificate details,
 * JavaScript alert, confirm and prompt, and geolocation permission. The SSL, JavaScript and
 * geolocation entry points first call canShowDialog; when it fails, they cancel or deny the
 * pending engine result or handler, so the request still gets an answer. The button and cancel
 * listeners receive this controller together with the engine result, and they resolve the result
 * themselves. Package-visible fields hold the dialog in progress for the listener classes in this
 * package.
 */
package com.baidu.browser.explore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WebDialogController {
	
	private static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = WebDialogController.class.getSimpleName();

    private Context mContext;
    private GeolocationPermissionDialog geolocationDialog;
    private AlertDialog sslDialog;
    
	/**
	 * State shared with the listener classes: the current auth dialog, which
	 * HttpAuthResultCallback clears after login, and the certificate dialog with the SSL handler,
	 * view and error captured in showSslCertificate.
	 */
	AlertDialog certificateDialog;
	HttpAuthDialog httpAuthDialog;
	BSslErrorHandler sslHandler;
	BdSailorWebView sslWebView;
	BSslError sslError;
	
	/**
	 * Host suffixes for which showGeolocationPrompt grants location without asking. Each entry
	 * starts with a dot, so the endsWith check in isTrustedOrigin matches subdomains but not a
	 * host that merely ends in the same letters.
	 */
	private static Set<String> trustedDomains = new HashSet<String>();
	static {
		trustedDomains.add(".search-portal.example");
        trustedDomains.add(".group-deals.example");
        trustedDomains.add(".group-deals-img.example");
        trustedDomains.add(".web-directory.example");
        trustedDomains.add(".travel-search.example");
	}
	
	public WebDialogController(Context context) {
		mContext = context;
	}
	
	/**
	 * Builds a fresh auth dialog for each challenge and replaces any earlier reference. Login
	 * stores the credentials and proceeds on the handler; the cancel path gets the handler too.
	 */
	public void showHttpAuthDialog(BdSailorWebView webView, BHttpAuthHandler handler, String host, String realm) {
		httpAuthDialog = new HttpAuthDialog(mContext, host, realm);
		httpAuthDialog.setLoginListener(new HttpAuthResultCallback(this, webView, handler));
		httpAuthDialog.setCancelListener(new HttpAuthCancelHandler(this, handler));
		httpAuthDialog.show();
	}
	
	/**
     * Set the HTTP authentication credentials for a given host and realm.
     */
    public void setHttpAuthCredentials(BdSailorWebView webView,
            String host, String realm, String username, String password) {
        // A null web view skips storing, but HttpAuthResultCallback still proceeds on the handler
        // afterwards.
        if (null != webView) {
            webView.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }
    
	public void showSslWarning(BdSailorWebView webView, BSslErrorHandler handler, BSslError error) {
		// With no live Activity, the error handler is cancelled at once, so the load does not wait
		// on a dialog that cannot appear.
		if (!canShowDialog()) {
            handler.cancel();
            return;
        }
		// Uses the platform AlertDialog rather than AlertDialogView and offers continue, view
		// certificate and go back. The view-certificate listener gets the web view, handler and
		// error that showSslCertificate takes.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.security_warning)
				.setMessage(R.string.ssl_warnings_header)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.ssl_continue, new SslContinueListener(this, handler))
				.setNeutralButton(R.string.view_certificate, new SslViewCertificateListener(this, webView, handler, error))
				.setNegativeButton(R.string.ssl_go_back, new SslGoBackListener(this))
				.setOnCancelListener(new SslCancelListener(this, handler));
		sslDialog = builder.show();
	}
    
	void showSslCertificate(BdSailorWebView webView, BSslErrorHandler handler, BSslError error) {
        if (!canShowDialog()) {
            handler.cancel();
            return;
        }

        // Nothing is shown when the error carries no certificate. Otherwise the handler, view and
        // error are kept in package fields before the dialog appears, and the OK and cancel
        // listeners also receive them directly.
        BSslCertificate cert = error.getCertificate();
        if (cert != null) {
            sslHandler = handler;
            sslWebView = webView;
            sslError = error;
            certificateDialog = buildCertificateDialog(cert, error)
                    .setPositiveButton(R.string.ok, new SslCertificateOkListener(this, webView, handler, error))
                    .setOnCancelListener(new SslCertificateCancelListener(this, webView, handler, error))
                    .show();
        }
    }
	
	private AlertDialog.Builder buildCertificateDialog(BSslCertificate cert, BSslError error) {
        View layout = createCertificateView(cert, error);
        LinearLayout placeholder = (LinearLayout)layout.findViewById(R.id.placeholder);
        LayoutInflater factory = LayoutInflater.from(mContext);

        int iconId;
        // A null error gives the secure icon and one success row instead of the warning list.
        if (error == null) {
            iconId = R.drawable.ic_dialog_browser_certificate_secure;
            // With a parent given, inflate attaches the layout to placeholder and returns
            // placeholder itself, so the findViewById below searches the placeholder's children.
            LinearLayout table = (LinearLayout)
                factory.inflate(R.layout.ssl_success, placeholder);
            TextView success = (TextView)table.findViewById(R.id.success);
            success.setText(R.string.ssl_certificate_is_valid);
        } else {
            iconId = R.drawable.ic_dialog_browser_certificate_partially_secure;

            // Each code the error reports adds one warning row, in this fixed order, and several
            // rows can appear together.
            if (error.hasError(3)) {
                addCertificateWarning(factory, placeholder, R.string.ssl_untrusted);
            }
            if (error.hasError(2)) {
                addCertificateWarning(factory, placeholder, R.string.ssl_mismatch);
            }
            if (error.hasError(1)) {
                addCertificateWarning(factory, placeholder, R.string.ssl_expired);
            }
            if (error.hasError(0)) {
                addCertificateWarning(factory, placeholder, R.string.ssl_not_yet_valid);
            }
            if (error.hasError(4)) {
                addCertificateWarning(factory, placeholder, R.string.ssl_date_invalid);
            }
            if (error.hasError(5)) {
                addCertificateWarning(factory, placeholder, R.string.ssl_invalid);
            }

            // If none of the checked codes matched, one unknown-error row is added so the warning
            // list is not left empty.
            if (placeholder.getChildCount() == 0) {
                addCertificateWarning(factory, placeholder, R.string.ssl_unknown);
            }
        }

        // Only the title, icon and filled view are set here; the caller adds its buttons and
        // listeners before showing.
        return new AlertDialog.Builder(mContext)
                .setTitle(R.string.ssl_certificate)
                .setIcon(iconId)
                .setView(layout);
    }
	
	private void addCertificateWarning(LayoutInflater factory, LinearLayout placeholder, int msgId) {
        TextView warning = (TextView)
            factory.inflate(R.layout.ssl_warning, placeholder, false);
        warning.setText(msgId);
        placeholder.addView(warning);
    }
	
	private View createCertificateView(BSslCertificate cert, BSslError error) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View certificateView = inflater.inflate(R.layout.ssl_certificate, null);

        // Name fields are filled only when the certificate supplies that name; otherwise the
        // layout's own text stays.
        BSslCertificate.BDName issuedTo = cert.getIssuedTo();
        if (issuedTo != null) {
            ((TextView) certificateView.findViewById(R.id.to_common)).setText(issuedTo.getCName());
            ((TextView) certificateView.findViewById(R.id.to_org)).setText(issuedTo.getOName());
            ((TextView) certificateView.findViewById(R.id.to_org_unit)).setText(issuedTo.getUName());
        }

        BSslCertificate.BDName issuedBy = cert.getIssuedBy();
        if (issuedBy != null) {
            ((TextView) certificateView.findViewById(R.id.by_common)).setText(issuedBy.getCName());
            ((TextView) certificateView.findViewById(R.id.by_org)).setText(issuedBy.getOName());
            ((TextView) certificateView.findViewById(R.id.by_org_unit)).setText(issuedBy.getUName());
        }

        // Validity dates use the user's locale date format, and a missing date shows as an empty
        // string.
        final String issuedOn = formatDate(cert.getValidNotBeforeDate());
        TextView value = (TextView) certificateView.findViewById(R.id.issued_on);
        value.setText(issuedOn);

        final String expiresOn = formatDate(cert.getValidNotAfterDate());
        value = (TextView) certificateView.findViewById(R.id.expires_on);
        value.setText(expiresOn);

        return certificateView;
    }
	
	private String formatDate(Date date) {
        return date == null ? "" : DateFormat.getDateFormat(mContext).format(date);
    }
	
	/**
	 * Returns true when the dialog was shown, and false after cancelling the result because no
	 * Activity can host it.
	 */
	public boolean showJsAlert(String view, String message, BJsResult result) {

		boolean wentThrough = false;
		if (!canShowDialog()) {
            if (DEBUG) {
                Log.e(TAG, "can not showJsAlert");
            }
            result.cancel();
		} else {
			AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(
					mContext);
			builder.setTitle(R.string.dialog_webcall_common_title)
					.setMessage(message)
					.setPositiveButton(R.string.dialog_positive_button_text,
							new JsAlertOkListener(this, result)).setOnCancelListener(
							new JsAlertCancelListener(this, result));
			// The flag passed to show depends only on night mode: false at night, true otherwise.
			// The confirm and prompt dialogs repeat the same choice.
			if (WebkitKernelPlugin.isNightMode(mContext)) {
				builder.show(false);
			} else {
				builder.show(true);
			}
			wentThrough = true;
		}
		return wentThrough;
	}
	
	public boolean showJsConfirm(String view, String message, BJsResult result) {

		boolean wentThrough = false;
		
		if (!canShowDialog()) {
            if (DEBUG) {
                Log.e(TAG, "can not showJsConfirm");
            }
            result.cancel();
		} else {
			AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(
					mContext);
			// Same shape as showJsAlert, plus a negative button; both it and the cancel listener
			// cancel the result.
			builder.setTitle(R.string.dialog_webcall_common_title)
					.setMessage(message)
					.setPositiveButton(R.string.dialog_positive_button_text,
							new JsConfirmOkListener(this, result))
					.setNegativeButton(R.string.dialog_nagtive_button_text, new JsConfirmNegativeListener(this, result))
					.setOnCancelListener(new JsConfirmCancelListener(this, result));
			if (WebkitKernelPlugin.isNightMode(mContext)) {
				builder.show(false);
			} else {
				builder.show(true);
			}
			wentThrough = true;
		}
		return wentThrough;
	}

	public boolean showJsPrompt(String view, String message, String defaultValue,
			BJsPromptResult result) {

		// Starts true and is cleared only on the refused path, so the return value means the same
		// as in the other JavaScript dialogs: true when shown.
		boolean wentThrough = true;

        if (!canShowDialog()) {
            result.cancel();
            wentThrough = false;
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.js_prompt, null);
            // The default value is prefilled, and the OK listener receives this EditText so it can
            // read the user's text when pressed.
            EditText promptText = (EditText) v.findViewById(R.id.value);
            promptText.setText(defaultValue);
            ((TextView) v.findViewById(R.id.message)).setText(message);

            AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(
                    mContext);
            builder.setTitle(R.string.dialog_webcall_common_title)
                    .setView(v)
                    .setPositiveButton(R.string.dialog_positive_button_text,
                            new JsPromptOkListener(this, result, promptText))
                    .setNegativeButton(R.string.dialog_nagtive_button_text, new JsPromptNegativeListener(this, result))
                    .setOnCancelListener(new JsPromptCancelListener(this, result));
            if (WebkitKernelPlugin.isNightMode(mContext)) {
                builder.show(false);
            } else {
                builder.show(true);
            }
        }

		return wentThrough;
	}

	public void showGeolocationPrompt(String origin, BGeolocationPermissions.BCallback callback) {
	    // Three outcomes. With no usable Activity, the origin is denied without remembering. An
	    // https origin whose host matches a listed suffix is granted and remembered with no
	    // prompt. Anything else opens the permission dialog.
	    if (canShowDialog()) {
	        
	        if (isTrustedOrigin(origin)) {
                if (null != callback) {
                    callback.invoke(origin, true, true);
                }
	        } else {
	            // The field keeps only the newest dialog, and dismissGeolocationPrompt acts on
	            // that instance.
	            geolocationDialog = new GeolocationPermissionDialog(mContext, origin, callback);
	            geolocationDialog.show();
	        }
	    } else if (null != callback) {
	        callback.invoke(origin, false, false);
	    }
	}

	private boolean isTrustedOrigin(String origin) {
		if (DEBUG) {
			Log.d(TAG, "checkTrustedOrigin origin:" + origin);
		}
		// Each check returns false on failure: an empty origin, a scheme other than https
		// (compared case-insensitively) or a missing host.
		if (TextUtils.isEmpty(origin)) {
			return false;
		}
		Uri uri = Uri.parse(origin);
		if (null == uri) {
			return false;
		}
		if (!"https".equalsIgnoreCase(uri.getScheme())) {
			return false;
		}
		String baseUrl = uri.getHost();
		if (TextUtils.isEmpty(baseUrl)) {
			return false;
		}
		// Suffix match on the host: a host ending in one of the dot-prefixed entries matches,
		// while the bare domain without a leading label does not, because the dot must be present.
		// HashSet order does not change the result, only which suffix gets logged.
		Iterator<String> trustedDomain = trustedDomains.iterator();
		while (trustedDomain.hasNext()) {
			String domain = trustedDomain.next();
			if (baseUrl.endsWith(domain)) {
				if (DEBUG) {
					Log.d(TAG, "checkTrustedOrigin endsWith:" + domain);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Hides the current permission dialog without answering its callback, then forgets it; with no
	 * dialog open it does nothing.
	 */
	public void dismissGeolocationPrompt() {
        if (null != geolocationDialog) {
            geolocationDialog.hide();
            geolocationDialog = null;
        }
    }
	
	private boolean canShowDialog() {
        // A non-Activity context or a finishing Activity cannot host a dialog window, and every
        // caller in this class treats false as a refusal.
        return mContext instanceof Activity
             && !((Activity)mContext).isFinishing();
    }
}
