/*
 * Blurs a bitmap with a stack blur of fixed radius 10 and returns a mutable copy, leaving the
 * input bitmap unwritten. The pixels are read into one int array. A horizontal pass writes blurred
 * red, green and blue into three separate arrays. A vertical pass then reads those arrays and
 * writes the result back into the pixel array, which is set on the copy. Both passes share one
 * 21-entry ring of samples, a division table and an index array, so the horizontal pass must
 * finish before the vertical one starts; alpha is carried over from the source pixels.
 */
package com.baidu.searchbox.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;

import java.lang.reflect.Array;

public final class FastBlurUtils {
    /**
     * The context is not read; the work is always done by the copying path of stackBlur.
     */
    @TargetApi(17)
    public static Bitmap blur( Context context,  Bitmap bitmap) {
        return stackBlur(bitmap, false);
    }

    // Stack blur with a radius of 10: a horizontal pass into per-channel arrays, then a vertical pass back into the pixels
    private static Bitmap stackBlur( Bitmap sentBitmap, boolean canReuseInBitmap) {
        int radius = 10;
        // blur always passes false, so getConfig() and true give a mutable copy in the same
        // format, which the setPixels call at the end needs.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        int bitmapWidth = bitmap.getWidth();
        int widthMax = bitmapWidth - 1;
        int bitmapHeight = bitmap.getHeight();
        int heightMax = bitmapHeight - 1;
        int pixelCount = bitmapWidth * bitmapHeight;
        int[] bitmapData = new int[pixelCount];
        bitmap.getPixels(bitmapData, 0,bitmapWidth, 0, 0,bitmapWidth, bitmapHeight);
        int[] redValues = new int[pixelCount];
        int[] greenValues = new int[pixelCount];
        int[] blueValues = new int[pixelCount];
        // Sized for the longer side because it is reused: the horizontal pass fills it with column
        // indices and the vertical pass overwrites it with row offsets.
        int[] yStartValues = new int[Math.max(bitmapWidth, bitmapHeight)];
        // Lookup table that divides a weighted sum by the kernel weight (11 * 11)
        int[] divSum = new int[256 * 121];
        // The weights 1,2,...,11,...,2,1 over 21 taps sum to 121, so a uniform channel of 200 sums
        // to 24200 and divSum[24200] is 200; the largest sum, 255*121 = 30855, stays inside the
        // 30976 entries.
        for (int i = 0; i < divSum.length; i++) {
            divSum[i] = i / 121;
        }
        // Ring buffer of the 21 samples (2*10+1) in the sliding window, each holding red, green
        // and blue.
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, 21, 3);
        int range = -10;
        int rowStart = 0;
        int indexStack = 0;
        int row = 0;
        while (row < bitmapHeight) {
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            range = -10;
            int rowIndex = indexStack;
            while (range <= 10) {
                // Taps left of column 0 or beyond widthMax are clamped, so the edge pixel is
                // repeated; range -10 reads column 0 of this row.
                int p = bitmapData[Math.min(widthMax, Math.max(range, 0)) + rowIndex];
                int[] sir = stack[range + 10];
                // Bits 16-23 are red, 8-15 green (65280 is 0xff00) and 0-7 blue; alpha is not
                // sampled.
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 65280) >> 8;
                sir[2] = p & 255;
                // Triangular weight: 1 at either end of the window and 11 at the centre tap, range
                // 0.
                int rbs2 = 11 - Math.abs(range);
                rSum += sir[0] * rbs2;
                gSum += sir[1] * rbs2;
                bSum += sir[2] * rbs2;
                // Taps right of centre go into the incoming sum, the centre and left taps into the
                // outgoing sum; these two running sums let each step shift the weighted total by
                // whole sums instead of re-weighting all 21 taps.
                if (range > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
                range++;
            }
            // The pointer starts at slot 10, the centre sample.
            int stackPointer = radius;
            int x = 0;
            int indexStack2 = rowIndex;
            while (x < bitmapWidth) {
                redValues[indexStack2] = divSum[rSum];
                greenValues[indexStack2] = divSum[gSum];
                blueValues[indexStack2] = divSum[bSum];
                // Subtracting the outgoing sum lowers every left-side weight by one; the leftmost
                // sample, slot 0 on the first step, then leaves that sum and its slot is reused
                // for the pixel entering on the right.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] sir2 = stack[((stackPointer - radius) + 21) % 21];
                rOutSum -= sir2[0];
                gOutSum -= sir2[1];
                bOutSum -= sir2[2];
                // Entering column indices are computed on the first row only and reused for all
                // later rows; for example x = 0 gives min(11, widthMax).
                if (row == 0) {
                    yStartValues[x] = Math.min(x + radius + 1, widthMax);
                }
                // rowStart is the first index of the current row, so this reads that row's
                // entering pixel.
                int p2 = bitmapData[yStartValues[x] + rowStart];
                sir2[0] = (16711680 & p2) >> 16;
                sir2[1] = (65280 & p2) >> 8;
                sir2[2] = p2 & 255;
                rInSum += sir2[0];
                gInSum += sir2[1];
                bInSum += sir2[2];
                // Adding the incoming sum raises every right-side weight by one, completing the
                // shift of the triangle by one column.
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                // The pointer moves to the new centre sample, which passes from the incoming to
                // the outgoing sum because it is at or left of centre for the next pixel.
                stackPointer = (stackPointer + 1) % 21;
                int[] nextSir = stack[stackPointer % 21];
                rOutSum += nextSir[0];
                gOutSum += nextSir[1];
                bOutSum += nextSir[2];
                rInSum -= nextSir[0];
                gInSum -= nextSir[1];
                bInSum -= nextSir[2];
                x++;
                indexStack2++;
                radius = 10;
            }
            rowIndex = rowStart + bitmapWidth;
            indexStack = indexStack2;
            rowStart = rowIndex;
            row++;
        }
        int column = 0;
        // Vertical pass, column by column, over the horizontally blurred channel arrays rather
        // than the original pixels.
        while (column < bitmapWidth) {
            int rInSum2 = 0;
            int gInSum2 = 0;
            int bInSum2 = 0;
            int rOutSum2 = 0;
            int gOutSum2 = 0;
            int bOutSum2 = 0;
            int rSum2 = 0;
            int gSum2 = 0;
            int bSum2 = 0;
            range = -10;
            // The offset starts ten rows above the top and Math.max clamps it to row 0, so the top
            // row is repeated for the upper half of the window.
            int columnOffset = -10 * bitmapWidth;
            while (range <= 10) {
                int pixelIndex = Math.max(0, columnOffset) + column;
                int[] sir3 = stack[range + 10];
                sir3[0] = redValues[pixelIndex];
                sir3[1] = greenValues[pixelIndex];
                sir3[2] = blueValues[pixelIndex];
                int rbs3 = 11 - Math.abs(range);
                rSum2 += redValues[pixelIndex] * rbs3;
                gSum2 += greenValues[pixelIndex] * rbs3;
                bSum2 += blueValues[pixelIndex] * rbs3;
                if (range > 0) {
                    rInSum2 += sir3[0];
                    gInSum2 += sir3[1];
                    bInSum2 += sir3[2];
                } else {
                    rOutSum2 += sir3[0];
                    gOutSum2 += sir3[1];
                    bOutSum2 += sir3[2];
                }
                // The offset stops growing at the last row: with height 4 (heightMax 3), the taps
                // for range 3 to 10 all read row 3.
                if (range < heightMax) {
                    columnOffset += bitmapWidth;
                }
                range++;
            }
            int stackPointer2 = 10;
            int indexStack3 = column;
            for (int y = 0; y < bitmapHeight; y++) {
                // -16777216 is 0xff000000, so the pixel's own alpha is kept and the three blurred
                // channels are packed beside it.
                bitmapData[indexStack3] = (bitmapData[indexStack3] & -16777216) | (divSum[rSum2] << 16) | (divSum[gSum2] << 8) | divSum[bSum2];
                rSum2 -= rOutSum2;
                gSum2 -= gOutSum2;
                bSum2 -= bOutSum2;
                int[] sir4 = stack[((stackPointer2 - 10) + 21) % 21];
                rOutSum2 -= sir4[0];
                gOutSum2 -= sir4[1];
                bOutSum2 -= sir4[2];
                // Row offsets of the entering pixel are computed at column 0 and reused for every
                // other column; for example y = 0 gives min(11, heightMax) * bitmapWidth.
                if (column == 0) {
                    yStartValues[y] = Math.min(y + 10 + 1,heightMax) *bitmapWidth;
                }
                int p3 = column + yStartValues[y];
                sir4[0] = redValues[p3];
                sir4[1] = greenValues[p3];
                sir4[2] = blueValues[p3];
                rInSum2 += sir4[0];
                gInSum2 += sir4[1];
                bInSum2 += sir4[2];
                rSum2 += rInSum2;
                gSum2 += gInSum2;
                bSum2 += bInSum2;
                int stackPointer3 = (stackPointer2 + 1) % 21;
                int[] bir = stack[stackPointer3];
                rOutSum2 += bir[0];
                gOutSum2 += bir[1];
                bOutSum2 += bir[2];
                rInSum2 -= bir[0];
                gInSum2 -= bir[1];
                bInSum2 -= bir[2];
                indexStack3 +=bitmapWidth;
                stackPointer2 = stackPointer3;
            }
            column++;
        }
        // Writes the blurred pixels into the copy, which is what the caller receives.
        bitmap.setPixels(bitmapData, 0,bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return bitmap;
    }
}
