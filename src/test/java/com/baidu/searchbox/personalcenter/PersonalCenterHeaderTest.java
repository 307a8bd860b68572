package com.baidu.searchbox.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.BoxLoginActivity;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.PersonalCenterActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.StateUtilActivity;
import com.baidu.searchbox.account.friend.PersonalFriendActivity;
import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.sociality.AddFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The personal centre's header as the app opens it (the PersonalCenterState screen), signed out:
 * Log in starts sign-in, and My messages, Friends and Add friends each open their page; the header's words
 * and the bar's white back arrow read as the list scrolls under the bar and back, and the arrow closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterHeaderTest {

    @Test
    public void headerEntriesOpenTheirPages() {
        Intent open = StateUtilActivity.genIntent(RuntimeEnvironment.getApplication(), "PersonalCenterState", null);
        Activity page = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().get();
        View root = page.getWindow().getDecorView();
        ShadowLooper.idleMainLooper();

        Taps.tap(page.findViewById(R.id.login_btn));
        assertEquals(BoxLoginActivity.class.getName(), next(page).getComponent().getClassName());
        Taps.tap(TextViews.findShown(root, page.getString(R.string.personal_my_message)));
        Intent messages = next(page);
        assertEquals(StateUtilActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("PushMsgCenterFragment", messages.getStringExtra("state_class_name"));
        Taps.tap(TextViews.findShown(root, page.getString(R.string.personal_friend)));
        assertEquals(PersonalFriendActivity.class.getName(), next(page).getComponent().getClassName());
        Taps.tap(TextViews.findShown(root, page.getString(R.string.personal_center_addfriend_page)));
        assertEquals(AddFriendActivity.class.getName(), next(page).getComponent().getClassName());
    }

    /**
     * Windows short enough for the list to scroll under the bar, to 147 px and, signed in, to 57 px (short of
     * the 100 px where the bar once turned opaque): the header's words read, the arrow reads at every step of a
     * slow drag to the list's end, over the opaque bar there, and back; the arrow closes the page.
     */
    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void backArrowReadsThroughASlowDragAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = openAndDragSlowly();
        Taps.tap(page.findViewById(R.id.title_text));
        assertTrue(page.isFinishing());
        RuntimeEnvironment.setQualifiers("+h390dp");
        AccountSignInJobTest.signInBySms(app);
        try {
            openAndDragSlowly().finish();
        } finally {
            AccountManager2.getBoxAccountManager(app).logout(new LogoutIntent.LogoutIntentBuilder().build());
            ShadowLooper.idleMainLooper();
        }
    }

    private static Activity openAndDragSlowly() {
        Intent open = StateUtilActivity.genIntent(RuntimeEnvironment.getApplication(), "PersonalCenterState", null);
        Activity page = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("[]", Contrast.unclear(page.findViewById(R.id.userLoginView)).toString());
        TextView back = page.findViewById(R.id.title_text);
        View root = back.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 280, 0));
        for (int i = 1; i <= 120; i++) {
            int y = 280 - 3 * (i <= 60 ? i : 120 - i);
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, 160, y, 0));
            ShadowLooper.idleMainLooper();
            assertTrue("step " + i, Contrast.leftDrawable(back) >= 3);
            if (i == 60) {
                assertEquals(255, page.findViewById(R.id.common_title_bar).getBackground().getAlpha());
            }
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 2420, MotionEvent.ACTION_UP, 160, 280, 0));
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static Intent next(Activity page) {
        return shadowOf(page).getNextStartedActivity();
    }
}
