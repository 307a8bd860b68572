/*
 * Slides the page's decorator and text images sideways at different rates as scroll offsets
 * arrive, and fades the decorator. onFinishInflate looks the images up by id. onScroll uses them,
 * so it must only be called after inflation.
 */
package com.baidu.searchbox.introduction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.R;

public class IntroductionPage extends FrameLayout implements IntroductionScrollInterface.ScrollOffsetListener {
    private ImageView decoratorView;
    private ImageView textView;
    private ImageView skipButton;
    public IntroductionPage(Context context) {
        super(context);
    }

    public IntroductionPage(Context context, AttributeSet set) {
        super(context, set);
    }

    public IntroductionPage(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        decoratorView = (ImageView) findViewById(R.id.introduction_decorator);
        textView = (ImageView) findViewById(R.id.introduction_text);
        skipButton = (ImageView) findViewById(R.id.introduction_skip_btn);
        super.onFinishInflate();
    }

    @Override
    public void onScroll(float percentage, IntroductionScrollInterface.Direction direction) {
        // At or beyond plus or minus 1 the page is fully off, and the last applied translation and
        // alpha are left as they are.
        if (percentage >= 1.0f || percentage <= -1.0f) {
            return;
        }

        // parallax: the text moves slower than the decorator
        float textTranslation = -percentage * getWidth() / 5.0f;
        // getWidth() / 3 is integer division. At width 1080 and percentage 0.5, the text moves
        // -108, and the decorator moves -0.5 * (360 + 100) * 2.17, about -499.
        float translation = -percentage * (getWidth() / 3 + 100);
        decoratorView.setTranslationX( (float) (translation*2.17));
        textView.setTranslationX(textTranslation );

        float endAlpha = 1.0f - Math.abs(percentage);

        // Cubing makes the decorator fade faster than the scroll. Percentage 0.5 gives 0.5³ =
        // 0.125.
        float decoratorAlpha = (float) Math.pow(endAlpha, 3);
        decoratorView.setAlpha(decoratorAlpha);
    }
}
