/*
 * Hosts the skin center: a two-page pager with an all-skins grid and a category view, plus an
 * action bar button that resets to the classic skin. On creation, skins saved in the local store
 * are shown at once. A four-task chain then alternates work and UI threads to read the manager's
 * current data, apply it, request an update and apply that. The task, listener and adapter classes
 * reach into its package-private fields, so those fields must be set before the chain or the
 * dialog runs.
 */
package com.baidu.searchbox.theme.skin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.ThemeDataEntity;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.theme.storage.ThemeUtils;
import com.baidu.searchbox.theme.skin.utils.SkinDataItem;
import com.baidu.searchbox.theme.skin.utils.SkinDataManager;
import com.baidu.searchbox.theme.skin.utils.SkinDataStore;
import com.baidu.searchbox.theme.skin.widget.SkinCenterAllSkinView;
import com.baidu.searchbox.theme.skin.widget.SkinCenterCategorySkinView;
import com.baidu.searchbox.theme.upgrade.ThemeUpgradeManager;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.searchbox.ui.viewpager.TabItem;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.List;

public class SkinCenterNewActivity extends ActionBarBaseActivity {

    public static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * This is static, so one value is shared by every instance for the life of the process; the
     * reset clears it.
     */
    private static String pendingSkinName = "";

    /**
     * Holds the running update chain so refreshSkinData can tell whether one is still in progress.
     */
    private TaskManager dataTaskManager;

    SkinDataManager skinDataManager;

    private SkinDataStore skinDataRepository;

    private BdPagerTabHost pagerTabHost;

    private TabItem allSkinTab;

    private TabItem categorySkinTab;

    List<View> pageViews;

    SkinCenterAllSkinView allSkinView;

    SkinCenterCategorySkinView categorySkinView;

    /**
     * Stays -1 when the intent carries no preset selection.
     */
    private int presetSelectedIndex = -1;

    RelativeLayout rootLayout;

    /**
     * Holds skins read from the local store in init; the tasks merge newer data ahead of them.
     */
    List<SkinDataItem> skinItems = null;

