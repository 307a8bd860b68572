/*
 * Robolectric test with native graphics, so the QR bitmap has real pixels. It signs in by SMS,
 * opens the QR card activity and checks the name text against the session's display name. It then
 * decodes the QR image with ZXing and compares the text with the redirect URL followed by the
 * session uid encoded with the baiduuid_ argument. Last, it checks that the title bar's right menu
 * image is laid out with a drawable. tearDown signs out, so later tests start without this
 * account.
 */
package com.baidu.searchbox.account.userinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.BoxSapiAccountManager;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The personal QR card of the signed-in user: it shows their name and a QR code that reads as the
 * profile redirect address for their encoded uid, and its Save menu shows its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserQrcodeActivityTest {

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void personalCardShowsNameAndReadableCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sign-in returns the account manager whose session values give the expected name and
        // uid below.
        BoxSapiAccountManager manager = AccountSignInJobTest.signInBySms(app);

        UserQrcodeActivity card = Robolectric.buildActivity(UserQrcodeActivity.class).setup().get();
        // Runs work the activity posted during setup before its views are read.
        ShadowLooper.idleMainLooper();

        assertEquals(manager.getSession("BoxAccount_displayname"),
                ((TextView) card.findViewById(R.id.user_name)).getText().toString());
        // The code is read from the image view's background, not its src; the cast assumes that
        // background is a BitmapDrawable.
        Bitmap code = ((BitmapDrawable) card.findViewById(R.id.qrcode_img).getBackground()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Fills the array row by row with a stride equal to the width, the layout that
        // RGBLuminanceSource expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white. MultiFormatReader then tries
        // its supported formats and throws if it finds no code, which fails the test.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(SearchBoxConfig.getQrcodeRedirectUrl()
                + UidUtils.encodeUid(manager.getSession("BoxAccount_uid"), "baiduuid_"), text);
        // The Save menu shows its picture in the action bar's corner.
        ImageView menu = (ImageView) card.findViewById(R.id.titlebar_right_menu_img);
        // isShown needs the view and all its ancestors visible, and a width above zero shows that
        // layout has run.
        assertTrue(menu.isShown() && menu.getWidth() > 0 && menu.getDrawable() != null);
    }
}
