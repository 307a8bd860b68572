/*
 * Registers an init callback on the invoker for id "112", then starts the engine with no plugin
 * present and checks that the callback heard one answer: false.
 */
package com.baidu.searchbox.tts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The TTS invoker reports the plugin's init answer to the player's init callback.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsPluginInvokerTest {

    @Test
    public void initWithoutPluginReportsFailureToInitCallback() {
        final List<Boolean> results = new ArrayList<>();
        TtsPluginInvoker invoker = TtsPluginInvoker.getInstance("112");
        invoker.setInitCallback(new TtsPluginInvoker.InitCallback() {
            @Override
            public void onInitResult(boolean success) {
                results.add(success);
            }
        });
        invoker.initEngine("112", "2", null);
        // The count is read right after initEngine with no looper idled, so the answer must come
        // during that call, and only once.
        assertEquals(1, results.size());
        assertEquals(Boolean.FALSE, results.get(0));
    }
}
