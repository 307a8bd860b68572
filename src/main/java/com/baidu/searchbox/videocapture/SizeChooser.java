/*
 * Picks a video size and then a preview size from candidate lists of any size type, reading
 * dimensions through a SizeMapperCallback. computeSizes first swaps in the other list when one is
 * null or empty. It then takes the video size closest to the target, and the preview size closest
 * to that video size. Callers read the results through the getters afterwards; on a fresh instance
 * they stay null when nothing qualifies.
 */
package com.baidu.searchbox.videocapture;

import java.util.List;

class SizeChooser<T> {
    private T selectedVideoSize;
    private T selectedPreviewSize;
    private int mWidth;
    private int mHeight;
    private SizeMapperCallback<T> sizeMapper;

    public SizeChooser(int width, int height, SizeMapperCallback<T> callback) {
        mWidth = width;
        mHeight = height;
        sizeMapper = callback;
    }

    public void computeSizes(List<T> videoSizes, List<T> previewSizes) {
        List<T> suitableSizes;
        List<T> suitablePreviewSizes;

        // Fallback: if both lists are null or empty, both candidate lists end up as previewSizes,
        // and both results stay null.
        if (videoSizes != null && videoSizes.size() != 0) {
            suitableSizes = videoSizes;
        } else {
            suitableSizes = previewSizes;
        }

        if (previewSizes != null && previewSizes.size() != 0) {
            suitablePreviewSizes = previewSizes;
        } else {
            suitablePreviewSizes = suitableSizes;
        }

        selectedVideoSize = chooseBestSize(suitableSizes, mWidth, mHeight);

        // A preview size is matched only once a video size exists. The preview targets the video's
        // own dimensions, so an identical preview size wins.
        if (selectedVideoSize != null) {
            // 根据选中的视频尺寸去匹配预览尺寸，尺寸完全相同最优
            selectedPreviewSize = chooseBestSize(suitablePreviewSizes, sizeMapper
                    .getWidth(selectedVideoSize),
                    sizeMapper.getHeight(selectedVideoSize));
        }
    }

    // 选择出接近的分辨率
    private T chooseBestSize(List<T> sizes, int width, int height) {
        T exactSize = null;
        T bestSize = null;
        int diff = Integer.MAX_VALUE;

        // Only area is compared, not aspect ratio. Target 1280x720 gives area 921600: 1920x1080
        // differs by 1152000 and 640x480 by 614400, so 640x480 wins, yet 960x960 would differ by
        // 0.
        int area = width * height;

        if (sizes != null) {
            for (T size : sizes) {
                if (size == null) {
                    continue;
                }

                // An exact width and height match ends the scan at once.
                if (sizeMapper.getWidth(size) == width && sizeMapper.getHeight(size) == height) {
                    exactSize = size;
                    break;
                }

                int sizeDiff = Math.abs(area
                        - (sizeMapper.getWidth(size) * sizeMapper.getHeight(size)));
                // Strict less-than keeps the earliest size among equal differences.
                if (sizeDiff < diff) {
                    bestSize = size;
                    diff = sizeDiff;
                }
            }
        }

        if (exactSize != null) { // 优先取完全相同的
            return exactSize;
        } else if (bestSize != null) { // 其次取最接近的
            return bestSize;
        } else {
            return null;
        }
    }

    public T getPreviewSize() {
        return selectedPreviewSize;
    }

    public T getVideoSize() {
        return selectedVideoSize;
    }

    interface SizeMapperCallback<T> {
        int getWidth(T size);

        int getHeight(T size);
    }
}
