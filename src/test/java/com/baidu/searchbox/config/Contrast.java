package com.baidu.searchbox.config;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Test support: how well a text reads on its screen, as the contrast ratio (1 to 21, 4.5 reads
 * clearly) of its current colour to what its window draws behind its middle. Needs native graphics.
 */
public final class Contrast {

    private Contrast() {
    }

    /** Draws the text's window with the text left out and compares the text's colour to the pixel behind it. */
    public static double behind(TextView text) {
        View root = text.getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        ColorStateList colors = text.getTextColors();
        int color = text.getCurrentTextColor();
        text.setTextColor(Color.TRANSPARENT);
        root.draw(new Canvas(shot));
        text.setTextColor(colors);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        double a = luminance(color);
        double b = luminance(shot.getPixel(at[0] + text.getWidth() / 2, at[1] + text.getHeight() / 2));
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int color) {
        int[] rgb = {Color.red(color), Color.green(color), Color.blue(color)};
        double[] weight = {0.2126, 0.7152, 0.0722};
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            double c = rgb[i] / 255.0;
            sum += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }
}
