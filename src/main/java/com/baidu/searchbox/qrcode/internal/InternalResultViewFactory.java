/*
 * Chooses the child view that shows a decode result. An optional external factory is tried first.
 * Only when it returns null does the built-in choice run, which maps a missing result to
 * NoResultView and otherwise picks a view from the parsed result type. For PRODUCT, ISBN, LIGHTAPP
 * and BAR_CODE results, the built-in view is used only when no external factory is set. With an
 * external factory in place, those cases return null if that factory returned null.
 */
package com.baidu.searchbox.qrcode.internal;

import android.content.Context;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.ResultViewFactory;
import com.baidu.searchbox.qrcode.result.ui.AddressBookResultView;
import com.baidu.searchbox.qrcode.result.ui.BarcodeResultView;
import com.baidu.searchbox.qrcode.result.ui.BaseChildResultView;
import com.baidu.searchbox.qrcode.result.ui.EmailAddressResultView;
import com.baidu.searchbox.qrcode.result.ui.NoResultView;
import com.baidu.searchbox.qrcode.result.ui.PlainTextResultView;
import com.baidu.searchbox.qrcode.result.ui.UriResultView;
import com.baidu.searchbox.qrcode.result.ui.WebFileResultView;
import com.baidu.searchbox.qrcode.result.ui.WifiResultView;
import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.ParsedResult;

/**
 * 内部默认提供的 {@link BarcodeView#setResultViewFactory} 实现，
 * 应用者同样可以通过设置 {@link #setExternalResultViewFactory} 添加外部的实现。
 * 
 */
public class InternalResultViewFactory extends ResultViewFactory {
    public static final String TAG = "Internal";
    public static final boolean DEBUG = BarcodeView.GLOBAL_DEBUG & true;

    /**
     * While null, only built-in views are created.
     */
    private ResultViewFactory mExternalFactory;

    public InternalResultViewFactory () {

    }

    @Override
    public BaseChildResultView createResultView (Context context, Result result) {
        BaseChildResultView resultView = null;

        if (mExternalFactory != null) {
            resultView = mExternalFactory.createResultView(context, result);
        }

        if (resultView == null) {
            // A null Result still gets a view, NoResultView, rather than null.
            if (result == null) {
                resultView = new NoResultView(context);
            } else {
                ParsedResult parsedResult = result.getParsedResult();
                // WEB_FILE arises from URI results retyped after a web file check, as in
                // InternalBarcodeViewCallbackClient.onHistoryItemClick.
                switch (parsedResult.getType()) {
                case URI:
                    resultView = new UriResultView(context);
                    break;

                case WEB_FILE:
                    resultView = new WebFileResultView(context);
                    break;

                case ADDRESSBOOK:
                    resultView = new AddressBookResultView(context);
                    break;

                case EMAIL_ADDRESS:
                    resultView = new EmailAddressResultView(context);
                    break;

                case WIFI:
                    resultView = new WifiResultView(context);
                    break;

                case PRODUCT:
                case ISBN:
                    // If an external factory exists and already returned null for this type,
                    // resultView stays null and null is returned. The built-in view applies only
                    // when there is no external factory.
                    if (mExternalFactory == null) {
                        resultView = new BarcodeResultView(context);
                    }
                    break;

                case LIGHTAPP:
                    if (mExternalFactory == null) {
                        resultView = new PlainTextResultView(context);
                    }
                    break;

                // Remaining types split on barcode type. BAR_CODE results follow the same
                // external-factory rule as PRODUCT, and everything else falls back to
                // PlainTextResultView.
                default:
                    if (BarcodeType.BAR_CODE == result.getBarcodeType()) {
                        if (mExternalFactory == null) {
                            resultView = new BarcodeResultView(context);
                        }
                    } else {
                        resultView = new PlainTextResultView(context);
                    }
                    break;
                }
            }
        }

        return resultView;
    }

    /**
     * Replacing or clearing the external factory takes effect on the next createResultView call.
     */
    public void setExternalResultViewFactory(ResultViewFactory externalFactory) {
        mExternalFactory = externalFactory;
    }

}
