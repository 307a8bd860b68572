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

    /**
     * Draws the text's window with and without the text's left drawable (an action bar's back
     * arrow) and compares the two pixels at the drawable's middle.
     */
    public static double leftDrawable(TextView text) {
        Drawable drawable = text.getCompoundDrawables()[0];
        View root = text.getRootView();
        int[] at = new int[2];
        text.getLocationInWindow(at);
        int x = at[0] + text.getPaddingLeft() + drawable.getBounds().width() / 2;
        int y = at[1] + text.getPaddingTop() + (text.getHeight() - text.getPaddingTop() - text.getPaddingBottom()) / 2;
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        root.draw(new Canvas(shot));
        double a = luminance(shot.getPixel(x, y));
        int alpha = drawable.getAlpha();
        drawable.setAlpha(0);
        shot.eraseColor(Color.WHITE);
        root.draw(new Canvas(shot));
        drawable.setAlpha(alpha);
        double b = luminance(shot.getPixel(x, y));
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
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
