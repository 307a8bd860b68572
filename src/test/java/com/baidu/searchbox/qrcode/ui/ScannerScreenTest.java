/*
 * Two BarcodeActivity subclasses supply the scanner configuration through getBarcodeConfig: the
 * category one fixes the UI type, the highlighted title bar, all barcode types, an empty
 * description, camera portrait support, a hidden help entry and a moving scan line, and it takes
 * the tool list from tools(). The payment-first subclass changes only that tool list. Each test
 * builds one of these activities with Robolectric and looks up views by resource name through
 * ResUtils; the first test also uses the Taps and Views helpers to reach a tab.
 */
package com.baidu.searchbox.qrcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.qrcode.BarcodeActivity;
import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.config.ActionBarType;
import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.ScanLineType;
import com.baidu.searchbox.qrcode.config.ToolType;
import com.baidu.searchbox.qrcode.config.UIType;
import com.baidu.searchbox.qrcode.ui.preview.CategoryQRCodeFinderView;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scan screen as the app's scanner sets it up (category scanner, highlighted title bar): the
 * finder lies over the preview, and the album button asks for a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerScreenTest {

    /** Configured like ScanControllerImpl configures the scanner for the search box. */
    public static class CategoryScannerActivity extends BarcodeActivity {
        /**
         * Every setting is fixed here except the tool list, which subclasses replace by overriding
         * tools() instead of repeating the builder chain.
         */
        @Override
        protected BarcodeConfig getBarcodeConfig() {
            return BarcodeConfig.newBuilder().setUIType(UIType.UI_CATEGORY_QRCODE)
                    .setActionBarType(ActionBarType.ACTION_BAR_CENTER_HIGHLIGHT).setBarcodeType(BarcodeType.ALL)
                    .setDescription1("").setSupportCameraPortrait(true).setHelpVisible(false)
                    .setScanLineType(ScanLineType.MOVING_LINE).setToolConfig(tools()).build();
        }

        /**
         * The default tool list is empty.
         */
        protected List tools() {
            return new ArrayList();
        }
    }

    /** As above, with the payment tool listed before the history tool. */
    public static class PaymentFirstScannerActivity extends CategoryScannerActivity {
        @Override
        protected List tools() {
            // The order is PAYMENT then HISTORY. Arrays.asList is fixed-size, so it is wrapped in
            // an ArrayList, which any code that adds to or removes from the list needs.
            return new ArrayList(Arrays.asList(ToolType.PAYMENT, ToolType.HISTORY));
        }
    }

    @Test
    public void scannerListingPaymentFirstOpensAndItsHistoryTabShowsHistory() {
        Activity activity = Robolectric.buildActivity(PaymentFirstScannerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        // The second tab image, which with this tool order belongs to the history tool.
        Taps.tap(Views.findShown(root, ResUtils.getIdResId(activity, "barcode_tool_bar_tabimage2")));

        // No scans are stored, so the history tab shows its empty view.
        assertNotNull(Views.findShown(root, ResUtils.getIdResId(activity, "empty_view")));
    }

    @Test
    public void categoryScannerShowsFinderAndOpensAlbum() {
        Activity activity = Robolectric.buildActivity(CategoryScannerActivity.class).setup().get();

        ViewGroup root = (ViewGroup) activity.findViewById(ResUtils.getIdResId(activity, "scanner_root"));
        assertNotNull(root);
        // A ViewGroup draws its children in order, so the finder being the last child puts it
        // above the preview added before it.
        assertEquals(CategoryQRCodeFinderView.class, root.getChildAt(root.getChildCount() - 1).getClass());
        View titleBar = activity.findViewById(ResUtils.getIdResId(activity, "qingpai_title_bar"));
        // The ACTION_BAR_CENTER_HIGHLIGHT setting shows this title bar.
        assertEquals(View.VISIBLE, titleBar.getVisibility());

        activity.findViewById(ResUtils.getIdResId(activity, "qingpai_open_picture")).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The album button asks for content of any image type.
        assertEquals("image/*", request.getType());
    }
}
