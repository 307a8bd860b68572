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
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.imsdk.group.CreateResultInfo;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.userinfo.activity.AccountRemarkNameActivity;
import com.baidu.searchbox.account.userinfo.activity.AccountUserInfoEditActivity;
import com.baidu.searchbox.account.userinfo.activity.AccountUserNameActivity;
import com.baidu.searchbox.account.userinfo.activity.AccountUserSignatureActivity;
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
 * row, the page draws its count of characters and its clear button clear of the name; so do the
 * nickname, remark name and user name pages, and the signature field spans its page with its count
 * under the text. The nickname and remark pages show one count, against the limit of 12 they keep.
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
        MsgSetActivity settings = groupSettings(app);
        tap(settings.findViewById(R.id.group_name));
        GroupRemarkNameActivity page = Robolectric.buildActivity(GroupRemarkNameActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertCountClear(page.mInput, "Saturday Morning Hiking Group");
        View clear = page.findViewById(R.id.account_remark_name_clear);
        assertTrue(clear.isShown() && clear.getLeft() >= page.mInput.getWidth() - page.mInput.getCompoundPaddingRight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nameCountsStandClearAndTheSignatureSpansThePage() {
        Application app = RuntimeEnvironment.getApplication();
        MsgSetActivity settings = groupSettings(app);
        tap(settings.findViewById(R.id.rl_msg_group_nickname));
        Activity nick = Robolectric.buildActivity(GroupNickNameActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The page's own count, 11 of 12, under the field; the field draws none.
        assertEquals("", assertCountClear(nick.findViewById(R.id.account_nick_name_content), "Saturday Morning Hikes"));
        assertTrue(nick.findViewById(R.id.ll_rest_num).isShown());
        assertEquals("11", ((TextView) nick.findViewById(R.id.tv_num_now)).getText().toString());
        Activity remark = Robolectric.buildActivity(AccountRemarkNameActivity.class, new Intent(app, AccountRemarkNameActivity.class)
                .putExtra("user_name", "Wu Yan").putExtra("uid", "777").putExtra("remark_name", "")).setup().get();
        assertEquals("12/12", assertCountClear(remark.findViewById(R.id.account_remark_name_content), "Saturday Morning Hikers!"));
        Activity name = Robolectric.buildActivity(AccountUserNameActivity.class, new Intent(app, AccountUserNameActivity.class)
                .putExtra("extra_data_username_key", "Wu")).setup().get();
        assertCountClear(name.findViewById(R.id.user_name_input_area), "Saturday Morning Hikes");

        Activity edit = Robolectric.buildActivity(AccountUserInfoEditActivity.class).setup().get();
        tap(edit.findViewById(R.id.user_signature_zones));
        Activity sign = Robolectric.buildActivity(AccountUserSignatureActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(sign.findViewById(android.R.id.content).getWidth(),
                sign.findViewById(R.id.account_personnal_signature).getWidth());
        assertEquals("20/30", assertCountClear(sign.findViewById(R.id.account_personnal_signature),
                "Out on the water before the ferries run"));
    }

    /**
     * Types the name (a letter counts half); drawn without its name, the field leaves the name's lines empty.
     * Returns the count the field draws.
     */
    private static String assertCountClear(View view, String name) {
        CountDownEditText field = (CountDownEditText) view;
        tap(field);
        field.setText(name);
        assertEquals(name, field.getText().toString());
        ShadowLooper.idleMainLooper();
        field.setCursorVisible(false);
        field.setTextColor(Color.TRANSPARENT);
        Bitmap shot = Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888);
        final StringBuilder count = new StringBuilder();
        field.draw(new Canvas(shot) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                count.append(text);
                super.drawText(text, x, y, paint);
            }
        });
        int right = field.getWidth() - field.getCompoundPaddingRight();
        for (int x = field.getCompoundPaddingLeft(); x < right; x++) {
            for (int y = field.getLayout().getLineTop(0); y < field.getLayout().getLineBottom(field.getLineCount() - 1); y++) {
                assertEquals("at " + x + "," + y, 0, Color.alpha(shot.getPixel(x, y + field.getTotalPaddingTop())));
            }
        }
        return count.toString();
    }

    /** The settings page of a new group, as its chat opens it. */
    private static MsgSetActivity groupSettings(Application app) {
        Intent open = new Intent(app, MsgSetActivity.class).putExtra("key_type", 4)
                .putExtra("key_contactid", Long.parseLong(signInWithGroup(app)[0].groupid));
        return Robolectric.buildActivity(MsgSetActivity.class, open).setup().get();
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
