/*
 * Supplies the barcode variant of ScannerView by filling in its hooks: a BarcodeFinderView as the
 * finder, a QRCodeScannerCompoentFactory for components, a title taken from string resources, and
 * the setup of the help view. In initHelpView the help view's height is replaced by a resource
 * dimension only when PortraitUtils reports portrait camera support. The sample image, sample
 * description and content text are then filled from resources, and the content image is hidden.
 */
package com.baidu.searchbox.qrcode.ui.scaner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.ui.ScannerView;
import com.baidu.searchbox.qrcode.ui.factory.QRCodeScannerCompoentFactory;
import com.baidu.searchbox.qrcode.ui.factory.ScannerComponentFactory;
import com.baidu.searchbox.qrcode.ui.preview.BarcodeFinderView;
import com.baidu.searchbox.qrcode.ui.preview.ViewfinderView;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 * scanner view to preview barcode scanning
 * 条形码SCANNER视图，用于显示扫描预览信息
 */
public class BarcodeScannerView extends ScannerView {

    public BarcodeScannerView(Context context) {
        super(context);
    }

    public BarcodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarcodeScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ViewfinderView createFinderView(Context context) {
        return new BarcodeFinderView(context);
    }

    @Override
    public ScannerComponentFactory getScannerComponentFactory() {
        return new QRCodeScannerCompoentFactory();
    }

	@Override
	protected String getTitleString(Context context) {
		// The string id is looked up by name through ResUtils rather than through a compiled
		// resource constant; this variant uses the "title2" header string.
		return context.getString(ResUtils.getStringResId(context, "barcode_scanner_header_title2"));
	}

	@Override
	protected void initHelpView(View helpView) {
		Context context = helpView.getContext();

		// help view
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)helpView.getLayoutParams();
		int heightResId = ResUtils.getDimenResId(context, "barcode_help_height_barcode");
		// Without portrait support the height from the layout is kept, and the unchanged params
		// are still set back below.
		if (PortraitUtils.supportCameraPortrait()) {
	        params.height = context.getResources().getDimensionPixelSize(heightResId);
		}
        // Setting the params again makes the view request a new layout, so a changed height takes
        // effect.
        helpView.setLayoutParams(params);

		// content
		ImageView sampleImage = (ImageView) helpView.findViewById(ResUtils.getIdResId(context, "barcode_help_sample"));
		sampleImage.setImageResource(ResUtils.getDrawableResId(context, "barcode_help_sample_barcode"));
		TextView sampleDescription = (TextView) helpView.findViewById(ResUtils.getIdResId(context,
				"barcode_help_sample_description"));
		sampleDescription.setText(ResUtils.getStringResId(context, "barcode_help_sample_description2"));

		TextView contentTextView = (TextView) helpView.findViewById(ResUtils.getIdResId(context,
				"barcode_help_content_description"));

		contentTextView.setText(ResUtils.getStringResId(context, "barcode_help_content_scanner_description2"));

		View contentImage = helpView.findViewById(ResUtils.getIdResId(context, "barcode_help_content_scanner2"));
		// GONE rather than INVISIBLE, so the hidden image takes up no space in the help layout.
		contentImage.setVisibility(View.GONE);
	}
}
