/*
 * Second stage of the per-skin task chain, run on the UI thread after the download stage. It reads
 * the download flag from the incoming result and applies the skin only while it is still the
 * pending selection. It then updates the item's apply status through the adapter, records
 * statistics on success, and clears the pending name. Every path drops the task manager registered
 * under the skin version, so a later tap can start a fresh chain.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.theme.ThemeDataEntity;
import com.baidu.searchbox.theme.skin.SkinCenterNewActivity;
import com.baidu.searchbox.theme.skin.utils.SkinDataItem;
import com.baidu.searchbox.theme.upgrade.ThemeUpgradeManager;
import com.baidu.searchbox.ui.HomeView;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

/**
 * 执行应用皮肤操作任务
 */

class ApplySkinTask extends Task {

    final SkinGridItemView gridItemView;
    final ThemeDataEntity entity;

    ApplySkinTask(SkinGridItemView itemView, Task.RunningStatus runningStatus, ThemeDataEntity entity) {
        super(runningStatus);
        this.gridItemView = itemView;
        this.entity = entity;
    }

    @Override
    public TaskResult onExecute(TaskResult in) {
        // args[0] is the boolean the download stage set; if args are missing or the adapter is
        // null, the task goes straight to the shared cleanup at the end.
        Object[] args = in.getArgs();
        if (this.gridItemView.adapter != null) {
            if (args != null && args.length > 0) {
                boolean downloadSuccess = (boolean) args[0];
                // Read once before branching, so both the success and the failure paths compare
                // against the same pending name.
                String currentPending = SkinCenterNewActivity.getPendingSkinName();
                if (downloadSuccess) {

                    // If the user picked a different skin during the download, the pending name no
                    // longer equals this version, so this skin is only reset to NOTAPPLY and is
                    // not applied.
                    if (TextUtils.equals(currentPending, entity.getVersion())) {
                        boolean applied = this.gridItemView.applyThemeTask(entity);
                        if (SkinGridItemView.DEBUG) {
                            Log.d("SkinGridItemView", "apply skin result= " + applied);
                        }
                        if (applied) {
                            // 修改为applied
                            this.gridItemView.adapter.updateApplyStatus(true, entity.getVersion(), SkinDataItem.ApplyStatus.APPLIED);


                            // Success is reported twice: as a legacy event whose value is
                            // "version|source", for example "abc|2", and as a UBC event carrying
                            // skin id, login flag and source.
                            StatisticsHelper.recordEventWithValue(SearchBoxApp.getAppContext(), "018005", entity.getVersion()+"|"+Integer.toString(this.gridItemView.source));
                            HashMap<String, String> eventArg = new HashMap<>();
                            String login = AccountManager2.getInstance(SearchBoxApp.getAppContext()).isLogin() ? "1" : "0";
                            eventArg.put("skinid", entity.getVersion());
                            eventArg.put("type", login);
                            eventArg.put("from", String.valueOf(this.gridItemView.source));
                            UbcStatistics.onEvent("228", eventArg);
                            // 需要清除掉已选皮肤 设置成""
                            SkinCenterNewActivity.setPendingSkinName("");
                            // Runs after the pending name is cleared, once the new skin has been
                            // applied synchronously.
                            ThemeUpgradeManager.clearCurrentThemeData();
                            this.gridItemView.adapter.notifyDataSetChanged();
                            // This branch returns early and never reaches the shared cleanup
                            // below, so it has to unregister its own task manager here.
                            this.gridItemView.taskRegistry.removeTaskManager(entity.getVersion());

                            // 皮肤中心页面在栈中时回到首页
                            if(BaseActivity.isSkinCenterActivityInStack()){
                                // Jumps to the home tab and, when the home view is the feed
                                // variant, scrolls it to the feed.
                                MainActivity.launchHomeTabWithAnim(this.gridItemView.getContext(), "HomeTab");
                                HomeView homeView = MainTabManager.getHomeView();
                                if(homeView!=null && homeView instanceof HomeFeedView){
                                    ((HomeFeedView)homeView).snapToFeed();
                                }
                            }
                            return null;

                        } else {
                            // 修改为notapply
                            SkinCenterNewActivity.setPendingSkinName("");

                            // A failed apply leaves the skin downloaded but marks it NOTAPPLY,
                            // which makes its button clickable again.
                            this.gridItemView.adapter.updateApplyStatus(false, entity.getVersion(), SkinDataItem.ApplyStatus.NOTAPPLY);

                            // 设置失败提示
                            Toast.makeText(this.gridItemView.getContext(), this.gridItemView.getContext().getText(R.string.skin_center_set_skin_failed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 修改为notapply
                        this.gridItemView.adapter.updateApplyStatus(false, entity.getVersion(), SkinDataItem.ApplyStatus.NOTAPPLY);
                    }
                } else {
                    // 修改为notapply
                    this.gridItemView.adapter.updateApplyStatus(false, entity.getVersion(), SkinDataItem.ApplyStatus.NOTAPPLY);
                    // Only this branch refreshes the tile's button directly; the other paths rely
                    // on notifyDataSetChanged below.
                    this.gridItemView.refreshApplyButton();
                    // The pending name is cleared only if it still names this skin, so a newer
                    // selection made during the download is kept.
                    if (TextUtils.equals(currentPending, entity.getVersion())) {
                        SkinCenterNewActivity.setPendingSkinName("");
                    }
                    // 设置失败提示
                    Toast.makeText(this.gridItemView.getContext(), this.gridItemView.getContext().getText(R.string.skin_center_set_skin_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Shared cleanup, reached by every path except a successful apply, which has already done
        // the same steps before returning.
        if (this.gridItemView.adapter != null) {
            this.gridItemView.adapter.notifyDataSetChanged();
        }
        this.gridItemView.taskRegistry.removeTaskManager(entity.getVersion());
        // A null result ends the chain; no stage follows the apply stage.
        return null;
    }
}
