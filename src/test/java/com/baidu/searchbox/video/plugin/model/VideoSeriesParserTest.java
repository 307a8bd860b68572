/*
 * Parses a player-plugin record into a BdVideoSeries, reads the selected video and lengths back,
 * and converts the series to JSON again; it also checks the null results for an empty series and
 * for unparseable text.
 */
package com.baidu.searchbox.video.plugin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The series JSON that the player plugin sends back (save record) and the JSON sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSeriesParserTest {

    @Test
    public void pluginRecordRoundTripsThroughSeries() throws Exception {
        // The video's own title is empty and the position and duration are strings; the asserts
        // expect the title "Show" from the series and the lengths "30" and "90".
        String record = "{\"title\":\"Show\",\"detail_id\":\"d1\",\"video_list\":[{\"title\":\"\","
                + "\"current_pos\":\"30\",\"duration\":\"90\",\"play_url\":\"http://p/1.mp4\","
                + "\"source_url\":\"http://s/1\",\"type\":2}]}";
        BdVideoSeries series = VideoSeriesParser.jsonStringToSeries(record);

        BdVideo video = series.getSelectedVideo();
        assertEquals("Show", video.getTitle());
        assertEquals("30/90", series.getCurrentLengthString() + "/" + series.getTotalLengthString());

        JSONObject out = VideoJsonConverter.seriesToJsonObject(series);
        JSONObject outVideo = out.getJSONArray("video_list").getJSONObject(0);
        assertEquals("d1", out.getString("detail_id"));
        assertEquals("http://s/1", outVideo.getString("source_url"));
        assertEquals(2, outVideo.getInt("type"));
    }

    @Test
    public void seriesWithoutSelectedVideoIsNotSent() {
        BdVideoSeries series = new BdVideoSeries();
        // A series with no selected video converts to null, and text that is not JSON parses to
        // null rather than throwing.
        assertNull(VideoJsonConverter.seriesToJsonObject(series));
        assertNull(VideoSeriesParser.jsonStringToSeries("not json"));
    }
}
