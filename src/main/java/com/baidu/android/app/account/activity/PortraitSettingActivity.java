/*
 * Lets the user set an account portrait from a built-in selector, a camera shot or a gallery
 * image, then uploads the chosen bitmap. onCreate calls initData before initView, because initView
 * builds the list adapter from the entries that initData creates. Camera and gallery results come
 * back through onActivityResult and are sent to a crop screen; the cropped image is then read and
 * passed to uploadPortrait. The action bar save button leads instead to the selector's current
 * image. Both paths show a loading view and give the bitmap to PortraitUploader, together with a
 * result listener tagged with a source string.
 */
package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.PortraitUploader;
import com.baidu.android.app.account.adapter.PortraitSettingListAdapter;
import com.baidu.android.app.account.adapter.PortraitSettingListAdapter.Item;
import com.baidu.android.app.account.ui.PortraitSelectorView;
import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.CodeScannerActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.viewpager.AdapterLinearLayout;
import com.baidu.searchbox.util.Utility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 头像设置模块
 * 
 */
public class PortraitSettingActivity extends BoxAccountBaseActivity {

    /**
     * Request codes that tell onActivityResult which step returned: capture and pick both go on to
     * cropping, and only a crop result leads to an upload.
     */
    private static final int REQ_CAPTURE_IMAGE = 1001;
    private static final int REQ_PICK_IMAGE = 1002;
    private static final int REQ_CROP_IMAGE = 1003;

    private LinearLayout portraitLayout;

