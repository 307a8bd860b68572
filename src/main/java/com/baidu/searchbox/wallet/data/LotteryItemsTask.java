package com.baidu.searchbox.wallet.data;

import com.baidu.searchbox.c.UserProfileLoader;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class LotteryItemsTask
  extends Task
{
  final WalletLotteryManager manager;
  
  LotteryItemsTask(WalletLotteryManager paramWalletLotteryManager, Task.RunningStatus paramRunningStatus)
  {
    super(paramRunningStatus);
    this.manager = paramWalletLotteryManager;
  }
  
  @Override
  public TaskResult onExecute(TaskResult paramTaskResult)
  {
    // The lottery handler is registered before load so the lottery item is dispatched to it.
    // loginUid is read when the task runs, not when it is queued.
    UserProfileLoader localUserProfileLoader = new UserProfileLoader();
    localUserProfileLoader.registerHandler("lottery", new LotteryResponseHandler());
    localUserProfileLoader.load(this.manager.mContext, this.manager.loginUid);
    return null;
  }
}