    /**
     * Set by showResetDialog and read by the confirm and cancel listeners and by onDestroy.
     */
    AlertDialogView resetDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_center_new_layout);
        // The order matters. The intent index is read before init uses it, the pager views exist
        // before init fills them, and rootLayout is set in init before the task chain needs it.
        handleIntent();
        initActionBar();
        setupViewPager();
        init();
        refreshSkinData();
    }

    @Override
    protected void onPause() {
        // Saves the grid's visible position; the null check covers an activity that never reached
        // setupViewPager.
        if (allSkinView != null) {
            allSkinView.saveLastVisible();
        }
        super.onPause();
    }

    /**
     * Handles any extras passed to this activity from the intent.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            presetSelectedIndex = intent.getIntExtra("preset_skin_selected_index", -1);
        }
    }

    private void setupViewPager() {
        LayoutInflater inflater = getLayoutInflater();
        allSkinView = (SkinCenterAllSkinView) inflater.inflate(R.layout.skin_center_all_skin_tab, null);
        allSkinView.setFromTab(0);
        allSkinView.setRestoreEnabled(true);
        categorySkinView = (SkinCenterCategorySkinView) inflater.inflate(R.layout.skin_center_category_skin_tab, null);

        // The order of this list sets the pager positions, with all skins at 0 and categories at
        // 1, matching the order of the tabs added below.
        pageViews = new ArrayList<>();
        pageViews.add(allSkinView);

        pageViews.add(categorySkinView);

        allSkinTab = new TabItem().setTitle(getString(R.string.skin_center_all_skin_tab_title));
        categorySkinTab = new TabItem().setTitle(getString(R.string.skin_center_category_skin_tab_title));

        pagerTabHost = (BdPagerTabHost) findViewById(R.id.skin_center_tabhost);

        pagerTabHost.addTab(allSkinTab);
        pagerTabHost.addTab(categorySkinTab);

        pagerTabHost.setTabBarHeight(getResources().getDimensionPixelSize(R.dimen.skin_center_tabbar_height));
        pagerTabHost.setTabTextSize(getResources().getDimensionPixelSize(R.dimen.skin_center_tab_text_size));
        pagerTabHost.setPageIndicatorDrawable(R.drawable.skin_center_tab_indi);
        pagerTabHost.setTabTextColor(getResources().getColorStateList(R.color.skin_tab_item_textcolor));
        pagerTabHost.setTabBarBackground(R.drawable.bookmark_history_head);
        pagerTabHost.setTabsFixed(true);
        // The adapter reads pageViews, so it is set only after that list is filled.
        pagerTabHost.setPagerAdapter(new SkinCenterPagerAdapter(this), 0);
    }

    private void initActionBar() {
        setActionBarTitle(R.string.skin_center_title_text);
        setActionBarBackgroundColor(getResources().getColor(R.color.action_bar_normal_background_color),
                BdActionBar.ActionbarTemplate.BALCK_TITLE_TEMPLATE);

        BdActionBar actionBar = getBdActionBar();
        if (actionBar != null) {
            // In classic mode the reset button gets the disabled colour and background and cannot
            // be clicked; otherwise it is enabled.
            boolean classicMode = ThemeDataManager.isClassicMode();
            actionBar.setRightTxtZone1Visibility(View.VISIBLE);
            actionBar.setRightTxtZone1TextColor(getResources().getColor(classicMode
                    ? R.color.skin_center_button_disable_text_color
                    : R.color.skin_center_button_enable_text_color));
            int rightTxtZone1Background = classicMode ? R.drawable.action_bar_black_disable
                    : R.drawable.action_bar_white;
            actionBar.setRightTxtZone1Background(rightTxtZone1Background);
            actionBar.setRightTxtZone1Clickable(!classicMode);
            actionBar.setRightTxtZone1Enable(!classicMode);
            actionBar.setRightTxtZone1Text(getString(R.string.skin_center_reset_classic_button_text));
            actionBar.setRightTxtZone1OnClickListener(new ResetClickListener(this));
        }
    }

    private void init() {
        rootLayout = (RelativeLayout) findViewById(R.id.skin_center_root);
        skinDataManager = SkinDataManager.getInstance(this.getApplicationContext());

        skinDataRepository = SkinDataStore.getInstance(this.getApplicationContext());

        skinItems = new ArrayList<>();
        // Stored skins are added to skinItems, which stays non-null even when the store returns
        // null or nothing.
        List<SkinDataItem> dataListInSp = skinDataRepository.getSkinDataList();
        if (dataListInSp != null && dataListInSp.size() > 0) {
            skinItems.addAll(dataListInSp);
        }
        allSkinView.setData(skinItems);

        // The preset index is applied only when one was given and it points inside the stored
        // list. For example, index 3 with two stored skins is ignored.
        if (presetSelectedIndex != -1
                && presetSelectedIndex < skinItems.size()) {
            allSkinView.setSelection(presetSelectedIndex);
        }
    }

    public void refreshSkinData() {
        // A new chain starts only when none exists or the last one has finished, so repeated calls
        // while a load runs do nothing.
        if (dataTaskManager == null || dataTaskManager.isFinished()) {
            dataTaskManager = new TaskManager("Update_Skin_Center_Data");
            dataTaskManager
                    .addTask(new FetchSkinDataTask(this, Task.RunningStatus.WORK_THREAD))
                    .addTask(new ApplySkinDataTask(this, Task.RunningStatus.UI_THREAD))
                    .addTask(new LoadSkinDataTask(this, Task.RunningStatus.WORK_THREAD))
                    .addTask(new RefreshDataUiTask(this, Task.RunningStatus.UI_THREAD))
                    .execute();
        }
    }

    /**
     * Returns one argument unchanged, without a copy, when the other is null or empty. Otherwise
     * it builds a new list with the fetched items first, so local [A] and fetched [B, C] give [B,
     * C, A]. Items present in both lists are kept twice.
     */
    final List<SkinDataItem> mergeSkinItems(List<SkinDataItem> localItems, List<SkinDataItem> skinCenterItems) {
        if (localItems == null || localItems.size() == 0) {
            return skinCenterItems;
        } else if (skinCenterItems == null || skinCenterItems.size() == 0) {
            return localItems;
        } else {
            List<SkinDataItem> baseItems = new ArrayList<>();
            baseItems.addAll(skinCenterItems);
            baseItems.addAll(localItems);
            return baseItems;
        }
    }

    final void showResetDialog() {
        // Each call builds a new dialog and replaces the field, and the listeners then dismiss
        // that dialog.
        this.resetDialog = new AlertDialogView.AlertDialogBuilder(this).setMessage(R.string.skin_center_reset_classic_note_message).
                setPositiveButton(R.string.skin_center_reset_classic_ok, new ResetConfirmListener(this)).
                setNegativeButton(R.string.skin_center_reset_classic_cancel, new ResetCancelListener(this)).
                setCancelable(true).show();
    }

    final void resetToClassicSkin() {
        // Clears any pending skin before classic mode is restored and the current theme data
        // removed. It then returns to the home tab and records the two statistics events.
        setPendingSkinName("");

        ThemeDataManager.getInstance().resetClassicMode();
        ThemeUpgradeManager.clearCurrentThemeData();
        MainActivity.launchHomeTabWithAnim(this, "HomeTab");
        StatisticsHelper.addEvent(getApplicationContext(), "018001");
        UbcStatistics.onEvent("226");
    }

    public static String getCurrentSkinCenterName() {
        String currentThemeVersion = ThemeUtils.getNewCurrentThemeVersion();
        String currentThemeName = "";
        // A name is extracted only from versions starting with "skinCenter"; any other version, or
        // an empty one, gives an empty string.
        if (!TextUtils.isEmpty(currentThemeVersion) && currentThemeVersion.startsWith("skinCenter")) {
            currentThemeName = ThemeDataEntity.extractSuffix(currentThemeVersion);
        }

        return currentThemeName;
    }

    final void showEmptyState() {
        if (DEBUG) {
            Log.d("SkinCenterNewActivity", "showEmptyViewIfNeed");
        }
        // Each tab decides for itself whether its empty view is needed.
        allSkinView.showEmptyViewIfNeeded();
        categorySkinView.showEmptyViewIfNeeded();
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (resetDialog != null && resetDialog.isShowing()) {
            resetDialog.dismiss();
        }
        super.onDestroy();
    }

    public static String getPendingSkinName() {
        return pendingSkinName;
    }

    public static void setPendingSkinName(String pendingSkin) {
        pendingSkinName = pendingSkin;
    }

    public static class SkinCenterCategoryInfo {
        private String categoryName;

        public String getCategoryName() {
            return categoryName;
        }
    }
}
