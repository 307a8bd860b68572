/*
 * Lets the user pick one of four font size levels (0 to 3) on a slider and previews each level on
 * a title and two body texts. initView loads the pixel sizes, applies the stored level and then
 * attaches the slider listener, which calls applyFontSize. applyFontSize updates the previews and
 * saves the level through FontSizeHelper, except for the first level it applies. onDestroy records
 * the last applied level plus one.
 */
package com.baidu.searchbox;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.baidu.browser.lightapp.zhida.LightAppConfig;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.ui.FontSliderBar;
import com.baidu.searchbox.util.FontSizeHelper;

public class FontSizeSettingActivity extends ActionBarBaseActivity {

    protected static final boolean DEBUG = LightAppConfig.DEBUG;

    private FontSliderBar fontSliderBar;
    private TextView titlePreview;
    private TextView bodyPreviewFirst;
    private TextView bodyPreviewSecond;
    private int titleSmallSize;
    private int titleStandardSize;
    private int titleBigSize;
    private int titleVeryBigSize;
    private int bodySmallSize;
    private int bodyStandardSize;
    private int bodyBigSize;
    private int bodyVeryBigSize;

    /**
     * -1 means no level has been applied yet; applyFontSize also treats an incoming -1 as "no
     * change".
     */
    private int mFontSize = -1;
    /**
     * Marks the first applied level, which comes from stored settings, so that it is not written
     * back.
     */
    private boolean firstChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For an invalid intent no views are set up, so the fields stay null.
        if (!IntentUtils.isIntentInvalid(this)) {
            setContentView(R.layout.font_size_setting_layout);
            setActionBarTitle(R.string.font_setting);
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For example, an applied level of 2 records 3; if no level was ever applied, this records
        // 0.
        FontSizeHelper.recordFontSize(mFontSize + 1);
    }

    private void initView() {
        fontSliderBar = (FontSliderBar) findViewById(R.id.sliderbar);
        titlePreview = (TextView) findViewById(R.id.text_title_preview);
        bodyPreviewFirst = (TextView) findViewById(R.id.text_body_preview_f);
        bodyPreviewSecond = (TextView) findViewById(R.id.text_body_preview_s);

        final Resources res = getResources();

        titleSmallSize = res.getDimensionPixelSize(R.dimen.title_preview_font_size_small);
        titleStandardSize = res.getDimensionPixelSize(R.dimen.title_preview_font_size_standard);
        titleBigSize = res.getDimensionPixelSize(R.dimen.title_preview_font_size_big);
        titleVeryBigSize = res.getDimensionPixelSize(R.dimen.title_preview_font_size_very_big);

        bodySmallSize = res.getDimensionPixelSize(R.dimen.body_preview_font_size_small);
        bodyStandardSize = res.getDimensionPixelSize(R.dimen.body_preview_font_size_standard);
        bodyBigSize = res.getDimensionPixelSize(R.dimen.body_preview_font_size_big);
        bodyVeryBigSize = res.getDimensionPixelSize(R.dimen.body_preview_font_size_very_big);
        int fontSize = FontSizeHelper.getFontSize(getApplicationContext());

        // Applied before the listener is attached; this first call only sets the preview and uses
        // up firstChange.
        applyFontSize(fontSize);
        fontSliderBar.setCurrentIndex(fontSize);
        fontSliderBar.setOnSliderChangeListener(new FontSliderChangeListener(this));
    }

    final void applyFontSize(int fontSize) {
        if (DEBUG) {
            Log.w("FontSizeSettingActivity", "FontSliderBar state changed. mFontSize="
                + mFontSize + ", mSliderBar index=" + fontSize);
        }
        // The same level or -1 returns early, so mFontSize and firstChange stay unchanged.
        if (mFontSize ==  fontSize || fontSize == -1) {
            return;
        }
        switch (fontSize) {
            case 0:
                titlePreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSmallSize);
                bodyPreviewFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodySmallSize);
                bodyPreviewSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodySmallSize);
                break;
            case 1:
                titlePreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleStandardSize);
                bodyPreviewFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyStandardSize);
                bodyPreviewSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyStandardSize);
                break;
            case 2:
                titlePreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleBigSize);
                bodyPreviewFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyBigSize);
                bodyPreviewSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyBigSize);
                break;
            case 3:
                titlePreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleVeryBigSize);
                bodyPreviewFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyVeryBigSize);
                bodyPreviewSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyVeryBigSize);
                break;
            // An out-of-range level changes no preview but still reaches the lines below and is
            // stored.
            default:
                if (DEBUG) {
                    Log.w("FontSizeSettingActivity", "mFontSize is invalid! mFontSize=" + fontSize);
                }
                break;
        }
        mFontSize = fontSize;
        // For example, opening at level 1 sets the standard preview without saving. Sliding to 3
        // then shows the very big sizes and saves 3.
        if (firstChange) {
            firstChange = false;
        } else if (!firstChange) {
            FontSizeHelper.setFontSize(getApplicationContext(), mFontSize);
        }
    }

}
