/*
 * Round-trips a SongInfo through toJson and fromJson and compares it field by field. Checks that
 * songs with a null or empty id equal no other song, even one just like them, while each still
 * equals itself. Checks that text that is not JSON leaves fields set earlier untouched.
 */
package com.baidu.searchbox.music.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Songs travel to and from the music plugin as JSON, and the playlist marks the playing song by
 * equality of ids.
 */
@RunWith(RobolectricTestRunner.class)
public class SongInfoTest {

    @Test
    public void songSentToPluginReadsBackTheSame() {
        SongInfo song = new SongInfo();
        song.songId = "42";
        song.songName = "Title";
        song.artistName = "Singer";
        song.audioType = 1;
        song.mFrom = 1;
        song.mDuration = 215000;
        song.fileSize = 12345L;

        // fromJson returns the song it filled, so a fresh SongInfo can be filled and assigned in
        // one step.
        SongInfo back = new SongInfo().fromJson(song.toJson().toString());

        assertEquals("42", back.songId);
        assertEquals("Title", back.songName);
        assertEquals("Singer", back.artistName);
        assertEquals(1, back.audioType);
        assertEquals(1, back.mFrom);
        assertEquals(215000, back.mDuration);
        assertEquals(Long.valueOf(12345L), back.fileSize);
        // Equality holds here because both songs carry the non-empty id "42".
        assertEquals(song, back);
    }

    @Test
    public void songsWithoutIdNeverMatchAnother() {
        SongInfo a = new SongInfo();
        SongInfo b = new SongInfo();
        // Two songs with null ids are not equal, and neither are two with the empty id below; only
        // the identical instance matches.
        assertFalse(a.equals(b));
        a.songId = "";
        b.songId = "";
        assertFalse(a.equals(b));
        assertTrue(a.equals(a));
    }

    @Test
    public void badReplyKeepsEarlierFields() {
        SongInfo song = new SongInfo();
        song.songName = "kept";
        // Must neither throw nor reset fields when the input fails to parse.
        song.fromJson("not json");
        assertEquals("kept", song.songName);
    }
}
