package com.baidu.searchbox.video.live.listener;

/**
 * 用于视频直播播放器：LiveEventListener
 */
public interface LiveEventListener {
    /**
     * 视频播放进度更新
     * @param position: 当前播放位置
     * @param duration：视频总时长
     */
    public void onProgressChanged(int position, int duration);

    /**
     * 视频播放时长更新
     * @param position: 当前播放位置
     * @param duration：视频总时长
     */
    public void onDurationChanged(int position, int duration);

    /**
     * 视频播放缓冲变化
     * @param action: 缓冲动作
     * @param cache：当前缓冲
     */
    public void onBufferingChanged(int action, int cache);

    /**
     * 视频播放开始
     */
    public void onPlayStart();

    /**
     * 视频播放结束
     */
    public void onPlayEnd();

    /**
     * 视频播放暂停
     */
    public void onPlayPaused();

    /**
     * 视频播放停止
     */
    public void onPlayStopped();

    /**
     * 视频播放速度变化
     * @param speed：速度
     */
    public void onSpeedChanged(int speed);

    /**
     * 视频播放图像质量变化
     * @param quality
     */
    public void onQualityChanged(int quality);

    /**
     * 视频播放Seek动作完成时回调
     * @param position：执行Seek动作后的播放位置
     */
    public void onSeekComplete(int position);

    /**
     * 视频播放码率变化
     * @param bitrate：码率
     */
    public void onBitrateChanged(int bitrate);

    /**
     * 视频播放标题变化
     * @param title：新标题
     */
    public void onTitleChanged(String title);

    /**
     * 视频播放源地址变化
     * @param newurl：新url
     */
    public void onUrlChanged(String newurl);

    /**
     * 视频播放暂停时回调
     */
    public void onPause();

    /**
     * 视频播放恢复时回调
     */
    public void onResume();

    /**
     * 视频播放启动时回调
     */
    public void onStart();

    /**
     * 视频播放出错时回调
     * @param errCode：错误码
     * @param description：错误信息
     */
    public void onError2(int errCode, String description);
}
