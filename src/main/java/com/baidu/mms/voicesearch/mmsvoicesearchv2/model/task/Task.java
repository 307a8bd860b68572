package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

/**
 * A parameterless task that the views post; subclasses add their work and call super.doTask().
 */
public class Task extends BaseTask {
}
