/*
 * Maps template name strings to layout constants, with NO_MATCH as the fallback for unknown names.
 * Lookups scan values() linearly, and indexOf exposes the ordinal, so reordering constants changes
 * the returned indices.
 */
package com.baidu.searchbox.feed;

public enum FeedLayout {
    NO_MATCH("layout_no_match"),
    JOKES("text"),
    REMINDER_IMAGE1("reminder_image1"),
    IMAGE1_3("image1_3"),
    HOT_WORD("hotword1"),
    WEATHER_ALARM("weatheralarm"),
    BIG_IMAGE("bigimage"),
    IMAGE3("image3"),
    IMAGE1("image1"),
    TITLE("titleonly"),
    /**
     * The name contains a literal pipe; matching is exact string equality, so only "text|group"
     * maps here.
     */
    GROUP("text|group"),
    VIDEO("video_play"),
    POLYMERIZE("polymerize"),
    SLIDE("slide"),
    ASYNC("async"),
    TABVIDEO("tabvideo"),
    GIF("gif"),
    IMAG1_LWORD("image1lword"),
    WEATHER_LWORD("weatherlword"),
    IMAGE1_3_LWORD("image1_3lword"),
    SOUND("sound"),
    STAR_TEXT("star_text"),
    STAR_BIG_IMAGE("star_bigimage"),
    STAR_IMG3("star_image3"),
    HIDDEN("hidden"),
    AD_IMG3("ad_image3"),
    STAR_FOLLOW("star_follow");

    FeedLayout(String name){
        this.name =name;
    }

    private String name;

    public String getName(){
        return this.name;
    }

    public static FeedLayout getLayout(String name){
        FeedLayout[] layouts = FeedLayout.values();
        for(FeedLayout layout:layouts){
            // equals is called on the stored name, so a null argument just fails every comparison
            // and yields NO_MATCH.
            if(layout.getName().equals(name)){
                return layout;
            }
        }
        return NO_MATCH;
    }

    public static int indexOf(String name){
        FeedLayout feedLayout = FeedLayout.getLayout(name);
        // Unknown names give NO_MATCH's ordinal, 0; for example "image3" gives 7.
        int index = feedLayout.ordinal();
        return index;
    }

    public static boolean isSupportTemplate(String name){
        FeedLayout feedLayout = FeedLayout.getLayout(name);
        // True for any name equal to a constant's name except "layout_no_match", which resolves to
        // NO_MATCH itself.
        if(feedLayout == NO_MATCH){
            return false;
        }else{
            return true;
        }
    }

}
