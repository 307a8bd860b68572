package com.baidu.searchbox.account.im;

import static com.baidu.searchbox.config.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.imsdk.group.CreateResultInfo;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.widget.CountDownEditText;
import com.baidu.searchbox.common.res.CommonResources;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.push.set.MsgSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Renaming an IM group from its settings, signed in to IM: the new name goes to the IM service
 * for that group, and the page closes with RESULT_OK and the new name for the settings page. Only
 * the clear button beside the field clears the name. Opened from the group settings' Group name
 * row, the page draws its count of characters and its clear button clear of the name.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRemarkNameActivityTest {

    @After
    public void tearDown() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkManager.getInstance(app).logoutImSdk();
        AccountManager2.getBoxAccountManager(app).logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newGroupNameIsSavedWithTheImService() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkManager im = ImSdkManager.getInstance(app);
        CreateResultInfo[] created = signInWithGroup(app);

        Intent intent = new Intent(app, GroupRemarkNameActivity.class)
                .putExtra("group_id", Long.parseLong(created[0].groupid))
                .putExtra("group_name", "Hiking");
        GroupRemarkNameActivity page = Robolectric.buildActivity(GroupRemarkNameActivity.class, intent).setup().get();
        page.mInput.setText("Hikers");
        page.getBdActionBar().findViewById(CommonResources.IdResources.titlebar_right_txtzone1).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Hikers", shadowOf(page).getResultIntent().getStringExtra("group_name"));
        final ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();
        ArrayList<String> gids = new ArrayList<String>();
        gids.add(created[0].groupid);
        im.getGroupInfo(gids, (code, msg, infos) -> groups.addAll(infos));
        assertEquals("Hikers", groups.get(0).getGroupName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlyTheClearButtonClearsTheName() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GroupRemarkNameActivity.class)
                .putExtra("group_id", 1001L).putExtra("group_name", "Hiking");
        GroupRemarkNameActivity page = Robolectric.buildActivity(GroupRemarkNameActivity.class, intent).setup().get();
        // A tap on the empty page leaves the name; the clear button clears it and hides.
        tap(page.findViewById(android.R.id.content));
        assertEquals("Hiking", page.mInput.getText().toString());
        tap(page.findViewById(R.id.account_remark_name_clear));
        assertEquals("", page.mInput.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.account_remark_name_clear).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCountStandsClearOfTheName() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, MsgSetActivity.class).putExtra("key_type", 4)
                .putExtra("key_contactid", Long.parseLong(signInWithGroup(app)[0].groupid));
        MsgSetActivity settings = Robolectric.buildActivity(MsgSetActivity.class, open).setup().get();
        tap(settings.findViewById(R.id.group_name));
        GroupRemarkNameActivity page = Robolectric.buildActivity(GroupRemarkNameActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(page.mInput);
        page.mInput.setText("Saturday Morning Hiking Group");
        ShadowLooper.idleMainLooper();

        // 15 of 16 (a letter counts half). Drawn without its name, the field leaves the name's line empty.
        CountDownEditText field = page.mInput;
        field.setCursorVisible(false);
        field.setTextColor(Color.TRANSPARENT);
        Bitmap shot = Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888);
        field.draw(new Canvas(shot));
        int right = field.getWidth() - field.getCompoundPaddingRight();
        for (int x = field.getCompoundPaddingLeft(); x < right; x++) {
            for (int y = field.getLayout().getLineTop(0); y < field.getLayout().getLineBottom(0); y++) {
                assertEquals("at " + x + "," + y, 0, Color.alpha(shot.getPixel(x, y + field.getTotalPaddingTop())));
            }
        }
        View clear = page.findViewById(R.id.account_remark_name_clear);
        assertTrue(clear.isShown() && clear.getLeft() >= right);
    }

    /** Signs in to IM and makes a group, Hiking, of the user alone. */
    private static CreateResultInfo[] signInWithGroup(Application app) {
        AccountSignInJobTest.signInBySms(app);
        ImSdkManager im = ImSdkManager.getInstance(app);
        im.loginToIM();
        ShadowLooper.idleMainLooper();
        final CreateResultInfo[] created = new CreateResultInfo[1];
        im.createGroup("Hiking", new ArrayList<String>(), (code, msg, info) -> created[0] = info);
        assertNotNull("the group is made", created[0]);
        return created;
    }
}
