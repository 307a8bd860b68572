package com.baidu.searchbox.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.EditFlag;
import com.baidu.searchbox.qrcode.config.UIType;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.baidu.searchbox.qrcode.utils.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Cropping a picture for a caller: the scanner opens the picture in the crop screen, and confirm
 * saves the cropped picture (square here) and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropPictureTest {

    /** The scanner activity as a caller configures it for cropping (UI_CROP_PICTURE). */
    public static class CropActivity extends BarcodeActivity {
        static Uri picture;

        @Override
        protected BarcodeConfig getBarcodeConfig() {
            return BarcodeConfig.newBuilder().setUIType(UIType.UI_CROP_PICTURE).setEditFlag(EditFlag.EDIT)
                    .setImageUri(picture).setFixedAspectRatio(true).setAspectRatioX(1).setAspectRatioY(1).build();
        }
    }

    @Test
    public void confirmSavesTheCroppedPicture() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(source);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        CropActivity.picture = Uri.fromFile(source);

        Activity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        // The picture is loaded on a background thread and shown through the main looper.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        activity.getWindow().getDecorView().measure(
                android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        activity.getWindow().getDecorView().layout(0, 0, 480, 800);
        activity.findViewById(ResUtils.getIdResId(activity, "edit_confirm_btn")).performClick();

        // The cropped picture is saved as a JPEG in the cache folder, whose uri goes to the caller
        // through the callback client (the scanner activity's setScannerResult).
        File saved = null;
        for (File file : new File(StorageUtils.getCacheDir(activity)).listFiles()) {
            if (file.getName().endsWith(".jpg")) {
                saved = file;
            }
        }
        assertNotNull(saved);
        FileInputStream in = new FileInputStream(saved);
        Bitmap cropped = BitmapFactory.decodeStream(in);
        in.close();
        assertNotNull(cropped);
        assertEquals(cropped.getWidth(), cropped.getHeight(), 2);
        int middle = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60);
        assertTrue(activity.isFinishing());
    }
}
