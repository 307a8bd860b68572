package com.baidu.android.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.barcode.entry.CodeScannerActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.config.Views;
import com.baidu.searchbox.qrcode.utils.ResUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Changing the portrait with an own photo: the photo from the album goes to the crop screen, whose
 * Done brings the cropped picture back to the portrait screen,
 * which uploads it as the signed-in user's portrait and closes with RESULT_OK. When the sign-in
 * service no longer knows the session, the upload ends with the failure message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortraitSettingActivityTest {

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void croppedPhotoBecomesThePortrait() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);
        String uid = SapiAccountManager.getInstance().getSession("uid");
        File photo = new File(app.getCacheDir(), "crop.png");
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PortraitSettingActivity page = Robolectric.buildActivity(PortraitSettingActivity.class).setup().get();
        Taps.tap(TextViews.findShown(page.getWindow().getDecorView(), app.getString(R.string.portrait_setting_by_pick_photo)));
        // the album hands back the photo, which goes to the crop screen through the scanner entry
        Intent pick = next(page, Intent.ACTION_PICK);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toEntry = next(page, "com.baidu.searchbox.action.crop_picture");
        Activity entry = Robolectric.buildActivity(com.baidu.searchbox.CodeScannerActivity.class, toEntry).setup().get();
        Intent toCrop = next(entry, "com.baidu.searchbox.action.crop_picture");
        // the scanner screens run once the camera is allowed
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity crop = Robolectric.buildActivity(CodeScannerActivity.class, toCrop).setup().get();
        // The photo is loaded on a background thread; the crop screen with Done comes with it.
        View done = null;
        for (int i = 0; i < 100 && done == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            done = Views.findShown(crop.getWindow().getDecorView(), ResUtils.getIdResId(crop, "edit_confirm_btn"));
        }
        Taps.tap(done);
        assertTrue("Done closes the crop screen", crop.isFinishing());
        shadowOf(entry).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(page).receiveResult(toEntry, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue("the screen closes after the upload", page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        File[] kept = SapiAccountManager.getInstance().getSapiConfiguration().context.getFilesDir()
                .listFiles((dir, name) -> name.startsWith("portrait_" + uid + "_"));
        assertEquals("the sign-in service keeps the new portrait", 1, kept.length);
    }

    @Test
    public void expiredSessionEndsTheUploadWithAMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);
        // the sign-in service no longer knows the session
        SapiAccountManager.getInstance().getSapiConfiguration().context
                .getSharedPreferences("sapi_stand_in_directory", Context.MODE_PRIVATE).edit().remove("tokens").commit();

        PortraitSettingActivity page = Robolectric.buildActivity(PortraitSettingActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        GridView grid = (GridView) Views.findShown(root, R.id.head_portrait_setting_grid);
        Taps.tapItem(grid.getChildAt(0));
        Taps.tap(TextViews.findShown(root, app.getString(R.string.save)));
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(app.getString(R.string.login_portrait_failed), ShadowToast.getTextOfLatestToast());
        assertNull("the loading view is gone", TextViews.findShown(root, app.getString(R.string.sbaccount_setting_portrait)));
    }

    /** The next screen that the activity started for a result with that action, after any permission screen. */
    private static Intent next(Activity activity, String action) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (!action.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        return intent;
    }
}
