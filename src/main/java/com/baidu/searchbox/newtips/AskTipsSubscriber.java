/*
 * RxBus callback that passes AnswerUiNodeMessage events to the manager's handleAskTips, dropping
 * them while the manager is not initialised.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.newtips.message.AnswerUiNodeMessage;

import rx.functions.Action1;

class AskTipsSubscriber implements Action1 {
    final NewTipsManager manager;

    AskTipsSubscriber(NewTipsManager newTipsManager) {
        this.manager = newTipsManager;
    }

    @Override
    public void call(Object t) {
        // The bus is expected to deliver only AnswerUiNodeMessage here; anything else fails the
        // cast.
        handleAskTips((AnswerUiNodeMessage) t);
    }

    public void handleAskTips(AnswerUiNodeMessage answerUiNodeMessage) {
        if (this.manager.isInited()) {
            this.manager.handleAskTips(answerUiNodeMessage);
        }
    }
}
