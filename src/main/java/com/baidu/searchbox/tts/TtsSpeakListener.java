package com.baidu.searchbox.tts;

/**
 *
 * tts播报事件的监听。
 *
 */
public interface TtsSpeakListener {

	/**
	 * 开始合成。
	 */
	void onSynthesizeStart(String utteranceId);

	/**
	 * 合成数据生成成功。部分合成了，但是未必有播放。
	 *
	 * @param progress 合成的文字进展
	 */
	void onSynthesizeDataArrived(String utteranceId, int progress);


	/**
	 * 合成完成
	 */
	void onSynthesizeFinish(String utteranceId);


	/**
	 * 开始实际上的播放
	 */
	void onSpeechStart(String utteranceId);


	/**
	 * 正在播放，进展的通知。
	 *
	 * @param progress 当前播放到的文字进展
	 */
	void onSpeechProgressChanged(String utteranceId, int progress);


	/**
	 * 播放结束
	 */
	void onSpeechFinish(String utteranceId);

	/**
	 * 播放失败
	 * @param errorCode 错误码
	 * @param errorMessage 详细信息
	 */
	void onError(String utteranceId, int errorCode, String errorMessage);
}
