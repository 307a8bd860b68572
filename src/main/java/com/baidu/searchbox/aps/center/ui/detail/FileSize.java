/*
 * Converts a size given in B, KB, MB or GB to bytes, then formats it with two decimals and the
 * largest unit that keeps the number under 1024. The result is kept as the string that toString
 * returns.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import java.text.DecimalFormat;

public class FileSize {

    public enum Unit {
        B, KB, MB, GB
    }

    private String formattedSize;

    public FileSize(double size) {
        this(size, Unit.B);
    }

    public FileSize(double size, Unit unit) {
        switch (unit) {
            case B:
                formatBytes(size);
                return;
            case KB:
                formatKilobytes(size);
                return;
            case MB:
                formatMegabytes(size);
                return;
            case GB:
                formatGigabytes(size);
                return;
            default:
                return;
        }
    }

    /**
     * Example: 1536 is not under 1024 but is under 1048576, so it is divided by 1024 to give 1.5
     * and yields "1.50KB". Values of 1024 GB or more stay in GB.
     */
    private void formatBytes(double size) {
        float targetSize;
        String unit = null;
        if (size < 1024.0d) {
            unit = "B";
            targetSize = (float) size;
        } else if (size < 1048576.0d) {
            unit = "KB";
            targetSize = ((float) size) / 1024.0f;
        } else if (size < 1.073741824E9d) {
            unit = "MB";
            targetSize = ((float) size) / 1048576.0f;
        } else {
            unit = "GB";
            targetSize = ((float) size) / 1.07374182E9f;
        }
        formattedSize = new DecimalFormat("0.00").format((double) targetSize) + unit;
    }

    /**
     * Each larger unit multiplies by 1024 and delegates one step down, so every path ends in
     * formatBytes.
     */
    private void formatGigabytes(double size) {
        formatMegabytes(1024.0d * size);
    }

    private void formatKilobytes(double size) {
        formatBytes(1024.0d * size);
    }

    private void formatMegabytes(double size) {
        formatKilobytes(1024.0d * size);
    }

    @Override
    public String toString() {
        return formattedSize;
    }
}
