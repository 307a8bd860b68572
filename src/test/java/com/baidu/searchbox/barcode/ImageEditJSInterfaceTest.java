package com.baidu.searchbox.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.baidu.searchbox.barcode.entry.CodeScannerActivity;
import com.baidu.searchbox.qrcode.image.ui.EditImageView;
import com.baidu.searchbox.qrcode.utils.ResUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

/**
 * Editing a page's image: the page's JS call editImage(option) opens the scanner's image editor
 * with the image, which shows it in the crop view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditJSInterfaceTest {

    @After
    public void dropImage() {
        EditImageView.setData(null);
    }

    @Test
    public void pageImageOpensInTheEditor() throws Exception {
        // The user has granted the storage and camera permissions that the app and scanner ask for.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // The interface lives in a page's activity (the browser window or the light browser).
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new ImageEditJSInterface(page, null)
                .editImage("{\"url\":\"http://img.example/p.png\",\"key\":\"null\",\"type\":\"question\"}");
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertNotNull(editor);
        assertTrue(editor.getBooleanExtra("image_edit", false));
        assertEquals("http://img.example/p.png", editor.getStringExtra("url"));
        // The app's scanner entry hands the intent on to the scanner.
        Activity entry = Robolectric.buildActivity(com.baidu.searchbox.CodeScannerActivity.class, editor)
                .setup().get();
        Intent scanner = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(CodeScannerActivity.class.getName(), scanner.getComponent().getClassName());

        // The image-search plugin hands the page's picture to the editor.
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        EditImageView.setData(bytes.toByteArray());
        Activity activity = Robolectric.buildActivity(CodeScannerActivity.class, scanner).setup().get();
        View crop = null;
        for (int i = 0; i < 80 && crop == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            crop = activity.findViewById(ResUtils.getIdResId(activity, "edit_image_cropimageview"));
        }
        assertNotNull("the editor shows no picture", crop);
        assertTrue(!activity.isFinishing());
    }
}
