/*
 * Maps a layout string to a new ItemDataParser for FeedListParser.parseItem, creating a fresh
 * parser on every call. The string is first resolved through FeedLayout.getLayout. For each
 * layout, the chosen parser must produce the model type FeedItemValidator casts to.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.FeedLayout;

public class ItemParserFactory {

    public static ItemDataParser getParser(String type) {
        FeedLayout layout = FeedLayout.getLayout(type);
        // Six news-style layouts share NewsItemParser, which picks video or news data from the
        // JSON keys.
        if (layout == FeedLayout.TITLE
                    || layout == FeedLayout.IMAGE1
                    || layout == FeedLayout.IMAGE3
                    || layout == FeedLayout.AD_IMG3
                    || layout == FeedLayout.BIG_IMAGE
                    || layout == FeedLayout.VIDEO) {
            return new NewsItemParser();
        } else if (layout == FeedLayout.WEATHER_ALARM) {
            return new ImageFeedItemParser();
        } else if (layout == FeedLayout.HOT_WORD) {
            return new HotWordItemParser();
        } else if (layout == FeedLayout.REMINDER_IMAGE1) {
            return new ReminderItemParser();
        } else if (layout == FeedLayout.JOKES) {
            return new JokesItemParser();
        } else if (layout == FeedLayout.POLYMERIZE) {
            return new PolymerizeItemParser();
        } else if (layout == FeedLayout.SLIDE) {
            return new SlideItemParser();
        } else if (layout == FeedLayout.ASYNC) {
            return  new AsyncItemParser();
        } else if (layout == FeedLayout.TABVIDEO) {
            return new TextFeedItemParser();
        } else if (layout == FeedLayout.GIF) {
            return new GifItemParser();
        } else if (layout == FeedLayout.STAR_TEXT || layout == FeedLayout.STAR_BIG_IMAGE || layout == FeedLayout.STAR_IMG3) {
            return new StarLayoutItemParser(layout);
        } else if (layout == FeedLayout.HIDDEN) {
            return new HiddenItemParser();
        } else if (layout == FeedLayout.STAR_FOLLOW) {
            return new SimpleFeedItemParser();
        }
        // Unmatched layouts get null, which leaves the item's data unset, so validation rejects
        // it.
        return null;
    }
}
