/*
 * Carries out the actions chosen on a barcode result screen by calling the host app through
 * PluginInvoker.invokeHost, naming the method, its argument types and its values. Most actions are
 * fire-and-forget: failures are printed and swallowed. Two actions take a reply. startSearchIntent
 * gets a command string back through CommandResultCallback, which then calls invokeHostCommand.
 * handleSpecialScheme reads a Boolean that SchemeResultCallback puts into a local list. Downloads
 * run on TaskScheduler through DownloadTask, while the no-network toast is posted to the main
 * thread.
 */
package com.baidu.searchbox.barcode.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.qrcode.result.webfile.FileClassifyHelper;

import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ResultActionHandler implements ResultActions {
    private static final String[] ADDRESS_TYPE_NAMES;
    public static final String[] EMAIL_KEYS;
    public static final String[] EMAIL_TYPE_KEYS;
    private static final int[] INTERVAL_VALUES;
    private static final int[] PAIR_CODES;
    public static final String[] PHONE_KEYS;
    private static final int[] PHONE_TYPE_CODES;
    public static final String[] PHONE_TYPE_KEYS;
    private static final String[] PHONE_TYPE_NAMES;
    private static final String[] PHONE_TYPE_NAMES_BASIC;
    private static final String TAG = ResultActionHandler.class.getSimpleName();
    /**
     * Context given at construction; CommandResultCallback and NetworkErrorToast also read it, and
     * getActivity casts it to Activity.
     */
    final Context mContext;
    /**
     * Bound to the main looper, so anything posted here, such as the network toast, runs on the UI
     * thread whatever thread posts it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    public ResultActionHandler(Context context) {
        this.mContext = context;
    }

    /**
     * Casts without a check, so callers need mContext to be an Activity, or the cast throws
     * ClassCastException.
     */
    Activity getActivity() {
        return (Activity) this.mContext;
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultActions
    public boolean handleResultText(Context context, String content) {
        return false;
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultActions
    public boolean sendEmail(String to, String subject, String body) {
        StringBuilder uri = new StringBuilder();
        uri.append("mailto:").append(to).append("?subject=");
        uri.append(Uri.encode(subject)).append("&body=").append(Uri.encode(body));
        return false;
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultActions
    public void addStatistic(Context context, int resultType, Collection<String> contents) {
    }

    /**
     * Builds the Content-Disposition string for the host download. For 'a.pdf' the result ends in
     * 'attachment; filename=a.pdf'; a null or empty name leaves it ending in 'filename='.
     */
    final String buildContentDisposition(String filename) {
        return "Content-Disposition\",\"attachment; filename=" + (TextUtils.isEmpty(filename) ? "" : filename);
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultActions
    public boolean isCallFromSearchBox() {
        // getActivity returns null only when mContext is null. The caller counts as the search box
        // only when the intent extra 'from' is exactly '0'; a missing extra gives false.
        if (getActivity() != null) {
            String caller = getActivity().getIntent().getStringExtra("from");
            Log.d(TAG, "caller = " + caller);
            return "0".equals(caller);
        }
        return false;
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultActions
    public void browseLinkInSearchBox(String url) {
        // The URL goes to the host before the activity closes; the activity stays open only when
        // the caller is the search box.
        loadUrlInHost(this.mContext, url);
        if (!isCallFromSearchBox()) {
            Log.d(TAG, "browseLinkInSearchBox not callFromSearchBox, finish activity");
            getActivity().finish();
        }
    }

    /**
     * Calls the host's loadUrl with the fixed flags false and true; static, and also used by
     * ResultViewHandler.scanBarcode. Failures are printed and swallowed.
     */
    public static void loadUrlInHost(Context context, String url) {
        try {
            PluginInvoker.invokeHost(6, "loadUrl", new Class[]{Context.class, String.class, Boolean.TYPE, Boolean.TYPE}, new Object[]{context, url, false, true}, "godeye", null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (PluginInvokeException e5) {
            e5.printStackTrace();
        }
    }

    /**
     * Unlike browseLinkInSearchBox, this finishes the activity before the host is asked, unless
     * the caller is the search box.
     */
    public void startSearchIntent(String url, String source) {
        if (!isCallFromSearchBox()) {
            Log.d(TAG, "launchSearch not callFromSearchBox, finish activity");
            getActivity().finish();
        }
        try {
            // Builds the intent from an intent URI. The query is percent-encoded with Uri.encode,
            // so characters such as ';' or '=' cannot break the URI syntax, and it is carried in
            // the string extra key_value. For example, 'a b' appears as 'a%20b'.
            Intent intent = Intent.parseUri(String.format("#Intent;action=com.baidu.searchbox.action.SEARCH;category=android.intent.category.DEFAULT;S.key_value=%s;end", Uri.encode(url)), 0);
            // The host's reply goes to CommandResultCallback, which runs invokeHostCommand with
            // the returned string only on result code 0. A URISyntaxException from parseUri ends
            // in the last catch, and nothing is sent.
            PluginInvoker.invokeHost(6, "createCommand", new Class[]{String.class, Intent.class, String.class, String.class, String.class, Boolean.TYPE, String.class, String.class}, new Object[]{"0", intent, "0", null, null, false, null, null}, "godeye", new CommandResultCallback(this));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (PluginInvokeException e5) {
            e5.printStackTrace();
        } catch (URISyntaxException e6) {
            e6.printStackTrace();
        }
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultActions
    public void launchSearch(String query) {
        startSearchIntent(query, "app_box_barcode");
    }

    /**
     * Runs a command string through the host's invokeCommand; CommandResultCallback calls it with
     * the string that createCommand returned.
     */
    protected void invokeHostCommand(Context context, String url) {
        try {
            PluginInvoker.invokeHost(6, "invokeCommand", new Class[]{Context.class, String.class}, new Object[]{context, url}, "godeye", null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (PluginInvokeException e5) {
            e5.printStackTrace();
        }
    }

    static {
        // Fixed lookup tables, built once when the class loads. PHONE_TYPE_NAMES_BASIC and
        // PHONE_TYPE_CODES hold three entries each, PHONE_TYPE_NAMES and INTERVAL_VALUES six, and
        // ADDRESS_TYPE_NAMES and PAIR_CODES two.
        String[] strArr = new String[3];
        strArr[0] = "home";
        strArr[1] = "work";
        strArr[2] = "mobile";
        PHONE_TYPE_NAMES_BASIC = strArr;
        String[] strArr2 = new String[6];
        strArr2[0] = "home";
        strArr2[1] = "work";
        strArr2[2] = "mobile";
        strArr2[3] = "fax";
        strArr2[4] = "pager";
        strArr2[5] = "main";
        PHONE_TYPE_NAMES = strArr2;
        String[] strArr3 = new String[2];
        strArr3[0] = "home";
        strArr3[1] = "work";
        ADDRESS_TYPE_NAMES = strArr3;
        int[] iArr = new int[3];
        iArr[0] = 1;
        iArr[1] = 2;
        iArr[2] = 4;
        PHONE_TYPE_CODES = iArr;
        int[] iArr2 = new int[6];
        iArr2[0] = 1;
        iArr2[1] = 3;
        iArr2[2] = 2;
        iArr2[3] = 4;
        iArr2[4] = 6;
        iArr2[5] = 12;
        INTERVAL_VALUES = iArr2;
        int[] iArr3 = new int[2];
        iArr3[0] = 1;
        iArr3[1] = 2;
        PAIR_CODES = iArr3;
        // Each of the four public key arrays holds the primary, secondary and tertiary names in
        // the same order, so index i in each names the same slot.
        PHONE_KEYS = new String[]{"phone", "secondary_phone", "tertiary_phone"};
        PHONE_TYPE_KEYS = new String[]{"phone_type", "secondary_phone_type", "tertiary_phone_type"};
        EMAIL_KEYS = new String[]{"email", "secondary_email", "tertiary_email"};
        EMAIL_TYPE_KEYS = new String[]{"email_type", "secondary_email_type", "tertiary_email_type"};
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultActions
    public boolean shareContent(String contents) {
        // Null or empty content is not shared. The shared text is the share_content string
        // resource, formatted with the content and an empty second argument.
        if (!TextUtils.isEmpty(contents)) {
            try {
                PluginInvoker.invokeHost(4, "shareSyncForPlugin", new Class[]{Context.class, String.class, String.class, Bitmap.class}, new Object[]{this.mContext, this.mContext.getString(R.string.share_content, contents, ""), "", null}, "godeye", null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
            } catch (InvocationTargetException e4) {
                e4.printStackTrace();
            } catch (PluginInvokeException e5) {
                e5.printStackTrace();
            }
        }
        // Returns false whether or not the share was sent.
        return false;
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultActions
    public void openDreamQrLightApp() {
        try {
            // Opens the host container with an empty value and the fixed source 'scanner';
            // ResultViewHandler.openXSearchContainer passes the scanned value instead.
            PluginInvoker.invokeHost(6, "invokeXSearchContainer", new Class[]{Context.class, String.class, String.class, Bundle.class}, new Object[]{this.mContext, "", "scanner", null}, "godeye", null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (PluginInvokeException e5) {
            e5.printStackTrace();
        }
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultActions
    public void onResultPlayClick(View playButton, String videoUri, String videoType) {
        try {
            // Forwards the video URI and type unchanged to the host; failures are printed and
            // swallowed.
            PluginInvoker.invokeHost(6, "startPlayVideo", new Class[]{Context.class, String.class, String.class}, new Object[]{this.mContext, videoUri, videoType}, "godeye", null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (PluginInvokeException e5) {
            e5.printStackTrace();
        }
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultActions
    public void onResultDownloadClick(View view, int resultType, String downloadUrl, String fileSize, String fileName) {
        // Guesses the MIME type from the file name's suffix, so for 'report.pdf' the type is
        // looked up from its suffix. It stays empty when the name is empty or no suffix is found.
        String str = "";
        if (!TextUtils.isEmpty(fileName)) {
            String suffix = FileClassifyHelper.getFileSuffix(fileName);
            str = !TextUtils.isEmpty(suffix) ? FileClassifyHelper.guessMimeTypeFromExtension(suffix) : str;
        }
        // Checks network type 1 (Wi-Fi) first and type 0 (mobile) only if needed. Either one
        // connected or connecting is enough, and a missing NetworkInfo counts as not connected.
        ConnectivityManager cm = (ConnectivityManager) this.mContext.getSystemService("connectivity");
        NetworkInfo ni = cm.getNetworkInfo(1);
        boolean isConnected = false;
        if (ni != null) {
            isConnected = ni.isConnectedOrConnecting();
        }
        if (!isConnected) {
            NetworkInfo ni2 = cm.getNetworkInfo(0);
            if (ni2 != null) {
                isConnected = ni2.isConnectedOrConnecting();
            }
        }
        if (isConnected) {
            // The download runs as a background task named BarcodeDownload; without a network,
            // only the toast is shown and nothing is queued.
            TaskScheduler.execute(new DownloadTask(this, resultType, str, downloadUrl, fileName), "BarcodeDownload");
        } else {
            this.mHandler.post(new NetworkErrorToast(this));
        }
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultActions
    public boolean handleSpecialScheme(Context context, String url) {
        // SchemeResultCallback fills this list, and it is read right after invokeHost returns, so
        // only a reply delivered by then counts.
        List results = new ArrayList();
        try {
            PluginInvoker.invokeHost(6, "handleSpecialScheme", new Class[]{Context.class, String.class}, new Object[]{this.mContext, url}, "godeye", new SchemeResultCallback(this, results));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (PluginInvokeException e5) {
            e5.printStackTrace();
        }
        // No reply, a failed call or a non-zero result code leaves the list empty and gives false;
        // otherwise the host's Boolean is returned.
        if (results.isEmpty()) {
            return false;
        }
        return ((Boolean) results.get(0)).booleanValue();
    }
}
