package com.baidu.searchbox.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The scheme white list: until the server sends a list only the app's own screens open; then
 * only the listed ones, and a list that is no JSON array is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class ActWhiteListUtilsTest {

    @Test
    public void ownScreensUntilListThenOnlyListed() {
        Context context = RuntimeEnvironment.getApplication();
        Intent own = new Intent().setComponent(new ComponentName(context.getPackageName(), "a.Listed"));
        Intent other = new Intent().setComponent(new ComponentName(context.getPackageName(), "a.Other"));
        Intent foreign = new Intent().setComponent(new ComponentName("com.other.app", "a.Listed"));

        assertTrue(ActWhiteListUtils.isInWhiteList(context, own));
        assertFalse(ActWhiteListUtils.isInWhiteList(context, foreign));

        ActWhiteListUtils.saveWhiteList(context, "not json");
        assertTrue(ActWhiteListUtils.isInWhiteList(context, other));

        ActWhiteListUtils.saveWhiteList(context, "[\"a.Listed\"]");
        assertTrue(ActWhiteListUtils.isInWhiteList(context, own));
        assertFalse(ActWhiteListUtils.isInWhiteList(context, other));
        assertFalse(ActWhiteListUtils.isInWhiteList(context, null));
    }
}
