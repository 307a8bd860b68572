/*
 * Builds and drives the scanner view for a host screen. createView turns the launch Intent into a
 * BarcodeConfig, choosing the screen mode from the extras and the action. It also connects the
 * click client, the decode client and the result-view factory kept in fields. setScanCallback and
 * setResultViewHandler may be called before or after createView, because each stores its object
 * and also passes it to any view already built. Lifecycle calls, back presses, saved state and
 * activity results go to the current view when there is one.
 */
package com.baidu.searchbox.barcode.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.idl.barcode.BarcodeResult;
import com.baidu.searchbox.R;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.barcode.entry.GodeyeBarcodeView;
import com.baidu.searchbox.barcode.entry.ResultActions;
import com.baidu.searchbox.barcode.entry.ResultView;
import com.baidu.searchbox.barcode.entry.ScanController;
import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.BarcodeViewCallbackClient;
import com.baidu.searchbox.qrcode.BarcodeViewDecodeClient;
import com.baidu.searchbox.qrcode.ResultViewFactory;
import com.baidu.searchbox.qrcode.config.ActionBarType;
import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.BarcodeConfigBuilder;
import com.baidu.searchbox.qrcode.config.EditFlag;
import com.baidu.searchbox.qrcode.config.ScanLineType;
import com.baidu.searchbox.qrcode.config.ToolType;
import com.baidu.searchbox.qrcode.config.UIType;
import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.utils.SoundPlayer;
import com.baidu.searchbox.qrcode.utils.Utility;
import com.google.zxing.searchbox.BarcodeFormat;
import com.google.zxing.searchbox.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanControllerImpl implements ScanController {
    private static final boolean DEBUG = AppRuntime.DEBUG & true;
    /**
     * The current scanner view; it is null until createView runs and is replaced on each later
     * createView call.
     */
    private BarcodeView barcodeView;
    /**
     * setScanCallback creates the click and decode clients once, and they are reused for every
     * view built afterwards.
     */
    private BarcodeViewCallbackClient callbackClient;
    private BarcodeViewDecodeClient decodeClient;
    /**
     * The factory from the latest setResultViewHandler call, applied to the current view and to
     * each view built later.
     */
    private ResultViewFactory resultViewFactory;
    public Context mContext;
    private ResultActions resultActions;

    public ScanControllerImpl(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, Intent intent) {
        // This context replaces the one from the constructor, and the config strings and new views
        // below use it.
        mContext = context;
        // A previous view is closed and removed from its parent before it is replaced, so no
        // dialog, keyboard or old child view is left behind.
        if (barcodeView != null) {
            barcodeView.dismissClearHistoryDialog();
            Utility.hideInputMethod(mContext, barcodeView);
            ViewParent parent = barcodeView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(barcodeView);
            }
        }

        barcodeView = createBarcodeView(intent);
        // The config is built before the clients are set; clients that are still null here are
        // supplied later by setScanCallback.
        barcodeView.setBarcodeConfig(createBarcodeConfig(intent));
        barcodeView.setBarcodeViewCallbackClient(callbackClient);
        barcodeView.setBarcodeViewDecodeClient(decodeClient);
        barcodeView.setResultViewFactory(resultViewFactory);
        return barcodeView;
    }

    @Override
    public void setResultViewHandler(ResultView resultView) {
        // The handler is wrapped in a ResultViewCreator factory and kept, so views created later
        // also receive it.
        resultViewFactory = new ResultViewCreator(resultView);
        if (barcodeView != null) {
            barcodeView.setResultViewFactory(resultViewFactory);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (barcodeView != null) {
            barcodeView.onCreate(savedInstanceState);
        }

    }

    @Override
    public void onStart() {
        if (barcodeView != null) {
            barcodeView.onStart();
        }

    }

    @Override
    public void onResume() {
        if (barcodeView != null) {
            barcodeView.onResume();
        }

    }

    @Override
    public void onPause() {
        if (barcodeView != null) {
            barcodeView.onPause();
        }

    }

    @Override
    public void onStop() {
        if (barcodeView != null) {
            barcodeView.onStop();
        }

    }

    @Override
    public void onDestroy() {
        if (barcodeView != null) {
            barcodeView.onDestroy();
        }
        // The sound player is released even if no view was ever created.
        SoundPlayer.release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (barcodeView != null) {
            barcodeView.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (barcodeView != null) {
            barcodeView.onRestoreInstanceState(savedInstanceState);
        }

    }

    @Override
    public boolean onBackPressed() {
        // Returns false when there is no view.
        return barcodeView == null?false:barcodeView.onBackPressed();
    }

    /**
     * Chooses the screen mode by priority. A barcode_result bundle shows that result. Otherwise a
     * qrcode_str extra shows its text and logs statistics. Otherwise a known intent action is
     * used, then an image_edit extra, and finally the default QR category scanner. For example, an
     * intent with the image_edit action and no result extras gets UI_IMAGEEDIT plus the scanner
     * settings below.
     */
    protected BarcodeConfig createBarcodeConfig(Intent intent) {
        QRCodeResultBean qrCodeResultBean = parseQRCodeResult(intent);
        Result barcodeResult = parseBarcodeResult(intent);
        BarcodeConfigBuilder builder = BarcodeConfig.newBuilder();
        builder.setIsLog(DEBUG);
        builder.setResultShare(true);
        // The category defaults to an empty string; applyImageExtras may replace it later from the
        // option JSON.
        String category = intent.getStringExtra("imageSearch_type");
        if (!TextUtils.isEmpty(category)) {
            builder.setCategory(category);
        } else {
            builder.setCategory("");
        }

        if (DEBUG) {
            Log.d("BarcodeViewMangaer", "bean is null ? " + (qrCodeResultBean == null));
        }

        // Both parsers run first, but a barcode_result bundle wins and any qrcode_str is then
        // ignored.
        if (barcodeResult != null) {
            builder.setResult(barcodeResult);
            builder.setUIType(UIType.UI_RESULT);
        } else {
            List mLogStaticstic;
            if (qrCodeResultBean == null) {
                // applyActionExtras always copies its extras into the builder; its return value
                // only says whether the action already chose the UI type.
                if (!this.applyActionExtras(intent, builder)) {
                    if (intent.hasExtra("image_edit")) {
                        this.applyImageExtras(intent, builder);
                        builder.setUIType(UIType.UI_IMAGEEDIT);
                    } else {
                        builder.setUIType(UIType.UI_CATEGORY_QRCODE);
                    }
                }

                // These scanner settings apply to every path without a ready result, including the
                // action-driven modes.
                builder.setActionBarType(ActionBarType.ACTION_BAR_CENTER_HIGHLIGHT);
                builder.setBarcodeType(BarcodeType.ALL);
                builder.setDescription1("");
                builder.setSupportCameraPortrait(true);
                builder.setHelpVisible(false);
                builder.setTitleBarText(mContext.getString(R.string.barcode_scan_title));
                ToolType.setToolTypeText(ToolType.INPUT, mContext.getString(R.string.barcode_input_title));
                builder.setScanLineType(ScanLineType.MOVING_LINE);
                mLogStaticstic = new ArrayList();
                builder.setToolConfig(mLogStaticstic);
            } else {
                builder.setUIType(UIType.UI_RESULT);
                builder.setResult(qrCodeResultBean.getResult());
                mLogStaticstic = new ArrayList();
                // The statistics list holds decode flag, source type and parsed result type in
                // that order; a JS call with base64 text gives "1", "3", then the type value.
                mLogStaticstic.add(Integer.toString(qrCodeResultBean.getDecodeFlag()));
                mLogStaticstic.add(Integer.toString(qrCodeResultBean.getSourceType()));
                mLogStaticstic.add(Integer.toString(qrCodeResultBean.getResult().getParsedResult().getType().getValue()));
                // Statistics are sent only if setScanCallback ran before this config was built.
                if (resultActions != null) {
                    resultActions.addStatistic(mContext.getApplicationContext(), 0, mLogStaticstic);
                }
            }

        }

        return builder.build();
    }

    /**
     * Copies optional extras into the builder: guide url, cookie, autofocus (true by default),
     * image search host, and the ocr launch type as translation edit. It also maps four known
     * intent actions to UI types. It returns true only for those four actions; any other or
     * missing action returns false and leaves the UI type to the caller.
     */
    private boolean applyActionExtras(Intent intent, BarcodeConfigBuilder builder) {
        boolean isIntentAction = false;
        if (intent != null && builder != null) {
            if (intent.hasExtra("guide_server_url")) {
                builder.setGoodCaseUrl(intent.getStringExtra("guide_server_url"));
            }

            if (intent.hasExtra("cookie")) {
                builder.setCookie(intent.getStringExtra("cookie"));
            }

            builder.setAutoFocus(intent.getBooleanExtra("autofocus", true));
            if (intent.hasExtra("image_search_host")) {
                builder.setImageSearchHost(intent.getStringExtra("image_search_host"));
            }

            if (intent.hasExtra("launch_type") && "ocr".equals(intent.getStringExtra("launch_type"))) {
                builder.setIsTranslationEdit(true);
                if (DEBUG) {
                    Log.d("BarcodeViewMangaer", "isTranslationEdit");
                }
            }

            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (TextUtils.equals(action, "com.baidu.searchbox.action.image_search")) {
                    builder.setUIType(UIType.UI_QRCODE);
                    isIntentAction = true;
                } else if (TextUtils.equals(action, "com.baidu.searchbox.action.take_picture")) {
                    builder.setUIType(UIType.UI_TAKE_PICTURE);
                    isIntentAction = true;
                } else if (TextUtils.equals(action, "com.baidu.searchbox.action.image_edit")) {
                    // The edit and crop actions both also take the image key, url, referrer and
                    // edit option.
                    this.applyImageExtras(intent, builder);
                    builder.setUIType(UIType.UI_IMAGEEDIT);
                    isIntentAction = true;
                } else if (TextUtils.equals(action, "com.baidu.searchbox.action.crop_picture")) {
                    builder.setUIType(UIType.UI_CROP_PICTURE);
                    this.applyImageExtras(intent, builder);
                    isIntentAction = true;
                }
            }
        }

        return isIntentAction;
    }

    /**
     * Fills the image source and edit settings from the intent. The edit flag starts as EDIT and
     * becomes EDIT_QUESTION or EDIT_OCR when the option JSON type is "question" or "translate".
     */
    protected void applyImageExtras(Intent intent, BarcodeConfigBuilder builder) {
        builder.setImageKey(intent.getStringExtra("key"));
        builder.setImageUrl(intent.getStringExtra("url"));
        builder.setImageReferer(intent.getStringExtra("referrer"));
        String option = intent.getStringExtra("option");
        builder.setEditFlag(EditFlag.EDIT);

        try {
            JSONObject json;
            if (!TextUtils.isEmpty(option)) {
                json = new JSONObject(option);
                String type = json.optString("type");
                if (type != null && type.equals("question")) {
                    builder.setEditFlag(EditFlag.EDIT_QUESTION);
                } else if (type != null && type.equals("translate")) {
                    builder.setEditFlag(EditFlag.EDIT_OCR);
                }

                String category = json.optString("imageSearch_type");
                if (!TextUtils.isEmpty(category)) {
                    // SIMILAR is mapped to GENERAL; any other non-empty category replaces the one
                    // chosen earlier in createBarcodeConfig.
                    if (TextUtils.equals(category, "SIMILAR")) {
                        builder.setCategory("GENERAL");
                    } else {
                        builder.setCategory(category);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        builder.setImageUri(intent.getData());
        // Without these extras the crop is free, with a 1:1 ratio.
        builder.setFixedAspectRatio(intent.getBooleanExtra("fixed_aspect_ratio", false));
        builder.setAspectRatioX(intent.getIntExtra("aspect_ratio_x", 1));
        builder.setAspectRatioY(intent.getIntExtra("aspect_ratio_Y", 1));
    }

    /**
     * Rebuilds a decoder result from the barcode_result bundle: raw code bytes, encoding name, and
     * codeType, which defaults to -1 when absent. Returns null when the intent or the extra is
     * missing.
     */
    protected Result parseBarcodeResult(Intent intent) {
        Result result = null;
        if (intent != null && intent.hasExtra("barcode_result")) {
            Bundle bundle = intent.getBundleExtra("barcode_result");
            BarcodeResult barcodeResult = new BarcodeResult();
            barcodeResult.code = bundle.getByteArray("code");
            barcodeResult.encoding = bundle.getString("encoding");
            barcodeResult.codeType = bundle.getInt("codeType", -1);
            result = new Result(barcodeResult);
        }

        return result;
    }

    /**
     * Builds a QR result from the qrcode_str extra, or returns null when the intent is null or the
     * extra is empty. The data string is only logged.
     */
    protected QRCodeResultBean parseQRCodeResult(Intent intent) {
        QRCodeResultBean bean = null;
        String qrcodeString;
        int encryptFlag;
        if (intent != null) {
            qrcodeString = intent.getDataString();
            if (DEBUG) {
                Log.d("BarcodeViewMangaer", "QRCodeResultBean: " + qrcodeString);
            }

            qrcodeString = intent.getStringExtra("qrcode_str");
            if (!TextUtils.isEmpty(qrcodeString)) {
                encryptFlag = 0;
                // The text is first tried as URL-safe base64. A non-empty decode becomes the
                // content with decode flag 1; otherwise the raw string is used with flag 0.
                String codeType = BarcodeUtils.decodeUrlBase64(qrcodeString);
                if (!TextUtils.isEmpty(codeType)) {
                    encryptFlag = 1;
                } else {
                    codeType = qrcodeString;
                }

                String from = intent.getStringExtra("calltype");
                // The source type is 3 when calltype is "js", and 1 for any other or missing
                // calltype.
                if (TextUtils.equals(from, "js")) {
                    if (DEBUG) {
                        Log.d("BarcodeViewMangaer", "js " + qrcodeString);
                    }

                    bean = new QRCodeResultBean(new Result(codeType, BarcodeType.QR_CODE, BarcodeFormat.UNKNOW), 3, encryptFlag);
                } else {
                    if (DEBUG) {
                        Log.d("BarcodeViewMangaer", "moplus " + qrcodeString);
                    }

                    bean = new QRCodeResultBean(new Result(codeType, BarcodeType.QR_CODE, BarcodeFormat.UNKNOW), 1, encryptFlag);
                }
            }
        }

        return bean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (barcodeView != null)  {
            barcodeView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setScanCallback(ResultActions result) {
        this.resultActions = result;
        if (callbackClient == null) {
            // Each client keeps mContext as it is at this moment, not a context set by a later
            // createView.
            callbackClient = new ScanViewClickClient(mContext);
        }

        if (callbackClient instanceof ScanViewClickClient) {
            ((ScanViewClickClient) callbackClient).setScanner(resultActions);
        }

        if (decodeClient == null) {
            decodeClient = new DecodeResultClient(mContext);
        }

        if (decodeClient instanceof DecodeResultClient) {
            ((DecodeResultClient) decodeClient).setScanner(resultActions);
        }

        // An existing view is updated at once; views built later get the clients in createView.
        if (this.barcodeView != null) {
            this.barcodeView.setBarcodeViewCallbackClient(callbackClient);
            this.barcodeView.setBarcodeViewDecodeClient(decodeClient);
        }

    }

    public BarcodeView createBarcodeView(Intent intent) {
        // An intent with from set to "godeye" gets a GodeyeBarcodeView; any other intent gets the
        // standard BarcodeView.
        if (intent.hasExtra("from") && "godeye".equals(intent.getStringExtra("from"))) {
            return new GodeyeBarcodeView(mContext);
        }
        return new BarcodeView(mContext);
    }

    public View getView() {
        // Null before the first createView.
        return barcodeView;

    }

    /**
     * Unchanging holder for a QR result set by parseQRCodeResult, with its source type (3 for JS,
     * 1 otherwise) and decode flag (1 when base64-decoded, 0 otherwise).
     */
    public static class QRCodeResultBean {
        private Result mResult;
        private int sourceType;
        private int decodeFlag;

        public QRCodeResultBean(Result bResult, int sourceType, int decodeFlag) {
            mResult = bResult;
            this.sourceType = sourceType;
            this.decodeFlag = decodeFlag;
        }

        public Result getResult() {
            return mResult;
        }

        public int getSourceType() {
            return sourceType;
        }

        public int getDecodeFlag() {
            return decodeFlag;
        }
    }
}
