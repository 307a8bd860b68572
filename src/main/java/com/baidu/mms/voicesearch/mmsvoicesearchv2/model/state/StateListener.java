package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.state;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.RecognitionCallback;

/**
 * A voice view's presenter as the recogniser sees it: it hears every recognition event.
 */
public interface StateListener extends RecognitionCallback {
}
