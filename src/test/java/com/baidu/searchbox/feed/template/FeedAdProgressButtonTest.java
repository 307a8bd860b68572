/*
 * Renders the ad card's progress button into a real bitmap and reads back one pixel. It inflates
 * the download layout, sets the colour first, then sets progress and layout, and draws. Native
 * graphics mode makes the drawn pixels real values that can be compared with Color.RED.
 */
package com.baidu.searchbox.feed.template;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The ad card's download button draws its progress in the colour last set on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedAdProgressButtonTest {

    @Test
    public void progressIsDrawnInTheForegroundColourSetOnTheButton() {
        FeedAdProgressButton button = (FeedAdProgressButton) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.feed_ad_operate_download, null).findViewById(R.id.feed_ad_operate_progress_button);
        button.setForeground(Color.RED);
        button.setProgress(100);
        // The button gets exactly the bitmap's 200 by 60 size, so the pixel read at (20, 30) lies
        // inside its drawn area, left of centre.
        button.layout(0, 0, 200, 60);
        Bitmap bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(20, 30));
    }
}
