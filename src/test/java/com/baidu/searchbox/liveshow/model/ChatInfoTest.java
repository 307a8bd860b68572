/*
 * Feeds ChatInfo.parse a room id and a join-answer body and checks the fields it fills. The answer
 * sits under data, then under the command key "117", with most numbers sent as strings. The tests
 * cover a full join, a join refused by error_code, a failed errno, a success without the 117 entry
 * and a body that is not JSON.
 */
package com.baidu.searchbox.liveshow.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Joining a live room: the answer of the join request (cmd 117) as JoinRoomParser hands it to
 * ChatInfo.parse.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoTest {

    /**
     * Holds every section the parser reads: chat, host, audiences with a bare 7 between two
     * objects, detail, and live with one hd stream of two URLs, the second marked default;
     * pull_interval alone is a JSON number.
     */
    private static final String JOINED = "{\"errno\":\"0\",\"data\":{\"117\":{\"error_code\":0,"
            + "\"status\":0,\"chat_token\":\"tok\",\"praise_count\":\"120\",\"notice\":\"be kind\","
            + "\"has_follow\":\"1\",\"finish_command\":\"cmd://end\",\"audience_num\":\"42\","
            + "\"chat\":{\"chat_url\":\"http://im.example/room\",\"pull_interval\":3},"
            + "\"host\":{\"uid\":\"h1\",\"nick_name\":\"Host\",\"avatar\":\"http://a/h.png\",\"verified\":\"1\"},"
            + "\"audiences\":[{\"uid\":\"v1\",\"portrait\":\"http://a/v1.png\"},7,{\"uid\":\"v2\"}],"
            + "\"detail\":{\"title\":\"Evening show\"},"
            + "\"live\":{\"url\":\"http://s/main.m3u8\",\"backup_url\":\"http://s/bak.m3u8\",\"streams\":["
            + "{\"type\":\"hd\",\"type_name\":\"HD\",\"urls\":[{\"id\":\"1\",\"url\":\"http://s/hd1\"},"
            + "{\"id\":\"2\",\"url\":\"http://s/hd2\",\"is_default\":\"1\"}]}]}}}}";

    @Test
    public void joinedRoomCarriesStreamChatHostAndLines() throws JSONException {
        // The room id is passed in, not read from the body.
        ChatInfo info = ChatInfo.parse("r9", JOINED);
        assertEquals(0, info.errorCode);
        assertEquals("r9", info.roomId);
        assertEquals(0, info.status);
        assertEquals("120", info.praiseCount);
        assertEquals("cmd://end", info.finishCommand);
        assertEquals("http://im.example/room", info.room.chatUrl);
        assertEquals(3, info.room.pullInterval);
        assertEquals("h1", info.hostInfo.uid);
        assertEquals("1", info.hostInfo.verified);
        // The non-object entry is skipped; a viewer without portrait falls back to the avatar.
        assertEquals(2, info.audiences.size());
        assertEquals("http://a/v1.png", info.audiences.get(0).portrait);
        assertEquals("http://s/main.m3u8", info.liveData.url);
        assertEquals(2, info.liveData.streams.get(0).urls.size());
        assertEquals("Evening show", info.roomDetail.title);
        // Route options come from live.streams: the hd stream's second URL becomes the second
        // option, named by its url and typed by the stream's type.
        RouteOption second = info.roomDetail.streamLines.get(0).routeOptions.get(1);
        assertEquals("http://s/hd2", second.getName());
        assertEquals("hd", second.getType());
        // is_default "1" makes it the default; the first URL has no is_default and is not one.
        assertTrue(second.isDefault());
        assertFalse(info.roomDetail.streamLines.get(0).routeOptions.get(0).isDefault());
    }

    @Test
    public void refusedJoinKeepsOnlyTheRoomAndTheErrorCode() throws JSONException {
        ChatInfo ended = ChatInfo.parse("r1",
                "{\"errno\":\"0\",\"data\":{\"117\":{\"error_code\":1046,\"status\":0}}}");
        assertEquals(1046, ended.errorCode);
        assertEquals("r1", ended.roomId);
        // A non-zero error_code leaves status at -1 though the answer sent 0, and leaves the live
        // data unread.
        assertEquals(-1, ended.status);
        assertNull(ended.liveData);

        // A non-zero errno, here the number 3, becomes the error code directly.
        assertEquals(3, ChatInfo.parse("r1", "{\"errno\":3}").errorCode);
        // A success without the command's answer is no join either.
        assertEquals(-1, ChatInfo.parse("r1", "{\"errno\":0,\"data\":{}}").errorCode);
    }

    @Test(expected = JSONException.class)
    public void bodyThatIsNotJsonThrowsForTheParserToTurnIntoNull() throws JSONException {
        // The parse throws rather than returning null.
        ChatInfo.parse("r1", "<html>busy</html>");
    }
}
