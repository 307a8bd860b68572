/*
 * The test saves LifeCardTest as a switch component, registers the default listeners, dispatches a
 * status JSON for each component and then asks shouldUseRn for each one, plus a name that was
 * never dispatched. The debug_rn_sp preferences are cleared both before and after each test, so no
 * state set here carries into another test.
 */
package com.baidu.searchbox.reactnative;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Deciding native vs RN as BundleManager does at a component's launch: the switch status is
 * dispatched for the component, then shouldUseRn is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class RNSwitchManagerTest {

    @Before
    @After
    public void clearRnPrefs() {
        // commit writes synchronously, so the clear is done before the test body runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("debug_rn_sp", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    @Test
    public void defaultOnComponentUsesRnAndSavedOneFollowsAb() {
        RNSwitchManager manager = RNSwitchManager.getInstance();
        manager.saveSwitchComponent("LifeCardTest");
        manager.registerDefaultListeners();

        manager.dispatchSwitchStatus("VideoHome", "{\"rn_bundle_id\":\"box.rnplugin.video\",\"rn_component_name\":\"VideoHome\"}");
        manager.dispatchSwitchStatus("LifeCardTest", "{\"rn_component_name\":\"LifeCardTest\"}");
        assertTrue(manager.shouldUseRn("VideoHome"));
        assertFalse(manager.shouldUseRn("LifeCardTest"));
        assertFalse(manager.shouldUseRn("NeverRegistered"));
    }
}
