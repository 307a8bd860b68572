/*
 * Sets up ScannerView for category QR scanning with a CategoryQRCodeFinderView as the finder and a
 * QRCodeScannerCompoentFactory for components. It returns a null title and leaves the help view
 * untouched.
 */
package com.baidu.searchbox.qrcode.ui.scaner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.qrcode.ui.ScannerView;
import com.baidu.searchbox.qrcode.ui.factory.QRCodeScannerCompoentFactory;
import com.baidu.searchbox.qrcode.ui.factory.ScannerComponentFactory;
import com.baidu.searchbox.qrcode.ui.preview.CategoryQRCodeFinderView;
import com.baidu.searchbox.qrcode.ui.preview.IViewfinderView;

/**
 * category qrcode scanner view, without title and help content
 */
public class CategoryQRCodeScannerView extends ScannerView {

    public CategoryQRCodeScannerView(Context context) {
        super(context);
    }

    public CategoryQRCodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryQRCodeScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public IViewfinderView createFinderView(Context context) {
        // Unlike the other scanner views here, this override is declared to return the
        // IViewfinderView interface type.
        return new CategoryQRCodeFinderView(context);
    }

	@Override
	public ScannerComponentFactory getScannerComponentFactory() {
		return new QRCodeScannerCompoentFactory();
	}

	@Override
	protected String getTitleString(Context context) {
		// Returns null instead of a resource string, so this variant supplies no title text.
		return null;
	}

	@Override
	protected void initHelpView(View helpView) {
	}
}
