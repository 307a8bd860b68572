/*
 * Reacts to decode results for BarcodeView, consulting an optional external client before doing
 * the default work. On success it plays the shutter sound and lets the external client act. It
 * then shows the result view unless that client handled it, and records the scan in history in
 * every case. On failure it only passes on the external client's answer, which is false when none
 * is set.
 */
package com.baidu.searchbox.qrcode.internal;

import android.content.Context;

import com.baidu.searchbox.qrcode.BarcodeViewDecodeClient;
import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.baidu.searchbox.qrcode.history.BarcodeControl;
import com.baidu.searchbox.qrcode.history.BarcodeInfo;
import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.baidu.searchbox.qrcode.utils.SoundPlayer;
import com.google.zxing.searchbox.Result;

/**
 * 内部默认提供的 {@link BarcodeView#setBarcodeViewDecodeClient} 实现，
 * 应用者同样可以通过设置 {@link #setExternalBarcodeViewDecodeClient} 添加外部
 * 回调。
 * 这里要求每个回调方法必须返回一个boolean值，当返回false的时候，
 * 表示应用者未处理完成，需要 {@link BarcodeView} 中继续处理，true
 * 则表示完全处理此事件。
 * 
 */
public class InternalBarcodeViewDecodeClient extends BarcodeViewDecodeClient {
    public static final String TAG = "Internal";
    public static final boolean DEBUG = BarcodeView.GLOBAL_DEBUG & true;

    private final BarcodeView mBarcodeView;

    private BarcodeViewDecodeClient mExternalClient;

    public InternalBarcodeViewDecodeClient (BarcodeView barcodeView) {
        mBarcodeView = barcodeView;
    }

    @Override
    public boolean onDecodeSuccess (DecodeSource decodeSource, Result result) {
        Context context = mBarcodeView.getContext();
        // The sound plays before the external client is asked, so it is heard even when that
        // client takes over.
        SoundPlayer.play(context, ResUtils.getRawResId(context, "barcode_shutter"));

        boolean handled = false;

        if (mExternalClient != null) {
            handled = mExternalClient.onDecodeSuccess(decodeSource, result);
        }

        if (!handled) {
            mBarcodeView.switch2ResultView(context, result);
        }

        // 写入历史记录
        BarcodeInfo barcodeInfo = BarcodeInfo.convertResult2BarcodeInfo(
                context, result);

        // History is written after the external client and view switch, whatever the client
        // returned. The Result keeps a link to its BarcodeInfo, and the entry is inserted through
        // BarcodeControl.
        result.setBarcodeInfo(barcodeInfo);
        BarcodeControl instance = BarcodeControl.getInstance(context);
        instance.insert(true, barcodeInfo);

        // A successful decode is always reported as consumed.
        return true;
    }

    @Override
    public boolean onDecodeFailed (DecodeSource decodeSource, Result result) {
        Context context = mBarcodeView.getContext();

        boolean handled = false;

        if (mExternalClient != null) {
            handled = mExternalClient.onDecodeFailed(decodeSource, result);
        }

        // There is no default failure handling: this is false unless the external client handled
        // it.
        return handled;
    }

    public void setExternalBarcodeViewDecodeClient (
            BarcodeViewDecodeClient externalClient) {
        mExternalClient = externalClient;
    }

}
