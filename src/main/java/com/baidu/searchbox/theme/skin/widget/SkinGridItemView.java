/*
 * A skin center grid tile that shows a skin thumbnail, its title and an apply button, and drives
 * applying that skin. bindItem loads the thumbnail through Fresco, and the image listeners switch
 * the tile between its loaded and reload states. Applying marks the skin as pending and APPLYING,
 * then runs a download task on a worker thread followed by an apply task on the UI thread. The
 * chain is registered in the shared task registry under the skin version. While attached to a
 * window, the tile also listens on the event bus for category events asking it to apply its skin.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.ThemeDataEntity;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.theme.skin.SkinCenterNewActivity;
import com.baidu.searchbox.theme.skin.utils.ApplySkinTaskManager;
import com.baidu.searchbox.theme.skin.utils.SkinDataItem;
import com.baidu.searchbox.theme.skin.utils.SkinDataParser;
import com.baidu.searchbox.ui.DrawableUtils;
import com.baidu.searchbox.ui.PressFeedbackHelper;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class SkinGridItemView extends RelativeLayout {

    /**
     * Debug logging flag, also read by the task classes in this package.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private Button reloadButton;
    private SimpleDraweeView image;
    private TextView applyButton;
    private ImageView freeLoginLabel;
    private TextView titleView;

    /**
     * The bound data item, null until bindItem first runs; package-visible so the thumbnail click
     * listener can read its apply status.
     */
    SkinDataItem item = null;
    private ItemButtonClickListener clickListener;
    private Drawable appliedIcon;
    /**
     * Login state, set only in initView, so it reflects the account state at the moment the tile
     * was built.
     */
    private boolean loggedIn;
    /**
     * True after a thumbnail load fails; while it is set, a thumbnail click retries the load
     * instead of applying the skin.
     */
    boolean loadFailed;

    /**
     * Entry source passed to bindItem; the apply task reports it as the "from" value in its
     * statistics.
     */
    int source;

    private int position = -1;

    /**
     * Registry shared by the tiles that maps a skin version to its running task chain;
     * ApplySkinTask removes entries when a chain ends.
     */
    ApplySkinTaskManager taskRegistry;
    /**
     * Adapter that owns the items; the apply task updates apply statuses through it and checks it
     * for null first.
     */
    SkinGridViewAdapter adapter;

    public SkinGridItemView(Context context, SkinGridViewAdapter adapter,
            ApplySkinTaskManager taskManager) {
        super(context);
        initView(context, adapter, taskManager);
    }

    private void initView(Context context, SkinGridViewAdapter adapter,
            ApplySkinTaskManager taskManager) {
        this.adapter = adapter;
        this.taskRegistry = taskManager;
        LayoutInflater.from(context).inflate(R.layout.skin_grid_item_view_layout, this);
        image = (SimpleDraweeView) findViewById(R.id.item_image);
        // The stub drawable shows until Fresco delivers the thumbnail or reports a failure.
        image.getHierarchy().setPlaceholderImage(DrawableUtils.getStubDrawable(getContext()));
        reloadButton = (Button) findViewById(R.id.reload_button);
        freeLoginLabel = (ImageView)findViewById(R.id.free_login_label);
        applyButton = (TextView) findViewById(R.id.item_apply);
        titleView = (TextView) findViewById(R.id.skin_title);
        clickListener = new ItemButtonClickListener();
        // The reload and apply buttons share one listener that switches on the view id.
        reloadButton.setOnClickListener(clickListener);
        applyButton.setOnClickListener(clickListener);
        appliedIcon = getResources().getDrawable(R.drawable.skin_center_apply_button_already_applied_icon);
        // Thumbnail clicks use a separate listener that either reloads or applies, depending on
        // the tile's state.
        image.setOnClickListener(new SkinGridItemClickListener(this));

        PressFeedbackHelper.attachPressFeedback(image);

        loggedIn = AccountManager2.getInstance(SearchBoxApp.getAppContext()).isLogin();
    }

    /**
     * Rebinding the same item instance does nothing, so a recycled tile keeps its image and state.
     * A different item hides the label and both buttons until an image listener reports success or
     * failure.
     */
    public void bindItem(int position, SkinDataItem item, int source) {
        if (this.item != item) {
            this.position = position;
            this.item = item;
            this.source = source;
            freeLoginLabel.setVisibility(GONE);
            reloadButton.setVisibility(GONE);
            titleView.setText(item.getAbc());
            applyButton.setVisibility(GONE);
            refreshApplyButton();

            if(item.getThumbnail() != null && item.getThumbnail().startsWith("res://")){
                loadResourceImage(Integer.valueOf(item.getThumbnail().substring("res://".length())));
            }else{
                // Any other value, including null, goes to the URL loader, which treats a null or
                // empty value as a failed load.
                loadUrlImage(item.getThumbnail());
            }
        }
    }

    /**
     * Builds a Fresco controller that decodes the resource at the tile's layout size and reports
     * the outcome to a ResourceImageListener.
     */
    private void loadResourceImage(int resourceId){
        ResourceImageListener resourceImageListener = new ResourceImageListener(this);

        Uri uri = ImageUtils.getResourceUri(resourceId);
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // getLayoutParams() must be non-null at this point, so the tile needs layout params before
        // it is bound.
        imageRequestBuilder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
        // Passing the current controller as the old controller lets Fresco reuse it rather than
        // creating a new one for each bind.
        PipelineDraweeControllerBuilder builder = ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequestBuilder.build())).setOldController(image.getController())).setControllerListener(resourceImageListener));
        AbstractDraweeController controller = builder.build();
        image.setController(controller);
    }

    /**
     * Same controller setup as the resource loader, but with a remote URI and a
     * RemoteImageListener.
     */
    private void loadUrlImage(String imageUrl){
        if (!TextUtils.isEmpty(imageUrl)) {
            RemoteImageListener controllerListener = new RemoteImageListener(this);

            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
            imageRequestBuilder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
            ImageRequest imageRequest = imageRequestBuilder.build();
            PipelineDraweeControllerBuilder builder = ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)).setControllerListener(controllerListener)).setOldController(image.getController()));
            AbstractDraweeController controller = builder.build();
            image.setController(controller);
        } else {
            // 图片地址为空
            showLoadFailed();
        }

    }

    /**
     * Syncs the apply button's text, left icon and enabled state with the item's apply status; it
     * does nothing before an item is bound.
     */
    public void refreshApplyButton() {
        if (item != null) {
            switch (item.getApplyStatus()) {
                case NOTAPPLY:
                    // A skin that requires login shows the login wording only if the user was
                    // logged out when this tile was built.
                    boolean needLogin = !loggedIn && item.isNeedLogin();
                    // 重设左侧图标
                    applyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    applyButton.setText(needLogin ? R.string.skin_center_apply_with_login : R.string.skin_center_apply_status_not);
                    // NOTAPPLY is the only state that leaves the button clickable.
                    applyButton.setEnabled(true);
                    break;
                case APPLYING:
                    applyButton.setText(R.string.skin_center_apply_status_applying);
                    applyButton.setEnabled(false);
                    break;
                case APPLIED:
                    // The APPLIED icon stays on a recycled tile until the NOTAPPLY branch above
                    // clears it.
                    applyButton.setCompoundDrawablesWithIntrinsicBounds(appliedIcon, null, null, null);
                    applyButton.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.skin_center_applied_icon_padding));
                    applyButton.setText(R.string.skin_center_apply_status_applied);
                    applyButton.setEnabled(false);
                    break;
            }
        }
    }

    /**
     * Called by the image listeners; assumes an item is bound, as do showLoadFailed and
     * reloadImage.
     */
    final void onLoadSuccess() {
        loadFailed = false;
        // The free-login label marks skins that need no login, and it is shown only to users who
        // were logged out when the tile was built.
        if (item.isNeedLogin() == false && loggedIn == false) {
            freeLoginLabel.setVisibility(VISIBLE);
        } else {
            freeLoginLabel.setVisibility(GONE);
        }
        reloadButton.setVisibility(GONE);
        applyButton.setVisibility(VISIBLE);
        // The image state is stored on the data item as well as in the tile's own fields.
        item.setImageStatus(SkinDataItem.ImageStatus.LOADED);
    }

    /**
     * Enters the reload state: the reload button is shown and the apply button hidden, and
     * loadFailed routes thumbnail clicks to reloadImage.
     */
    final void showLoadFailed() {
        loadFailed = true;
        reloadButton.setVisibility(VISIBLE);
        applyButton.setVisibility(GONE);
        item.setImageStatus(SkinDataItem.ImageStatus.LOADFAIL);
    }

    /**
     * Retries through the URL loader using the stored thumbnail string.
     */
    public void reloadImage() {
        reloadButton.setVisibility(GONE);
        loadUrlImage(item.getThumbnail());
    }

    /**
     * Common entry for applying, reached from the buttons, the thumbnail and bus events. A skin
     * that needs login, for a user logged out at build time, starts a login with
     * SkinGridItemLoginListener instead of applying. The statistics event is recorded in every
     * case, including a login-only case.
     */
    final void applySkin() {
        if (item != null) {
            if (item.isNeedLogin()) {
                if (loggedIn) {
                    applyTheme();
                } else {
                    LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder().setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "skin_center_login")).setUserSettingForLogin(false).build();
                    SkinGridItemLoginListener loginCallback = new SkinGridItemLoginListener(this);
                    AccountManager2.getInstance(SearchBoxApp.getAppContext()).login(SearchBoxApp.getAppContext(), loginIntent, loginCallback);
                }
            } else {// 该皮肤不需要登录，直接设置皮肤
                applyTheme();
            }
            StatisticsHelper.recordEvent(SearchBoxApp.getAppContext(), "018004", item.getId());
        }
    }

    final void applyTheme() {
        startApplyTask();
    }

    /**
     * The pending name is set before the chain starts; ApplySkinTask later compares it with the
     * entity version, so a later tap on another tile means this skin is not applied.
     */
    private void startApplyTask() {
        if (item != null) {
            // 保存变为current pending
            SkinCenterNewActivity.setPendingSkinName(item.getId());
            // APPLYING disables the button at once, before the download begins.
            item.setApplyStatus(SkinDataItem.ApplyStatus.APPLYING);
            refreshApplyButton();
            executeApplyTask(toThemeEntity(item));
            if (DEBUG) {
                Log.d("SkinGridItemView", "applying theme...");
            }
        }
    }

    /**
     * Any view other than the reload button, including the apply button, falls through to
     * applySkin.
     */
    private class ItemButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reload_button:
                    reloadImage();
                    break;
                case R.id.item_apply:
                default:
                    applySkin();
                    break;
            }
        }
    }

    /**
     * A new chain starts only when none is registered for this version or the registered one has
     * finished. A chain that is still running is left alone, so repeated taps during a download do
     * not start a second one.
     */
    private void executeApplyTask(ThemeDataEntity entity) {
        TaskManager subTaskManager = taskRegistry.getTaskManager(entity.getVersion());
        boolean needSubmit = false;
        if (subTaskManager == null) {
            taskRegistry.removeTaskManager(entity.getVersion());
            needSubmit = true;
        } else if (subTaskManager.isFinished()) {
            taskRegistry.removeTaskManager(entity.getVersion());
            needSubmit = true;
        }

        if (needSubmit) {
            TaskManager taskManager = buildApplyTaskManager(entity);
            taskRegistry.putTaskManager(entity.getVersion(), taskManager);
            taskManager.execute();
        }
    }

    final boolean obtainSkinDataTask(ThemeDataEntity entity) {
        boolean result = false;
        if (entity.getPacketName().startsWith("assets://")) {
            String assets = entity.getPacketName().substring("assets://".length());
            result = ThemeDataManager.getInstance().copyFromAssetsAndUnzip(entity.getThemeKey(), assets, entity.getChecksum());
        } else {
            result = ThemeDataManager.getInstance().downloadAndUnzip(entity.getThemeKey(), entity.getPacketName(), entity.getChecksum());
        }
        return result;
    }

    /**
     * Called on the UI thread by ApplySkinTask; both packet kinds make the same synchronous apply
     * call, and its boolean decides between APPLIED and NOTAPPLY.
     */
    final boolean applyThemeTask(ThemeDataEntity entity) {
        boolean applyResult = false;
        if (entity.getPacketName().startsWith("assets://")) {
            applyResult = ThemeDataManager.getInstance().applyThemeSync(entity);
        } else {
            applyResult = ThemeDataManager.getInstance().applyThemeSync(entity);
        }
        return applyResult;
    }

    /**
     * The order is required: the download runs first on a worker thread and passes its flag to the
     * apply task on the UI thread.
     */
    private TaskManager buildApplyTaskManager(ThemeDataEntity entity) {
        TaskManager taskManager = new TaskManager();
        DownloadSkinTask downloadSkinTask = new DownloadSkinTask(this, Task.RunningStatus.WORK_THREAD, entity);
        ApplySkinTask applySkinTask = new ApplySkinTask(this, Task.RunningStatus.UI_THREAD, entity);
        taskManager.addTask(downloadSkinTask).addTask(applySkinTask);
        return taskManager;
    }

    private ThemeDataEntity toThemeEntity(SkinDataItem item) {
        ThemeDataEntity entity = null;
        entity = SkinDataParser.convertToThemeItem(item);
        return entity;
    }

    /**
     * Every attached tile receives each event, and only the tile whose item id equals the category
     * name acts on it. It applies the skin only if that skin is neither already pending nor the
     * current one, so a repeated event does not restart work.
     */
    public void onApplySkinEvent(SkinCenterNewActivity.SkinCenterCategoryInfo skinInfo) {
        if (item == null) {
            return;
        }

        if (TextUtils.equals(skinInfo.getCategoryName(), item.getId())) {
            String pendingName = SkinCenterNewActivity.getPendingSkinName();
            String currentName = SkinCenterNewActivity.getCurrentSkinCenterName();

            if (item != null
                    && !TextUtils.equals(pendingName, item.getId())
                    && !TextUtils.equals(currentName, item.getId())) {
                // pendingName 和 currentName 都不等于 item.getId() 时才设置皮肤
                applySkin();
                if (DEBUG) {
                    Log.d("SkinGridItemView", "ApplySkinEvent done");
                }
            }
        }
    }

    /**
     * The tile subscribes on the main thread while attached; on detach all of this view's
     * subscriptions are removed, so tiles off the window receive no events.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 直接在ItemView注册获取applySkin event
        RxBus.subscribeMain(this, SkinCenterNewActivity.SkinCenterCategoryInfo.class, new ApplySkinEventAction(this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 结束接收对象
        RxBus.unregisterAll(this);
    }
}
