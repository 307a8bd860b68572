/*
 * Maps each FeedLayout template type handled here to a newly constructed item view for the given
 * context. HIDDEN and ASYNC share FeedHiddenView, and WEATHER_ALARM and WEATHER_LWORD get the two
 * weather card layouts. Any layout without a case leaves the view null, which fails the final
 * check and throws a RuntimeException, so a new FeedLayout constant needs its own case here.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.feed.FeedLayout;

public class FeedViewFactory {

    /**
     * 根据模板类型创建View
     */
    public static FeedItemView create(Context context, FeedLayout feedLayout, boolean needShowOriginTpl) {

        // Stays null for any layout that reaches the default branch.
        FeedItemView view = null;
        // Switching on a null feedLayout throws NullPointerException before any view is built.
        switch (feedLayout) {
            case TITLE:
                view = new TextTemplateView(context);
                break;
            case IMAGE1:
                view = new SingleImageView(context);
                break;
            case IMAGE3:
                view = new FeedThreeImgView(context);
                break;
            case BIG_IMAGE:
                view = new FeedBigImgView(context);
                break;
            case WEATHER_ALARM:
                view = new BadWeatherView(context);
                break;
            case HOT_WORD:
                view = new HotWordTemplateView(context);
                break;

            case IMAGE1_3:
                view = new SingleImageThreeLinesView(context);
                break;
            case REMINDER_IMAGE1:
                view = new TextImageView(context);
                break;
            case JOKES:
                view = new JokesTemplateView(context);
                break;
            case VIDEO:
                view = new FeedVideoPlayView(context);
                break;
            case POLYMERIZE:
                view = new PolymerizeView(context);
                break;
            case SLIDE:
                view = new HScrollNewsTemplateView(context);
                break;
            case TABVIDEO:
                view = new FeedTabVideoView(context);
                break;
            case GIF:
                view = new FeedTabGifView(context);
                break;
            case IMAG1_LWORD:
                view = new SingleImageLeftWordsView(context);
                break;
            case WEATHER_LWORD:
                view = new WeatherLeftWordsView(context);
                break;
            case IMAGE1_3_LWORD:
                view = new SingleImageThreeLinesLeftWordsView(context);
                break;
            case SOUND:
                view = new SoundImageView(context);
                break;
            case STAR_TEXT:
                view = new FeedStarNoImgView(context);
                break;
            case STAR_BIG_IMAGE:
                view = new FeedStarOneImgView(context);
                break;
            case STAR_IMG3:
                view = new FeedStarThreeImgView(context);
                break;
            // Both types render the same hidden placeholder view.
            case HIDDEN:
            case ASYNC:
                view = new FeedHiddenView(context);
                break;
            case AD_IMG3:
                view = new FeedAdThreeImgOperateView(context);
                break;
            case STAR_FOLLOW:
                view = new ScrollCardView(context);
                break;
            default:
                break;
        }

        // instanceof is false for null, so this check turns an unmapped layout into a
        // RuntimeException instead of returning null; it also requires each returned item view to
        // be an Android View.
        if(view instanceof View) {
            return view;
        }else {
            throw new RuntimeException("baseView must be an instance of view");
        }

    }

}
