/*
 * Writes a config file of four lines to external storage, loads it, and checks that the comic host
 * and the URL built on it come from the file. It then installs a filter and checks two accepted
 * lines: the reserved key keeps its value, and the other line falls back to the built-in URL.
 * tearDown deletes the file and the loaded settings so that later tests read defaults.
 */
package com.baidu.searchbox.config;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

/**
 * Local config: key=value lines of the sdcard file set the URLs, and a filter drops the lines
 * whose value it accepts, except reserved keys.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBoxConfigTest {

    private final File file = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");

    @After
    public void tearDown() {
        file.delete();
        // Reloading after the delete, then nulling SearchBoxConfig's configMap through
        // TestConfigs, leaves no value from this test for the next one.
        SearchBoxConfig.loadConfig(null);
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    @Test
    public void sdcardLinesSetValuesAndFilterDropsAcceptedOnes() throws Exception {
        file.getParentFile().mkdirs();
        FileWriter w = new FileWriter(file);
        w.write("COMIC_FE_HOST=http://127.0.0.1:8080\n"
                + "SPEED_MONITOR_UPLOAD=http://filtered.example/up\n"
                + "WALLET_WHITE_LIST_HOST=http://filtered.example\n"
                + "no separator line\n");
        w.close();
        SearchBoxConfig.init(RuntimeEnvironment.getApplication(), false, false, true);

        SearchBoxConfig.loadConfig(null);
        assertEquals("http://127.0.0.1:8080", SearchBoxConfig.getComicFeHost());
        assertEquals("http://127.0.0.1:8080/hot?source=comicchannel",
                SearchBoxConfig.ComicUrls.getComicHotUrl());

        SearchBoxConfig.setConfigFilter(new SearchBoxConfig.ConfigFilter() {
            @Override
            public boolean accept(String value) {
                return value.contains("filtered");
            }
        });
        // a reserved key stays even though the filter accepts its value
        assertEquals("http://filtered.example/up",
                SearchBoxConfig.SpeedMonitorConfig.getSpeedMonitorUploadUrl());
        // The wallet line's value contains "filtered", so the line is dropped and the getter gives
        // the built-in URL.
        assertEquals("https://www.wallet.example/odp/wireless/sdk/syswhitelist",
                SearchBoxConfig.getWalletWhiteListUrl());
    }
}
