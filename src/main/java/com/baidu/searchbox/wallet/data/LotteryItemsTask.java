/*
 * Background task that loads the user profile for the manager's current loginUid, with
 * LotteryResponseHandler registered for the "lottery" item type so that a lottery reply updates
 * WalletLotteryManager.
 */
package com.baidu.searchbox.wallet.data;

import com.baidu.searchbox.c.UserProfileLoader;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class LotteryItemsTask
  extends Task
{
  final WalletLotteryManager manager;
  
  LotteryItemsTask(WalletLotteryManager manager, Task.RunningStatus runningStatus)
  {
    super(runningStatus);
    this.manager = manager;
  }
  
  @Override
  public TaskResult onExecute(TaskResult taskResult)
  {
    UserProfileLoader loader = new UserProfileLoader();
    loader.registerHandler("lottery", new LotteryResponseHandler());
    loader.load(this.manager.mContext, this.manager.loginUid);
    // Returns null, so no result is passed on from this task.
    return null;
  }
}