    private PortraitSelectorView portraitSelector;
    private AdapterLinearLayout settingList;
    private PortraitSettingListAdapter portraitAdapter;
    private List<Item> portraitItems;
    private BdActionBar mActionBar;
    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        initData();
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Runs whenever the activity comes back from being stopped, such as after the camera,
        // gallery or crop screen closes; passing 0, 0 asks for no transition animation on that
        // return.
        overridePendingTransition(0, 0);
    }

    private void initView() {
        setContentView(R.layout.sbaccount_head_portrait_setting_layout);
        setActionBarTitle(R.string.portrait_setting_title_bar);
        initActionBar();
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        portraitLayout = (LinearLayout) findViewById(R.id.head_portrait_layout);

        portraitSelector = new PortraitSelectorView(this);
        // The selector gets weight 1 and the list container weight 0, so the list is sized to its
        // content and the selector takes the space that is left.
        LinearLayout.LayoutParams portraitParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        portraitLayout.addView(portraitSelector, portraitParams);

        View settingListContainer = LayoutInflater.from(this).inflate(
                R.layout.sbaccount_head_portrait_setting_list_layout, null);

        settingList = (AdapterLinearLayout) settingListContainer
                .findViewById(R.id.head_portrait_setting_list);

        settingList.setSpace(0);

        portraitAdapter = new PortraitSettingListAdapter(this, portraitItems);
        settingList.setAdapter(portraitAdapter);

        LinearLayout.LayoutParams settingParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        portraitLayout.addView(settingListContainer, settingParams);

        // Clicks on the two list entries and selection changes in the selector are handled by
        // helper listeners, each given this activity.
        settingList.setOnItemClickListener(new PortraitPickerItemListener(this));

        portraitSelector.setSelectedChangeListener(new PortraitEventListener(this));

        // initActionBar has already run, so mActionBar is set and setSaveEnabled does not skip the
        // change.
        if (portraitSelector.getSelectedImg() == null) {
            // 头像为空时，保存按钮设置为不可用
            setSaveEnabled(false);
        }
    }

    private void initActionBar() {
        mActionBar = getBdActionBar();
        mActionBar.setRightTxtZone1Text(R.string.save);
        mActionBar.setRightTxtZone1Visibility(View.VISIBLE);
        mActionBar.setRightTxtZone1OnClickListener(new PortraitClickListener(this));
    }

    /**
     * The order here is the order shown in the list: taking a photo first, picking one second.
     */
    private void initData() {
        portraitItems = new ArrayList<Item>();
        portraitItems.add(new Item(getResources().getString(R.string.portrait_setting_by_take_photo),
                R.drawable.sbaccount_head_portrait_pai));
        portraitItems.add(new Item(getResources().getString(R.string.portrait_setting_by_pick_photo),
                R.drawable.sbaccount_head_portrait_pic));
    }

    /**
     * Starts the camera screen under REQ_CAPTURE_IMAGE, so its result reaches onActivityResult and
     * goes on to cropping; a statistics event is then recorded.
     */
    final void takePhoto() {
        CodeScannerActivity.startTakePicture(this, REQ_CAPTURE_IMAGE, "0");
        StatisticsHelper.onEventWithValue(this, "016803", "portrait_take_photo");
    }

    final void pickPhoto() {
        if (APIUtils.hasKitKat()) {
            // For latest versions API LEVEL 19+
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQ_PICK_IMAGE);
        } else {
            // For API LEVEL 18 and lower
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQ_PICK_IMAGE);
        }
        StatisticsHelper.onEventWithValue(this, "016803", "portrait_pick_photo");
    }

    /**
     * The loading view is shown first. With a network connection the upload runs and the result
     * listener, which receives the source tag passed in, takes over. Without one, a failure toast
     * appears and the loading view is hidden at once.
     */
    private void uploadPortrait(Bitmap bitmap, String _portrait_source) {
        showLoadingView(R.string.sbaccount_setting_portrait);
        if (Utility.isNetworkConnected(this)) {
            PortraitUploadResultListener callback = new PortraitUploadResultListener(this, _portrait_source);
            PortraitUploader.getInstance(this).uploadPortrait(callback, bitmap);
        } else {
            Toast.makeText(this, R.string.login_portrait_failed, Toast.LENGTH_SHORT).show();
            hideLoadingView();
        }
    }

    /**
     * A selected built-in image is uploaded. With no selection the screen closes with
     * RESULT_CANCELED and nothing is uploaded.
     */
    final void saveSelectedPortrait() {
        Bitmap bitmap = portraitSelector.getSelectedImg();

        if (bitmap != null) {
            uploadPortrait(bitmap, "neizhi");
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected RelativeLayout getRootView() {
        return rootLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including backing out of the camera, gallery or crop
        // screen, is dropped without feedback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CAPTURE_IMAGE || requestCode == REQ_PICK_IMAGE) {
                // Capture and pick results need a content URI in the returned intent, and nothing
                // happens without one. With one, the image goes to the crop screen under
                // REQ_CROP_IMAGE.
                if (data != null && data.getData() != null) {
                    CodeScannerActivity.startCropPicture(
                            this, REQ_CROP_IMAGE, "0", data.getData(), null, null, true, 0, 0);
                }
            } else if (requestCode == REQ_CROP_IMAGE && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        // A null bitmap, a missing file, a read error or a missing URI all end the
                        // same way: a failure toast is shown and the loading view is hidden.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                                getContentResolver(), uri);
                        if (bitmap != null) {
                            uploadPortrait(bitmap, ("ziding"));
                        } else {
                            Toast.makeText(this, R.string.login_portrait_failed,
                                Toast.LENGTH_SHORT).show();
                            hideLoadingView();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.login_portrait_failed,
                            Toast.LENGTH_SHORT).show();
                        hideLoadingView();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.login_portrait_failed,
                            Toast.LENGTH_SHORT).show();
                        hideLoadingView();
                    }
                } else {
                    Toast.makeText(this, R.string.login_portrait_failed,
                        Toast.LENGTH_SHORT).show();
                    hideLoadingView();
                }
            }
        }
    }
    /**
     * @param enabled
     *            是否可用
     */
    final void setSaveEnabled(boolean enabled) {
        // Does nothing until initActionBar has set mActionBar. Enabling makes the save text
        // clickable and black; disabling makes it unclickable and gives it the disabled colour
        // resource.
        if (mActionBar != null) {
            if (enabled) {
                mActionBar.setRightTxtZone1Clickable(enabled);
                mActionBar.setRightTxtZone1TextColor(getResources().getColor(R.color.black));
            } else {
                mActionBar.setRightTxtZone1Clickable(enabled);
                mActionBar.setRightTxtZone1TextColor(getResources().getColor(R.color.bookmark_delete_disable));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the setSelectedChangeListener call made in initView, before the base class runs
        // its own teardown.
        if (portraitSelector != null) {
            portraitSelector.removeSelectedChangeListener();
        }

        super.onDestroy();
    }
}
