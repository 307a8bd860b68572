package com.baidu.searchbox.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.app.account.BoxLoginActivity;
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
 * Log in starts sign-in, and My messages, Friends and Add friends each open their page; the bar's
 * white back arrow reads over the header and over the bar once it turns opaque, and closes the page.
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

    /** A window short enough for the list to scroll under the bar, which then turns opaque. */
    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void backArrowReadsAtTheStartAndOnTheDarkBar() {
        Intent open = StateUtilActivity.genIntent(RuntimeEnvironment.getApplication(), "PersonalCenterState", null);
        Activity page = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        TextView back = page.findViewById(R.id.title_text);
        assertTrue(Contrast.leftDrawable(back) >= 3);

        View root = back.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 280, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, MotionEvent.ACTION_MOVE, 160, 280 - 25 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 550, MotionEvent.ACTION_UP, 160, 30, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(255, page.findViewById(R.id.common_title_bar).getBackground().getAlpha());
        assertTrue(Contrast.leftDrawable(back) >= 3);
        Taps.tap(back);
        assertTrue(page.isFinishing());
    }

    private static Intent next(Activity page) {
        return shadowOf(page).getNextStartedActivity();
    }
}
