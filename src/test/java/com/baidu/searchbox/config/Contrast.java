package com.baidu.searchbox.config;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: how well a text reads on its screen, as the contrast ratio (1 to 21, 4.5 reads
 * clearly) of its current colour to what its window draws behind its middle. Needs native graphics.
 */
public final class Contrast {

    private Contrast() {
    }

    /** Draws the text's window with the text left out and compares the text's colour to the pixel behind it. */
    public static double behind(TextView text) {
        ColorStateList colors = text.getTextColors();
        int color = text.getCurrentTextColor();
        text.setTextColor(Color.TRANSPARENT);
        Bitmap shot = draw(text.getRootView());
        text.setTextColor(colors);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        return ratio(color, shot.getPixel(at[0] + text.getWidth() / 2, at[1] + text.getHeight() / 2));
    }

    /**
     * Draws the text's window with and without the text's left drawable (an action bar's back
     * arrow) and compares the two pixels at the drawable's middle.
     */
    public static double leftDrawable(TextView text) {
        Drawable drawable = text.getCompoundDrawables()[0];
        int[] at = new int[2];
        text.getLocationInWindow(at);
        int x = at[0] + text.getPaddingLeft() + drawable.getBounds().width() / 2;
        int y = at[1] + text.getPaddingTop() + (text.getHeight() - text.getPaddingTop() - text.getPaddingBottom()) / 2;
        int shown = draw(text.getRootView()).getPixel(x, y);
        int alpha = drawable.getAlpha();
        drawable.setAlpha(0);
        int hidden = draw(text.getRootView()).getPixel(x, y);
        drawable.setAlpha(alpha);
        return ratio(shown, hidden);
    }

    /** The texts shown in the view's tree, their middle inside the window, that read below 4.5:1, each with its ratio. */
    public static List<String> unclear(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0 && view.getWidth() > 0) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int x = at[0] + view.getWidth() / 2;
            int y = at[1] + view.getHeight() / 2;
            View root = view.getRootView();
            double ratio = x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight() ? behind((TextView) view) : 21;
            if (ratio < 4.5) {
                found.add(((TextView) view).getText() + " " + ratio);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(unclear(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** The window as it draws, over white. */
    private static Bitmap draw(View root) {
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        root.draw(new Canvas(shot));
        return shot;
    }

    private static double ratio(int colorA, int colorB) {
        double a = luminance(colorA);
        double b = luminance(colorB);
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
