/*
 * A Serializable holder of recording settings: container format, video and audio encoder codes,
 * bit rate, channels, sampling rate, frame size, frame rate, duration limits, camera facing and
 * mirroring. It validates nothing: VideoCaptureActivity rejects durations that are not positive
 * before building one, and BaseVideoRecorder copies facing and mirroring out of it in setConfig.
 */
package com.baidu.searchbox.videocapture;

import java.io.Serializable;

/**
 * Being Serializable lets an instance be put into a Bundle or an Intent extra, so every field must
 * stay serializable.
 */
public class RecordConfig implements Serializable {
    /**
     * The codes follow MediaRecorder.OutputFormat; BaseVideoRecorder picks ".3gp" for THREE_GPP
     * and ".mp4" for any other value.
     */
    public int outputFormat;

    public int videoEncoder;

    public int videoEncodingBitRate;

    public int audioEncoder;

    public int audioChannels;

    public int audioSamplingRate;

    /**
     * Unlike most fields, width and height are private and can be reached only through their
     * accessors.
     */
    private int width;

    private int height;

    public int videoFrameRate;

    /**
     * The minimum and maximum durations are stored as given; nothing here checks that the minimum
     * is not above the maximum.
     */
    public int minDuration;

    public int maxDuration;

    /**
     * The field shares its name with the getter, and setFrontCamera writes it.
     */
    public boolean isFrontCamera;

    public boolean mirrored;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public int getAudioEncoder() {
        return audioEncoder;
    }

    public void setAudioEncoder(int audioEncoder) {
        this.audioEncoder = audioEncoder;
    }

    public int getAudioSamplingRate() {
        return audioSamplingRate;
    }

    public void setAudioSamplingRate(int audioSamplingRate) {
        this.audioSamplingRate = audioSamplingRate;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        isFrontCamera = frontCamera;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getOutputFormat() {
        return outputFormat;
    }

    public void setOutputFormat(int outputFormat) {
        this.outputFormat = outputFormat;
    }

    public int getVideoEncoder() {
        return videoEncoder;
    }

    public void setVideoEncoder(int videoEncoder) {
        this.videoEncoder = videoEncoder;
    }

    public int getVideoEncodingBitRate() {
        return videoEncodingBitRate;
    }

    public void setVideoEncodingBitRate(int videoEncodingBitRate) {
        this.videoEncodingBitRate = videoEncodingBitRate;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }
}
