package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

/**
 * 可以取消的标志
 *
 */
public interface Cancelable {

    /**
     * 取消这个对象的处理动作。
     */
    void cancel();

    /**
     * 得到该对象执行结果的取消状态
     */
    boolean isCanceled();

}
