/*
 * Empty marker interface for TTS listeners; it declares no methods.
 */
package com.baidu.searchbox.tts;

public interface TtsListener {
}
