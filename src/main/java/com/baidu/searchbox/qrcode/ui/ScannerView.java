/*
 * Abstract scanner screen that combines a camera preview surface, a viewfinder overlay, one of two
 * toolbar layouts and a torch switch, and hands decoding to a ScannerHandler. setBarcodeConfig
 * must run before onCreate, because onCreate reads actionBarType and toolsConfig to decide which
 * views to build, and then fetches the component factory that onResume uses to create the
 * CameraManager. onResume either opens the camera at once or waits for surfaceCreated, using the
 * shared surfaceCreated flag; onPause quits the handler and closes the camera. Decode results come
 * back through handleDecodeResult and go to the decode client. Gallery images follow
 * onActivityResult, dispatchPickData and decodeBitmap.
 */
package com.baidu.searchbox.qrcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.config.ActionBarType;
import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.ToolType;
import com.baidu.searchbox.qrcode.config.UIType;
import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.baidu.searchbox.qrcode.decode.RepeatedScannerHandler;
import com.baidu.searchbox.qrcode.decode.ScannerHandler;
import com.baidu.searchbox.qrcode.ui.factory.ScannerComponentFactory;
import com.baidu.searchbox.qrcode.ui.preview.IViewfinderView;
import com.baidu.searchbox.qrcode.ui.widget.BarcodeActionBar;
import com.baidu.searchbox.qrcode.ui.widget.BarcodeToolBar;
import com.baidu.searchbox.qrcode.ui.widget.RotateObserver;
import com.baidu.searchbox.qrcode.utils.ActivityUtils;
import com.baidu.searchbox.qrcode.utils.DensityUtils;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.baidu.searchbox.qrcode.utils.StorageUtils;
import com.baidu.searchbox.qrcode.utils.Utility;
import com.baidu.searchbox.qrcode.utils.image.ImageUtils;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.android.camera.CameraManager;
import com.google.zxing.searchbox.client.android.camera.open.OpenCameraInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ScannerView extends FragmentView implements SurfaceHolder.Callback {
    public static final boolean DEBUG = BarcodeView.GLOBAL_DEBUG & true;
    public static final String TAG = "ScannerView";

    public static final String SHOWGOODCASENEW = "showgoodcasenew";
    /**
     * Name of the SharedPreferences file that onCreate opens into settingPrefs.
     */
    public static final String CONFIGEFILE = "Setting";
    /**
     * Request code used by openGallery; onActivityResult acts only on results carrying this code.
     */
    public static final int REQUEST_CODE_PICK_PICTURE = 102;
    public final static String EXTRA_IMAGE_KEY = "key";
    /**
     * Suffix passed to Utility.createFileName when saveAndFinish writes a captured image.
     */
    public static final String IMAGE_KEY_SUFFIX = "jpg";

    /**
     * When true, startScanBarcode does not start the handler.
     */
    private boolean scanStopped = false;
    SurfaceView previewSurfaceView;
    /**
     * Set by the first surfaceCreated callback and cleared by surfaceDestroyed and by onCreate.
     * setupSurfaceCallback reads it to choose between opening the camera now and registering for
     * the callback, and closeCamera reads it to decide whether to remove that callback.
     */
    private boolean surfaceCreated;
    private BarcodeType barcodeType;
    /**
     * ToolType entries taken from the config; in landscape, createToolTabs replaces the field with
     * a copy that has extra entries.
     */
    private List toolsConfig;
    protected CameraManager mCameraManager;
    protected BarcodeToolBar mBarcodeToolBar;

    protected ViewGroup mTitleBar;

    private IScannerViewDecodeClient decodeClient;
    /**
     * Created by decodeBitmap through getScannerHandler; onPause quits it and sets it to null, so
     * code that uses it must check for null.
     */
    protected ScannerHandler handler;
    private TextView torchTextView;
    private ImageView torchIconView;
    /**
     * Torch state as this view tracks it. checkTorch resets it to false, createToolTabs picks the
     * torch tab's label from it, and onToolsClick asks for its opposite.
     */
    boolean torchOn;
    private View cameraErrorView;
    private FrameLayout scannerRootLayout;
    private View helpView;
    private View torchSwitcherView;
    protected IViewfinderView mFinderView;
    private TextView scanDescriptionView;
    private TextView scanDescriptionView2;
    private SharedPreferences settingPrefs;
    /**
     * Time in milliseconds of the last accepted takePhoto; it starts at 0, so the first tap always
     * passes the 3-second throttle.
     */
    private long lastPictureTime = 0;
    private boolean translationEdit;

    /**
     * Chooses which set of widgets onCreate builds. onCreate replaces a null value, or any value
     * in landscape, with ACTION_BAR_BALANCE.
     */
    ActionBarType actionBarType;
    UIType uiType;

    /**
     * Built in onCreate, enabled in onResume and disabled in onPause, so onCreate must run before
     * either of the other two.
     */
    protected BarcodeOrientationListener mOrientationEventListener;
    /**
     * The tool view that was tapped for TAKE_PICTURE, kept while the photo is taken.
     */
    View clickedToolView;

    /**
     * Set in onCreate. onResume and decodeBitmap dereference it when they create a CameraManager,
     * so it must not be null then. getScannerHandler falls back to RepeatedScannerHandler when it
     * is null.
     */
    protected ScannerComponentFactory mScannerComponentFactory;
    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Handle the result from other components of the application.
     * @see Activity#onActivityResult(int, int, Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results and results without an Intent are ignored; of the request codes, only
        // the gallery pick is handled.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PICK_PICTURE:
                Uri uri = data.getData();
                if (uri != null) {
                    // A pick that returns no Uri is dropped without feedback.
                    dispatchPickData(uri);
                }
                break;
        }
    }

    /**
     * Balance layout: the label and icon show the action the next tap would take, so opened=true
     * shows the "torch off" text and the matching icon. torchTextView is set only by initTorch.
     */
    void updateTorchText(boolean opened) {
        Context context = getContext();
        int title = ResUtils.getStringResId(context, opened ? "barcode_torch_off" : "barcode_torch_on");
        torchTextView.setText(title);
        int icon = ResUtils.getDrawableResId(context, opened ? "barcode_torch_icon_off" : "barcode_torch_icon_on");
        torchIconView.setImageResource(icon);
    }

    /**
     * Center-highlight layout, where torchIconView is the qingpai_light image itself; only its
     * selector drawable changes.
     */
    void updateLightIcon(boolean opened) {
        int icon = ResUtils.getDrawableResId(getContext(),
                opened ? "barcode_scanner_qr_titlebar_light_on_selector"
                       : "barcode_scanner_qr_titlebar_light_off_selector");
        torchIconView.setImageResource(icon);
    }

    /**
     * If the surface already exists, for example on a resume where the SurfaceView kept it, the
     * camera opens at once, but only while resumed. Otherwise this view registers as the holder
     * callback and surfaceCreated opens the camera later. PUSH_BUFFERS is the surface type camera
     * preview needs on Android before 3.0; later versions ignore it.
     */
    private void setupSurfaceCallback() {
        SurfaceHolder holder = previewSurfaceView.getHolder();

        if (surfaceCreated) {
            if (isResumed()) {
                openCamera(holder);
            }
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Balance-layout title bar. The title comes from the config and falls back to the subclass's
     * getTitleString when empty; the help button is visible when there is no config.
     */
    private void initTitleBar(Context context) {
        View back = findViewById(ResUtils.getIdResId(context, "back"));
        back.setOnClickListener(backClickListener);
        int id = ResUtils.getIdResId(context, "title_bar");
        if (DEBUG_BASE)
            Log.d(TAG, "title bar id = " + id);
        View bar = findViewById(id);
        int titleResId;
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
            // Only portrait fills in the title and help button; in landscape, createToolTabs
            // offers HELP as a tool tab instead.
            if (PortraitUtils.supportCameraPortrait()) {
                titleResId = ResUtils.getIdResId(context, "title");

                String titleString = null;
                if (mBarcodeConfig != null) {
                    titleString = mBarcodeConfig.getTitleBarText();
                }
                if (TextUtils.isEmpty(titleString)) {
                    titleString = getTitleString(context);
                }
                TextView titleView = (TextView) findViewById(titleResId);
                titleView.setText(titleString);

                View help = findViewById(ResUtils.getIdResId(context, "help"));
                help.setOnClickListener(helpClickListener);
                help.setVisibility((mBarcodeConfig != null ? mBarcodeConfig.isHelpVisible() : true) ? View.VISIBLE : View.GONE);
            } else {
                if (DEBUG) {
                    Log.d(TAG, "Lanscape mode, there is no title bar.");
                }
            }
        }
    }

    /**
     * Center-highlight title bar with buttons to change camera, toggle the torch, go back and open
     * a picture. The camera button is hidden when OpenCameraInterface reports no front camera.
     */
    private void initQingPaiTitleBar(Context context) {
        mTitleBar = (ViewGroup) findViewById(ResUtils.getIdResId(context, "qingpai_title_bar"));
        mTitleBar.setVisibility(View.VISIBLE);
        View cameraView = findViewById(ResUtils.getIdResId(context, "qingpai_changecamera"));
        cameraView.setOnClickListener(new ScannerRestartClickListener(this));
        if (!OpenCameraInterface.hasFrontCamera()) {
            cameraView.setVisibility(View.GONE);
        }

        ImageView torch = (ImageView) findViewById(ResUtils.getIdResId(context, "qingpai_light"));
        // initQingPaiTorch runs after this method and sets its own listener on the same
        // qingpai_light view, which replaces this one.
        torch.setOnClickListener(new QingPaiTorchClickListener(this, context));

        View back = findViewById(ResUtils.getIdResId(context, "qingpai_back"));
        back.setOnClickListener(backClickListener);

        ImageView pictureView = (ImageView) findViewById(ResUtils.getIdResId(context, "qingpai_open_picture"));
        pictureView.setOnClickListener(new PickToolClickListener(this));
    }

    /**
     * Shows the payment entry. getToolTypeById maps its id, barcode_scanner_qr_payment_layout, to
     * PAYMENT.
     */
    private void initPaymentLayout(Context context) {
        View layout = findViewById(ResUtils.getIdResId(context, "barcode_scanner_qr_layout"));
        layout.setVisibility(View.VISIBLE);
        View payment = findViewById(ResUtils.getIdResId(context, "barcode_scanner_qr_payment_layout"));
        payment.setOnClickListener(paymentClickListener);
    }

    /**
     * Center-highlight toolbar. It is made visible and given tabs and callbackClient only when
     * createToolTabs returns at least one tab.
     */
    protected void initCenterHighLightToolBar(Context context) {
        int id = ResUtils.getIdResId(context, "barcode_toolbar");
        mBarcodeToolBar = (BarcodeToolBar)findViewById(id);
        if (mBarcodeToolBar != null) {
            List tabs = createToolTabs(context);
            if (tabs != null && !tabs.isEmpty()) {
                mBarcodeToolBar.setVisibility(View.VISIBLE);
                mBarcodeToolBar.setToolbarCallback(callbackClient);
                mBarcodeToolBar.addTabs(tabs);
            }
        }
    }

    /**
     * Balance-layout action bar built from the same tab list. All tabs are added before
     * layoutTabs; clicks go to paymentClickListener.
     */
    private void initActionBar(Context context) {
        int id = ResUtils.getIdResId(context, "barcode_actionbar");
        BarcodeActionBar actionBar = (BarcodeActionBar)findViewById(id);
        if (actionBar != null) {
            List tabs = createToolTabs(context);
            if (tabs != null && !tabs.isEmpty()) {
                actionBar.setVisibility(View.VISIBLE);
                for (Object o : tabs) {
                    BarcodeActionBar.Tab tab = (BarcodeActionBar.Tab)o;
                    actionBar.addTab(tab);
                }
                actionBar.setOnTabClickListener(paymentClickListener);
                actionBar.layoutTabs();
            }
        }
    }

    /**
     * Turns toolsConfig into one Tab per ToolType, carrying a view id, a label, an icon and the
     * type. Example in landscape with config [PICK, HISTORY] and help visible: toolsConfig becomes
     * [HELP, PICK, HISTORY, TORCH]. Because of the contains checks, later calls add nothing more.
     * PAYMENT never becomes a tab, since it has its own layout.
     */
    private List createToolTabs(Context context) {
        int i = 0;
        int title = 0;
        int icon = 0;
        List tabs = new LinkedList();
        // In landscape, HELP is prepended when help is visible, and TORCH is appended unless it is
        // already listed. Both changes are made to a private copy held in toolsConfig.
        if (!PortraitUtils.supportCameraPortrait()) {
            toolsConfig = toolsConfig == null ? new ArrayList() : new ArrayList(toolsConfig);
            final boolean helpVisible = mBarcodeConfig == null ? true : mBarcodeConfig.isHelpVisible();
            if (helpVisible && !toolsConfig.contains(ToolType.HELP)) {
                toolsConfig.add(0, ToolType.HELP);
            }

            if (!toolsConfig.contains(ToolType.TORCH))
                toolsConfig.add(ToolType.TORCH);
        }
        if (toolsConfig != null && !toolsConfig.isEmpty()) {
            for (Iterator it = toolsConfig.iterator(); it.hasNext(); ) {
                ToolType type = (ToolType) it.next();
                switch (type) {
                    case PAYMENT:
                        continue;
                    case PICK:
                        i = ResUtils.getIdResId(context, "barcode_pick_picture");
                        title = ResUtils.getStringResId(context, "barcode_pick_picture");
                        icon = ResUtils.getDrawableResId(context, "icon_toolbar_gallery");
                        if (!PortraitUtils.supportCameraPortrait()) {
                            icon = ResUtils.getDrawableResId(context, "barcode_local_pic_v7");
                        }
                        break;
                    case HISTORY:
                        i = ResUtils.getIdResId(context, "barcode_history");
                        title = ResUtils.getStringResId(context, "barcode_history");
                        icon = ResUtils.getDrawableResId(context, "icon_menu_history");
                        break;
                    case INPUT:
                        i = ResUtils.getIdResId(context, "barcode_manual_input");
                        title = ResUtils.getStringResId(context, "barcode_manual_input");
                        icon = ResUtils.getDrawableResId(context, "icon_menu_write");
                        break;
                    case CREATE:
                        i = ResUtils.getIdResId(context, "barcode_create");
                        title = ResUtils.getStringResId(context, "barcode_create");
                        icon = ResUtils.getDrawableResId(context, "barcode_create_image");
                        break;
                    case TORCH:
                        // TORCH is skipped only when a camera manager exists and reports no torch.
                        // If no CameraManager has been created yet, the tab is kept.
                        if (mCameraManager != null && !mCameraManager.supportTorch()) {
                            continue;
                        }
                        i = ResUtils.getIdResId(context, "barcode_torch_switcher");
                        if (torchOn) {
                            title = ResUtils.getStringResId(context, "barcode_torch_off");
                            icon = ResUtils.getDrawableResId(context, "qingpai_close_light_selector");
                        } else {
                            title = ResUtils.getStringResId(context, "barcode_torch_on");
                            icon = ResUtils.getDrawableResId(context, "qingpai_light_selector");
                        }
                        break;
                    case TAKE_PICTURE:
                        i = ResUtils.getIdResId(context, "barcode_take_picture");
                        title = ResUtils.getStringResId(context, "barcode_take_picture");
                        icon = ResUtils.getDrawableResId(context, "barcode_take_picture");
                        if (!PortraitUtils.supportCameraPortrait()) {
                            icon = ResUtils.getDrawableResId(context, "barcode_take_picture_v7");
                        }
                        break;
                    case HELP:
                        i = ResUtils.getIdResId(context, "help");
                        title = ResUtils.getStringResId(context, "barcode_help");
                        icon = ResUtils.getDrawableResId(context, "icon_menu_help");
                        break;
                    case MORE:
                        i = ResUtils.getIdResId(context, "barcode_more");
                        title = ResUtils.getStringResId(context, "barcode_more");
                        icon = ResUtils.getDrawableResId(context, "icon_toolbar_more");
                        break;
                    // GOOD_CASE reuses the barcode_more id with its own text and icon; with no
                    // break it falls into default, which only breaks.
                    case GOOD_CASE:
                        i = ResUtils.getIdResId(context, "barcode_more");
                        title = ResUtils.getStringResId(context, "barcode_goodcase_btn_text");
                        icon = ResUtils.getDrawableResId(context, "icon_menu_goodcase");
                    default:
                        break;
                }

                // A non-empty text from ToolType.getToolTypeText takes precedence over the string
                // resource chosen above.
                String text = ToolType.getToolTypeText(type);
                if (TextUtils.isEmpty(text)) {
                    text = getResources().getString(title);
                }
                tabs.add(new BarcodeActionBar.Tab(i, text, icon, type));
            }
        }
        return tabs;
    }

    /**
     * Asks for any image through ACTION_GET_CONTENT; the choice arrives in onActivityResult under
     * REQUEST_CODE_PICK_PICTURE. Any exception while starting the request is printed and ignored.
     */
    final void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a clicked view id back to its ToolType by comparing it with each resource id in turn.
     * Ids that match none, including barcode_more, give PICK. Example: the id of "help" returns
     * HELP.
     */
    public static ToolType getToolTypeById(Context context, int id) {
        ToolType type = ToolType.PICK;
        if (id == ResUtils.getIdResId(context, "barcode_pick_picture")) {
            type = ToolType.PICK;
        } else if (id == ResUtils.getIdResId(context, "barcode_history")) {
            type = ToolType.HISTORY;
        } else if (id == ResUtils.getIdResId(context, "barcode_manual_input")) {
            type = ToolType.INPUT;
        } else if (id == ResUtils.getIdResId(context, "barcode_create")) {
            type = ToolType.CREATE;
        } else if (id == ResUtils.getIdResId(context, "help")) {
            type = ToolType.HELP;
        } else if (id == ResUtils.getIdResId(context, "barcode_torch_switcher")) {
            type = ToolType.TORCH;
        } else if (id == ResUtils.getIdResId(context, "barcode_take_picture")) {
            type = ToolType.TAKE_PICTURE;
        } else if (id == ResUtils.getIdResId(context, "barcode_scanner_qr_payment_layout")) {
            type = ToolType.PAYMENT;
        }
        return type;
    }

    /**
     * Creates the orientation listener and registers the views that follow the device rotation.
     */
    protected void initOrientationListener() {
        // Must run after the layout init methods, because it reads mTitleBar and mBarcodeToolBar.
        // Only the center-highlight path sets those, so in the balance layout no rotate observers
        // are registered.
        mOrientationEventListener = new BarcodeOrientationListener(getContext(), SensorManager.SENSOR_DELAY_UI) ;
        if (mTitleBar != null) {
            registerRotateObservers(mTitleBar);
        }
        if (mBarcodeToolBar != null) {
            ViewGroup rotateViewGroup = mBarcodeToolBar.getRotateViewGroup();
            registerRotateObservers(rotateViewGroup);
        }
        if (mBarcodeToolBar instanceof RotateObserver) {
            mOrientationEventListener.registerOberserver((RotateObserver) mBarcodeToolBar);
        }
    }

    /**
     * Only direct children are checked; RotateObserver views nested deeper are not registered.
     */
    private void registerRotateObservers(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = viewGroup.getChildAt(i);
            if (child instanceof RotateObserver) {
                mOrientationEventListener.registerOberserver((RotateObserver) child);
            }
        }
    }

    public abstract IViewfinderView createFinderView(Context context);

    protected abstract String getTitleString(Context context);

    public abstract ScannerComponentFactory getScannerComponentFactory();

    /**
     * Returns a new handler on each call, built by the factory when there is one, otherwise a
     * RepeatedScannerHandler over the current camera manager.
     */
    final ScannerHandler getScannerHandler() {
        ScannerHandler handler = null;
        if (mScannerComponentFactory != null) {
            handler = mScannerComponentFactory.createScannerHandler(this, mCameraManager);
        } else {
            handler = new RepeatedScannerHandler(this, mCameraManager);
        }
        return handler;
    }

    /**
     * Builds the views in a fixed order: the finder view is added to the root layout and given
     * config and tip view, then the description texts, the preview surface, the layout for the
     * chosen action bar type, then the factory, and last the orientation listener, which needs the
     * views already built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getContext();
        scannerRootLayout = (FrameLayout)findViewById(ResUtils.getIdResId(context, "scanner_root"));

        mFinderView = createFinderView(context);
        // mBarcodeConfig is passed as it stands, so it is null unless setBarcodeConfig or
        // setArguments ran first.
        mFinderView.setBarcodeConfig(mBarcodeConfig);

        scannerRootLayout.addView(mFinderView.getView(), new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        scanDescriptionView = (TextView) findViewById(ResUtils.getIdResId(context, "barcode_scan_description_text"));
        // Descriptions come from the static BarcodeView.sConfig, not from mBarcodeConfig; an empty
        // text hides its view.
        if (!TextUtils.isEmpty(BarcodeView.sConfig.getScanDescription1())) {
            scanDescriptionView.setText(BarcodeView.sConfig.getScanDescription1());
        } else {
            scanDescriptionView.setVisibility(View.GONE);
        }

        scanDescriptionView2 = (TextView) findViewById(ResUtils.getIdResId(context, "barcode_scan_description_text2"));
        if (!TextUtils.isEmpty(BarcodeView.sConfig.getScanDescription2())) {
            scanDescriptionView2.setText(BarcodeView.sConfig.getScanDescription2());
        } else {
            scanDescriptionView2.setVisibility(View.GONE);
        }

        View scanDescriptionLayout = findViewById(ResUtils.getIdResId(context, "barcode_scan_description_container"));
        mFinderView.setScanTipView(scanDescriptionLayout);

        previewSurfaceView = (SurfaceView)findViewById(ResUtils.getIdResId(context, "preview_view"));
        // A new surface callback is expected, so the flag is reset and setupSurfaceCallback will
        // register for it.
        surfaceCreated = false;

        // Landscape always uses the balance layout, whatever the config asked for.
        if (actionBarType == null || !PortraitUtils.supportCameraPortrait()) {
            actionBarType = ActionBarType.ACTION_BAR_BALANCE;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        settingPrefs = context.getSharedPreferences(CONFIGEFILE, 0);
        switch (actionBarType) {
            case ACTION_BAR_CENTER_HIGHLIGHT:
                initQingPaiViews(context);
                initCenterHighLightToolBar(context);
                break;
            case ACTION_BAR_BALANCE:
            default:
                //init title bar
                initTitleBar(context);
                initActionBar(context);
                initTorch(context);
                break;
        }
        // Fetched here so that onResume, which dereferences it, finds it set.
        this.mScannerComponentFactory = getScannerComponentFactory();
        initOrientationListener();
    }

    private void initQingPaiViews(Context context) {
        initQingPaiTitleBar(context);
        initQingPaiTorch(context);
        initPaymentLayout(context);
    }

    /**
     * Does nothing until a handler exists or while scanStopped is true.
     */
    protected void startScanBarcode() {
        if (!scanStopped && handler != null) {
            handler.start();
        }
    }

    /**
     * Decodes a picked image outside the camera preview. The smaller display dimension and its
     * square are passed to decodeBitmapFromUri; for a 1080x1920 display that is 1080 and 1166400.
     */
    protected void decodeBitmap(Uri uri) {
        final Context context = getContext();
        int width = DensityUtils.getDisplayHeight(context);
        int height = DensityUtils.getDisplayWidth(context);
        width = width < height ? width : height;
        Bitmap bitmap = ImageUtils.decodeBitmapFromUri(context, uri, width, width*width);
        // When no handler exists, for example after onPause released it, a camera manager (if
        // missing) and a handler are created here so the image can still be decoded.
        if (handler == null) {
            if (mCameraManager == null) {
                mCameraManager = new CameraManager(context, mScannerComponentFactory.createAutoFocusManagerFactory(), mCallbackClient);
                mCameraManager.setCameraManagerException(cameraErrorListener);
            }
            handler = getScannerHandler();
        }
        handler.startDecodeBitmap(bitmap);
    }

    /**
     * Records a statistic, then quits the handler and drops it before closing the camera, so the
     * next scan needs a new handler. It also closes any open toolbar menu and stops orientation
     * updates.
     */
    @Override
    public void onPause() {
        if (mCallbackClient != null) {
            List args = new LinkedList();
            args.add("scannerview onpause");
            mCallbackClient.addStatistic("018510", args);
        }
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (DEBUG)
            Log.d(TAG, "mCameraManager.closeDriver()");
        closeCamera();

        if (mBarcodeToolBar != null) {
            mBarcodeToolBar.dismissMoreMenu();
        }
        mOrientationEventListener.disable();
        super.onPause();
    }

    /**
     * closeDriver is called with a null callback. If the surface was never created, the holder
     * callback is removed so that a later surfaceCreated cannot start the camera while paused;
     * setupSurfaceCallback adds it back on resume.
     */
    protected void closeCamera() {
        if (mCameraManager != null) {
            mCameraManager.closeDriver(null);
        }

        if (!surfaceCreated) {
            SurfaceHolder holder = previewSurfaceView.getHolder();
            holder.removeCallback(ScannerView.this);
        }
    }

    /**
     * A non-null result counts as success and a null one as failure; the client's boolean return
     * is ignored, and nothing happens without a client.
     */
    public void handleDecodeResult(Result result, DecodeSource from) {
        if (result != null) {
            if (DEBUG) {
                Log.e(TAG, result.getText());
            }
            if (decodeClient != null) {
                decodeClient.onDecodeSuccess(from, result);
            }
        } else {
            if (decodeClient != null) {
                decodeClient.onDecodeFailed(from, result);
            }
        }
    }

    /**
     * Balance layout. In portrait the dedicated torch views get TorchToggleClickListener. In
     * landscape the switcher is the TORCH tab's view, read through its item_title and item_icon
     * children, and no listener is set here, so clicks go through the action bar's tab listener.
     */
    public void initTorch(Context context) {
        torchSwitcherView = findViewById(ResUtils.getIdResId(context, "barcode_torch_switcher"));
        if (PortraitUtils.supportCameraPortrait()) {
            torchSwitcherView.setOnClickListener(new TorchToggleClickListener(this));

            int textId = ResUtils.getIdResId(context, "barcode_torch_textview");
            torchTextView = (TextView) torchSwitcherView.findViewById(textId);
            int iconId = ResUtils.getIdResId(context, "barcode_torch_icon");
            torchIconView = (ImageView) torchSwitcherView.findViewById(iconId);
        } else {
            int textId = ResUtils.getIdResId(context, "item_title");
            torchTextView = (TextView) torchSwitcherView.findViewById(textId);
            int iconId = ResUtils.getIdResId(context, "item_icon");
            torchIconView = (ImageView) torchSwitcherView.findViewById(iconId);
        }
    }

    /**
     * The qingpai_light ImageView is both the switcher and the icon; torchTextView stays unset in
     * this layout.
     */
    public void initQingPaiTorch(Context context) {
        torchSwitcherView = findViewById(ResUtils.getIdResId(context, "qingpai_light"));
        torchSwitcherView.setOnClickListener(new TorchSwitchClickListener(this));
        torchIconView = (ImageView) torchSwitcherView;
    }

    protected abstract void initHelpView(View rootView);

    @Override
    public int getAnimIn() {
        return ResUtils.getAnimResId(getContext(), "barcode_slide_in_from_left");
    }

    @Override
    public int getAnimOut() {
        return ResUtils.getAnimResId(getContext(), "barcode_slide_out_to_right");
    }

    /**
     * The CameraManager is created once and kept across pauses until onDestroy releases it. After
     * that, the surface is set up and orientation tracking is enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();

        if (mCallbackClient != null) {
            List args = new LinkedList();
            args.add("scannerview onresume");
            mCallbackClient.addStatistic("018510", args);
        }

        if (mCameraManager == null) {
            mCameraManager = new CameraManager(context, mScannerComponentFactory.createAutoFocusManagerFactory(), mCallbackClient);
            mCameraManager.setCameraManagerException(cameraErrorListener);
        }
        setupSurfaceCallback();
        mOrientationEventListener.enable();
    }

    /**
     * Asks the camera manager for its open state and passes it to CameraCloseCallback.
     */
    @Override
    public void onStop() {
        if (mCallbackClient != null) {
            List args = new LinkedList();
            args.add("scannerview onstop");
            mCallbackClient.addStatistic("018510", args);
        }

        if (mCameraManager != null) {
            mCameraManager.isOpen(new CameraCloseCallback(this));
        }
        super.onStop();
    }

    /**
     * Releases the camera manager but keeps the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCameraManager != null) {
            mCameraManager.release();
        }
    }

    /**
     * Requires mCameraManager to be set. When a torch is supported, shows the switcher, resets
     * torchOn to false and redraws the icon or text for the current layout; otherwise hides the
     * switcher. A null type falls back to the balance branch.
     */
    protected void checkTorch() {
        boolean torch = mCameraManager.supportTorch();
        if (DEBUG)
            Log.d(TAG, "onInitCameraSucceed ----- supprot torch = " + torch);

        if (actionBarType == null) {
            actionBarType = ActionBarType.ACTION_BAR_BALANCE;
        }

        switch (actionBarType) {
            case ACTION_BAR_CENTER_HIGHLIGHT:
                if (torch) {
                    torchSwitcherView.setVisibility(View.VISIBLE);
                    torchOn = false;
                    updateLightIcon(torchOn);
                } else {
                    torchSwitcherView.setVisibility(View.GONE);
                }
                break;
            case ACTION_BAR_BALANCE:
            default:
                if (torchSwitcherView != null) {
                    if (torch) {
                        torchSwitcherView.setVisibility(View.VISIBLE);
                        torchOn = false;
                        updateTorchText(torchOn);
                    } else {
                        torchSwitcherView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * argument.config must not be null; translationEdit is read from it before super.setArguments
     * runs.
     */
    @Override
    public void setArguments(ViewArgument argument) {
        BarcodeConfig config = argument.config;
        translationEdit = config.getIsTranslationEdit();
        super.setArguments(argument);
        this.decodeClient = argument.scannerViewDecodeClient;
    }

    /**
     * Copies the config's barcode type, tools, action bar type and UI type into fields that
     * onCreate reads, so it takes effect only when called before onCreate. A null config changes
     * only mBarcodeConfig and keeps the earlier field values.
     */
    @Override
    public void setBarcodeConfig(BarcodeConfig config) {
        this.mBarcodeConfig = config;
        if (mBarcodeConfig != null) {
            barcodeType = mBarcodeConfig.getBarcodeType();
            toolsConfig = mBarcodeConfig.getToolConfig();
            actionBarType = mBarcodeConfig.getActionBarType();
            uiType = mBarcodeConfig.getUIType();
        }
    }

    public BarcodeConfig getBarcodeConfig() {
        return mBarcodeConfig;
    }

    /**
     * A later setBarcodeConfig with a non-null config overwrites this value.
     */
    @Deprecated
    public void setBarcodeType(BarcodeType type) {
        this.barcodeType = type;
    }

    public void setScannerViewDecodeClient(IScannerViewDecodeClient client) {
        this.decodeClient = client;
    }

    /**
     * A later setBarcodeConfig with a non-null config replaces this list.
     */
    @Deprecated
    public void setToolsConfig(List tools) {
        this.toolsConfig = tools;
    }

    public BarcodeType getBarcodeType() {
        return barcodeType;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (DEBUG)
            Log.d(TAG, "surfaceChanged()");
    }

    /**
     * On the first creation, sets the flag and, if resumed, posts ScannerRestartTask to run after
     * this callback returns. If not resumed, onResume later finds the flag true and opens the
     * camera itself. A repeat creation with the flag already set opens the camera directly.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (DEBUG)
            Log.d(TAG, "surfaceCreated()");
        if (mCallbackClient != null) {
            List args = new LinkedList();
            args.add("scannerview surfaceCreated");
            mCallbackClient.addStatistic("018510", args);
        }
        if (!surfaceCreated) {
            surfaceCreated = true;
            if (isResumed()) {
                post(new ScannerRestartTask(this, holder));
            }
        } else {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (DEBUG)
            Log.d(TAG, "surfaceDestroyed()");
        // With the flag cleared, closeCamera removes the callback and setupSurfaceCallback
        // registers it again.
        surfaceCreated = false;// clearing flag:surfaceCreated
    }

    /**
     * Null until onCreate has created the finder view.
     */
    public Rect getPreviewRect() {
        return mFinderView != null ? mFinderView.getPreviewRect() : null;
    }

    /**
     * The first call inflates the ViewStub, which can be inflated only once, hands its content to
     * the subclass's initHelpView, and wires confirm and close to hide it. Later calls only show
     * the view again. The scanner becomes INVISIBLE, so it keeps its layout space.
     */
    protected void showHelpView() {
        if (helpView == null) {
            Context context = getContext();
            int stub = ResUtils.getIdResId(context, "help_root");
            helpView = ((ViewStub) findViewById(stub)).inflate();
            int rootId = ResUtils.getIdResId(context, "help_root_content");
            initHelpView(helpView.findViewById(rootId));
            HideHelpClickListener hideListener = new HideHelpClickListener(this);
            int id = ResUtils.getIdResId(context, "barcode_help_confirm");
            helpView.findViewById(id).setOnClickListener(hideListener);
            id = ResUtils.getIdResId(context, "barcode_help_close");
            helpView.findViewById(id).setOnClickListener(hideListener);
        } else {
            helpView.setVisibility(View.VISIBLE);
        }
        scannerRootLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Assumes showHelpView has run, since helpView is dereferenced without a check; onBackPressed
     * calls it only when helpView is visible.
     */
    protected void hideHelpView() {
        helpView.setVisibility(View.GONE);
        scannerRootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same inflate-once stub pattern as the help view and hides the scanner the same way.
     */
    protected void showCameraErrorView() {
        if (cameraErrorView == null) {
            Context context = getContext();
            int stub = ResUtils.getIdResId(context, "camera_error_root");
            cameraErrorView = ((ViewStub) findViewById(stub)).inflate();
        } else {
            cameraErrorView.setVisibility(View.VISIBLE);
        }
        scannerRootLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Back closes a visible help view first and reports the press as handled; otherwise the parent
     * decides.
     */
    @Override
    public boolean onBackPressed() {
        boolean result = false;
        if (helpView != null && helpView.getVisibility() == View.VISIBLE) {
            hideHelpView();
            result = true;
        } else {
            result = super.onBackPressed();
        }
        return result;
    }

    @Override
    public int getDefaultOrientation() {
        return 0;
    }

    /**
     * These listeners are created while the object is constructed, and each holds a reference to
     * this view.
     */
    private View.OnClickListener backClickListener = new ScannerFinishClickListener(this);

    private View.OnClickListener helpClickListener = new ShowHelpClickListener(this);

    private View.OnClickListener paymentClickListener = new ToolClickListener(this);

    /**
     * Given to the center-highlight toolbar as its callback in initCenterHighLightToolBar.
     */
    private IScannerViewCallbackClient callbackClient = new ScannerViewCallbackBridge(this);

    /**
     * TAKE_PICTURE is always handled here, and HELP only in the balance layout. For every other
     * type the callback client gets the first chance, and only PICK and TORCH fall back to local
     * handling when the client returns false or is absent. Example: TORCH with torchOn false calls
     * onTorchSwitch(true).
     */
    protected void onToolsClick(View v, ToolType type) {
        if (type == ToolType.TAKE_PICTURE) {
            clickedToolView = v;
            takePhoto();
        } else if (actionBarType == ActionBarType.ACTION_BAR_BALANCE && type == ToolType.HELP) {
            showHelpView();
        } else if (mCallbackClient != null ? !mCallbackClient.onToolsClick(v, type) : true) {
            switch (type) {
                case PICK:
                    openGallery();
                    break;
                case TORCH:
                    onTorchSwitch(!torchOn);
                    break;
            }
        }
    }

    /**
     * Works only with an active network, otherwise shows a toast. Taps are throttled to one per
     * 3000 ms: with the last shot at 8000 and a tap at 10000, the 2000 ms gap is too short and the
     * tap is ignored. The picture goes to pictureCallback.
     */
    private void takePhoto() {
        if (DEBUG) {
            Log.d(TAG, "Enter qingPaiTakePhoto");
        }
        if (isNetworkConnected(getContext())) {
            if (System.currentTimeMillis() - lastPictureTime > 3000) {
                lastPictureTime = System.currentTimeMillis();
                mCameraManager.takePicture(pictureCallback, lastPictureTime);
            }
        } else {
            Context context = getContext();
            Utility.showToast(context, context.getString(ResUtils.getStringResId(context, "barcode_net_error")), Toast.LENGTH_SHORT);
        }
    }

    private Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

    /**
     * Does nothing here; subclasses can override it.
     */
    protected void dispatchData(byte[] data) {

    }

    /**
     * Gallery images go straight to decodeBitmap; override to process them differently.
     */
    protected void dispatchPickData(Uri data) {
        decodeBitmap(data);
    }

    /**
     * False for a null context or when there is no active network; otherwise returns isAvailable,
     * not isConnected.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Writes the image to the cache directory under a generated .jpg name and returns RESULT_OK
     * with its Uri. No result is set when saving returns null, and RESULT_CANCELED is set when
     * there is no cache path. The screen finishes in every case, and ActivityUtils.finish's value
     * is returned. mCallbackClient is used without a null check.
     */
    boolean saveAndFinish(byte[] rawImage) {
        Context context = getContext();
        String path = StorageUtils.getCacheDir(context);
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent();
            Uri imageUri = ImageUtils.saveImage(rawImage, path, Utility.createFileName(IMAGE_KEY_SUFFIX));
            if (imageUri != null) {
                intent.setData(imageUri);
                mCallbackClient.setResult(Activity.RESULT_OK, intent);
            }
        } else {
            mCallbackClient.setResult(Activity.RESULT_CANCELED, null);
        }
        return ActivityUtils.finish(context);
    }

    /**
     * The callback client may take over the torch. Otherwise the camera manager switches it and
     * passes the requested state to CameraStartCallback. In the center-highlight layout the view
     * handed to the client is null, because torchTextView is never set there.
     */
    protected void onTorchSwitch(boolean on) {
        if (DEBUG)
            Log.d(TAG, "onTorchSwitch(" + on + "): mScannerViewCallbackClient=" + mCallbackClient);

        boolean bCallbackHandled = false;
        if (mCallbackClient != null) {
            bCallbackHandled = mCallbackClient.onTorchClick(torchTextView, on);

            if (DEBUG)
                Log.d(TAG, "mScannerViewCallbackClient.onTorchClick(): bHandled=" + bCallbackHandled);
        }

        if (!bCallbackHandled) {
            if (DEBUG)
                Log.d(TAG, "onTorchSwitch   on = " + on);
            if (mCameraManager != null) {
                mCameraManager.setTorch(on, new CameraStartCallback(this, on));
            }
        }
    }

    /**
     * Needs a non-null holder and an existing mCameraManager; the open itself happens in
     * CameraOpenCallback after the camera manager reports its state.
     */
    void openCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        mCameraManager.isOpen(new CameraOpenCallback(this, holder));
    }

    /**
     * Same guard as openCamera, but the camera state goes to CameraSwitchCallback.
     */
    void startPreviewOnSurface(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        mCameraManager.isOpen(new CameraSwitchCallback(this, holder));
    }

    CameraManager.CameraCallback cameraCallback = new CameraReadyCallback(this);

    /**
     * Set as the exception listener on every CameraManager this class creates.
     */
    CameraManager.CameraManagerException cameraErrorListener = new IgnoreCameraExceptionCallback(this);

}
