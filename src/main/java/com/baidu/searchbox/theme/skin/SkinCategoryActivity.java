/*
 * Shows the skins of one category. The category id and name come from the launching intent, and
 * the name becomes the action bar title when it is not empty. The skin list from the shared skin
 * data manager is filtered by id and handed to the grid view. The intent must be read before init,
 * since both the filter and the title depend on it.
 */
package com.baidu.searchbox.theme.skin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.theme.skin.utils.SkinDataItem;
import com.baidu.searchbox.theme.skin.utils.SkinDataManager;
import com.baidu.searchbox.theme.skin.widget.SkinCenterAllSkinView;

import java.util.ArrayList;
import java.util.List;

public class SkinCategoryActivity extends ActionBarBaseActivity {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private SkinDataManager skinDataManager;

    private SkinCenterAllSkinView allSkinView;

    private String categoryId;

    private String categoryName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_category_layout);
        loadIntentExtras();
        init();
    }

    /**
     * Loads any extras passed to this activity from the intent.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("skin_category_id_key");
            categoryName = intent.getStringExtra("skin_category_name_key");
            if (DEBUG) {
                Log.d("SkinCategoryActivity", "mCategoryId: " + categoryId
                        + ", mCategoryName: " + categoryName);
            }
        }
    }

    private void init() {
        if (!TextUtils.isEmpty(categoryName)) {
            setActionBarTitle(categoryName);
        }

        skinDataManager = SkinDataManager.getInstance(this.getApplicationContext());
        allSkinView = (SkinCenterAllSkinView) findViewById(R.id.skin_center_all_tab_root);
        // Passes tab marker 1, whereas the skin center's all-skins tab passes 0.
        allSkinView.setFromTab(1);
        List<SkinDataItem> filteredSkinItems = filterSkinsByCategory();
        allSkinView.setData(filteredSkinItems);
    }

    private List<SkinDataItem> filterSkinsByCategory() {
        List<SkinDataItem> filteredSkinItems = new ArrayList<>();
        // With no category id every skin is shown, and the manager's list itself is returned
        // instead of the new list.
        if (TextUtils.isEmpty(categoryId)) {
            filteredSkinItems = skinDataManager.getSkinData();
        } else {
            for (SkinDataItem item : skinDataManager.getSkinData()) {
                // TextUtils.equals treats two nulls as equal, but the id is non-empty in this
                // branch, so items with a null category id never match. For an id of "3", only
                // items whose category id is "3" are kept.
                if (TextUtils.equals(item.getCategoryId(), categoryId)) {
                    filteredSkinItems.add(item);
                }
            }
        }

        return filteredSkinItems;
    }
}
