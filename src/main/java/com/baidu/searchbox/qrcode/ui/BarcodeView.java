/*
 * Hosts a set of child FragmentViews in one frame and navigates between them. onCreate picks the
 * first child (image edit, scanner or result) from the static config. switchView moves to another
 * child, creating it on first use and caching it by ViewTag, and onBackPressed pops back through a
 * stack of earlier children. Lifecycle calls, key events and activity results are forwarded to
 * mCurrentView, the child on screen. Config and client setters must run before onCreate, because
 * onCreate only fills in defaults for fields still null and each ViewArgument copies these
 * references when it is built.
 */
package com.baidu.searchbox.qrcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.searchbox.qrcode.BarcodeViewCallbackClient;
import com.baidu.searchbox.qrcode.BarcodeViewDecodeClient;
import com.baidu.searchbox.qrcode.ResultViewFactory;
import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.UIType;
import com.baidu.searchbox.qrcode.history.BarcodeDBOpenHelper;
import com.baidu.searchbox.qrcode.image.ui.EditImageView;
import com.baidu.searchbox.qrcode.internal.InternalBarcodeConfig;
import com.baidu.searchbox.qrcode.internal.InternalBarcodeViewCallbackClient;
import com.baidu.searchbox.qrcode.internal.InternalBarcodeViewDecodeClient;
import com.baidu.searchbox.qrcode.internal.InternalResultViewFactory;
import com.baidu.searchbox.qrcode.result.IResultViewFactory;
import com.baidu.searchbox.qrcode.ui.scaner.BarcodeScannerView;
import com.baidu.searchbox.qrcode.ui.scaner.CategoryQRCodeScannerView;
import com.baidu.searchbox.qrcode.ui.scaner.QRCodeScannerView;
import com.baidu.searchbox.qrcode.ui.scaner.TakePictureScannerView;
import com.baidu.searchbox.qrcode.utils.ActivityUtils;
import com.baidu.searchbox.qrcode.utils.LogUtils;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import java.util.Stack;
import com.google.zxing.searchbox.Result;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class BarcodeView extends FragmentView {
    
    /*
     * 图像搜索命令：裁剪
     */
    public static final String ACTION_CROP_TEXT = "com.baidu.searchbox.imagesearch.action.crop_text";
    
    /*
     * 图像搜索命令：编辑题目
     */
    public static final String ACTION_EDIT_QUESTION = "com.baidu.searchbox.imagesearch.action.edit_question";
    
    /*
     * 图像搜索命令：多学科
     */
    public static final String ACTION_MULTI_SUBJECT = "com.baidu.searchbox.imagesearch.action.multi_subject";
    
    /*
     * 多学科Item点击事件的键
     */
    public static final String KEY_MULTISUB_ITEM_CLICK = "multisub_item";
    
    /**
     * 多学科Item点击处理结果的键
     */
    public static final String KEY_COMMAND_HANDLED = "handle";
    
    protected static final boolean SWITCH_VIEW = true;

    /**
     * Static, so a config set through any instance is seen by all of them; setBarcodeConfig and
     * onCreate write it, and getDefaultArgument hands it to each child.
     */
    public static BarcodeConfig sConfig = null;
    
    /**
     * Declared again here, so it hides the FragmentView field of the same name; getDefaultArgument
     * reads this one.
     */
    protected InternalBarcodeViewCallbackClient mCallbackClient;
    
    protected InternalBarcodeViewDecodeClient mDecodeClient;
    
    protected InternalResultViewFactory mResultViewFactory;

    protected ScannerView mScannerView;
    
    protected HistoryView mHistoryView;
    
    protected InputView mInputView;
    
    protected ResultView mResultView;
    
    protected EditImageView mImageEditView;
    
    /**
     * The child on screen, which receives the forwarded lifecycle and input calls; null until
     * onCreate picks a first child.
     */
    protected FragmentView mCurrentView;
    
    /**
     * Children left behind by switchView, newest on top; onBackPressed pops them back, and
     * switchView drops the entries above a view it returns to.
     */
    protected Stack mStack = new Stack();
    
    /**
     * Cache from ViewTag to the child created for it, so each tag has at most one instance, reused
     * on later switches and destroyed in onDestroy.
     */
    private HashMap viewsByTag = new HashMap();

    /**
     * Set only by createEditImageView, so that onCreate can register the edit child under its tag.
     */
    private ViewTag lastViewTag;

    public BarcodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public BarcodeView(Context context) {
        super(context);
    }

    /**
     * Builds an edit child only for the UI_IMAGEEDIT and UI_CROP_PICTURE types and returns null
     * for every other type, which tells onCreate to fall through to the scanner.
     */
    private EditImageView createEditImageView(Context context) {
        EditImageView ret = null;
        if (BarcodeView.sConfig.getUIType() == UIType.UI_IMAGEEDIT
                || BarcodeView.sConfig.getUIType() == UIType.UI_CROP_PICTURE) {
           BarcodeView.sConfig.getEditFlag().ordinal();
           ret = new EditImageView(context);
           ret.setArguments(getDefaultArgument(ViewTag.EDIT));
           lastViewTag = ViewTag.EDIT;
        }
        return ret;
    }
    
    /**
     * getScannerView lets a subclass supply its own scanner; otherwise the UI type picks the
     * class, e.g. UI_CROP_PICTURE gives a TakePictureScannerView, and a type with no case leaves
     * the result null.
     */
    private ScannerView createScannerView(Context context, ViewArgument argument) {
        ScannerView view = getScannerView(context);
        if (null == view) {
            switch (BarcodeView.sConfig.getUIType()) {
                case UI_BARCODE:
                    view = new BarcodeScannerView(context);
                    break;
                case UI_TAKE_PICTURE:
                case UI_CROP_PICTURE:
                    view = new TakePictureScannerView(context);
                    break;
                case UI_QRCODE:
                case UI_IMAGEEDIT:
                    view = new QRCodeScannerView(context);
                    break;
                case UI_CATEGORY_QRCODE:
                    view = new CategoryQRCodeScannerView(context);
                    break;
                default:
                    break;
            }
        }
        if (null != view) {
            view.setArguments(argument);
            // The layout is inflated into the scanner itself, using the v7 variant when the camera
            // can't run in portrait.
            int res = ResUtils.getLayoutResId(context, PortraitUtils.supportCameraPortrait() ? "barcode_scanner" : "barcode_scanner_v7");
            LayoutInflater.from(context).inflate(res, view, true);
        }

        return view;
    }

    /**
     * Scanners go through createScannerView; every other tag is built by reflection from the class
     * held in its ViewTag, which needs a public constructor taking only a Context. Each caught
     * reflection failure is printed and yields null, which switchView treats as staying on the
     * current view.
     */
    private FragmentView createView(Context context, ViewArgument argument) {
        FragmentView view = null;
        if (ViewTag.SCANNER == argument.viewTag) {
            view = createScannerView(context, argument);
        } else {
            Class<?> viewClass = (Class<?>)argument.viewTag.getValue();

            try {
                Constructor<?> c = viewClass.getConstructor(Context.class);
                view = (FragmentView)c.newInstance(context);
                view.setArguments(argument);
                return view;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            view = null;
        }
        return view;
    }
    
    /**
     * Unlike createView, this passes the factory straight to the constructor instead of building
     * the view by reflection.
     */
    public ResultView createResultView(Context context, IResultViewFactory resultViewFactory) {
        ResultView resultView = new ResultView(context, resultViewFactory);
        resultView.setArguments(getDefaultArgument(ViewTag.RESULT));
        return resultView;
    }

    public void dismissClearHistoryDialog() {
        if (mHistoryView != null) {
            mHistoryView.closeClearHistoryDialog();
        }
    }
    
    /*
     * 子类在覆盖这个方法时可以加入一些其他设置
     */
    protected ViewArgument getDefaultArgument(ViewTag tag) {
        // The argument holds references to the shared config and clients as they are at this
        // moment, so clients replaced later don't reach views already created.
        ViewArgument argument = new ViewArgument();
        argument.viewTag = tag;
        argument.config = BarcodeView.sConfig;
        argument.callback = mCallbackClient;
        argument.scannerViewDecodeClient = mDecodeClient;
        argument.resultViewFactory = mResultViewFactory;
        return argument;
    }
    

    
    /**
     * Hook for subclasses; returning null makes createScannerView choose a scanner from the UI
     * type.
     */
    protected ScannerView getScannerView(Context context) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the current child sees activity results; the host's own handler runs only when
        // there is no child.
        if (null != mCurrentView) {
            mCurrentView.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        // True when the back press was consumed by the child, by popping the stack, or by
        // finishing the activity.
        boolean ret = false;
        // 先把事件传递给子节点
        if (null != mCurrentView) {
            ret = mCurrentView.onBackPressed();
        }
        // 如果子节点不处理，则由BarcodeView自己处理
        if(!ret && null != mCurrentView && null != mStack && !mStack.empty()){
            // Going back reverses a forward switch. The current child is paused and stopped, and
            // the popped child is added at index 0 so it draws beneath the outgoing one. After the
            // swap the restored child is started and resumed.
            Context context = getContext();
            mCurrentView.onPause();
            mCurrentView.onStop();
            FragmentView view = (FragmentView) mStack.pop();
            addView(view, 0);
            // 不支持竖屏相机且返回到扫码界面时，切换为横屏
            if (!PortraitUtils.supportCameraPortrait() && view instanceof ScannerView) {
                // In landscape-only mode the orientation change takes the place of the slide
                // animation.
                setRequestedOrientation(context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                //新页面
                Animation animationIn = AnimationUtils.loadAnimation(context, ResUtils.getAnimResId(context, "barcode_slide_in_from_left"));
                view.startAnimation(animationIn);
                
                //原页面
                Animation animationOut = AnimationUtils.loadAnimation(context, ResUtils.getAnimResId(context, "barcode_slide_out_to_right"));
                mCurrentView.startAnimation(animationOut);
            }

            // The outgoing child is detached but not destroyed; it stays cached in viewsByTag
            // until onDestroy.
            removeView(mCurrentView);
           
            mCurrentView = view;
            ret = true;
            mCurrentView.onStart();
            mCurrentView.onResume();
        }
        if (!ret) {
            if (DEBUG_BASE) {
                Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
            }
            // With nothing left to pop, back closes the host activity through finish.
            ret = finish();
        }
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A config set before onCreate is kept, and the internal default is used only when none
        // was set; setBarcodeConfig also syncs the debug flags.
        if (null == sConfig) {
            sConfig = InternalBarcodeConfig.getBarcodeConfig();
        }
        this.setBarcodeConfig(sConfig);
        // Clients and the factory are created here only if no setter provided one, which is why
        // the setters must be called first.
        if (null == mCallbackClient) {
            mCallbackClient = new InternalBarcodeViewCallbackClient(this);
        }
        
        if (null == mDecodeClient) {
            mDecodeClient = new InternalBarcodeViewDecodeClient(this);
        }
        
        if (null == mResultViewFactory) {
            mResultViewFactory = new InternalResultViewFactory();
        }
        super.onCreate(savedInstanceState);
        
        Context context = getContext();
        // Devices without portrait camera support are forced to landscape before the first child
        // is attached.
        if (!PortraitUtils.supportCameraPortrait()){
            setRequestedOrientation(context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The first child is chosen in priority order: the edit view for the edit and crop UI
        // types, else a scanner, else a result view showing the config's result. The chosen child
        // is cached, attached, created and made current, and nothing is pushed on the stack.
        FragmentView edit = createEditImageView(context);
        if(null != edit){
            viewsByTag.put(lastViewTag, edit);
            addView(edit);
            edit.onCreate(savedInstanceState);
            mCurrentView = edit;
            return;
        }
        
        FragmentView view = createScannerView(context, getDefaultArgument(ViewTag.SCANNER));
        if(null != view){
            viewsByTag.put(ViewTag.SCANNER, view);
            addView(view);
            view.onCreate(savedInstanceState);
            mCurrentView = view;
            return;
        }
        // createResultView never returns null, so this branch always runs when no scanner could be
        // built.
        ResultView resultView = createResultView(context, mResultViewFactory);
        if(null != resultView){
            viewsByTag.put(ViewTag.RESULT, resultView);
            addView(resultView);
            resultView.onCreate(savedInstanceState);
            resultView.setResult(sConfig.getResult());
            mCurrentView = resultView;
            return;
        }
    }

    /**
     * Destroys the current view, everything stacked and every other cached view, then releases the
     * history database.
     */
    @Override
    public void onDestroy() {
        if (null != mCurrentView) {
            mCurrentView.onDestroy();
        }
        for (Object obj : viewsByTag.values()) {
            // The filter stops the current child and stacked children from being destroyed twice,
            // since the call above and the loop below already handle them.
            if (obj != mCurrentView && !mStack.contains(obj)) {
                ((FragmentView) obj).onDestroy();
            }
        }
        while (!mStack.empty()) {
            FragmentView view = (FragmentView) mStack.pop();
            view.onDestroy();
        }
        // 关闭DB
        BarcodeDBOpenHelper.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
        }
        boolean handle = false;
        if (null != mCurrentView) {
            handle = mCurrentView.onKeyDown(keyCode, event);
        }

        if (!handle && !(mCurrentView instanceof ScannerView)) {
            // 未处理且当前不是扫码界面时，切换回扫码界面
            switch2SannerView(this.getContext());
        }
        // An unhandled key still reaches the default View handling after the switch to the
        // scanner, so in that case the return value comes from super.
        return !handle ? super.onKeyDown(keyCode, event) : handle;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Unlike onKeyDown, a key-up with a current child never falls back to super or switches
        // views; the child's answer is final.
        boolean handle = false;
        if (null != mCurrentView) {
            handle = mCurrentView.onKeyUp(keyCode, event);
        } else {
            if (DEBUG_BASE) {
                Log.d(TAG_BASE, LogUtils.getClassFileLineMethod(this.getClass().getSimpleName()));
            }
            handle = super.onKeyUp(keyCode, event);
        }

        return handle;
    }

    @Override
    public void onPause() {
        // Teardown calls (pause, stop, save) reach the child before the host, and setup calls
        // (start, resume, restore) reach it after, so the child's lifecycle nests inside the
        // host's.
        if (null != mCurrentView) {
            mCurrentView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != mCurrentView) {
            mCurrentView.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mCurrentView) {
            mCurrentView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != mCurrentView) {
            mCurrentView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mCurrentView) {
            mCurrentView.onStart();
        }
    }

    @Override
    public void onStop() {
        if (null != mCurrentView) {
            mCurrentView.onStop();
        }
        super.onStop();
    }
    
    @Override
    public void setBarcodeConfig(BarcodeConfig config) {
        // A null config is rejected. The static debug flags in FragmentView follow
        // BarcodeConfig.isLog, so this switches logging for every view.
        if (null == config) {
            throw new IllegalArgumentException("The BarcodeConfig object can NOT be null.");
        }
        sConfig = config;
        GLOBAL_DEBUG = BarcodeConfig.isLog();
        DEBUG_BASE = GLOBAL_DEBUG;
    }

    /**
     * An internal client is adopted as it is. Any other client is wrapped by the internal one,
     * which is created here if onCreate hasn't run yet.
     */
    public void setBarcodeViewCallbackClient(BarcodeViewCallbackClient callbackClient) {
        if (callbackClient instanceof InternalBarcodeViewCallbackClient) {
            mCallbackClient = (InternalBarcodeViewCallbackClient)callbackClient;
        } else {
            if (null == mCallbackClient) {
                mCallbackClient = new InternalBarcodeViewCallbackClient(this);
            }
            mCallbackClient.setExternalBarcodeViewCallbackClient(callbackClient);
        }
    }
    
    /**
     * Same adopt-or-wrap rule as setBarcodeViewCallbackClient, applied to the decode client.
     */
    public void setBarcodeViewDecodeClient(BarcodeViewDecodeClient decodeClient) {
        if (decodeClient instanceof InternalBarcodeViewDecodeClient) {
            mDecodeClient = (InternalBarcodeViewDecodeClient)decodeClient;
        } else {
            if (null == mDecodeClient) {
                mDecodeClient = new InternalBarcodeViewDecodeClient(this);
            }
            mDecodeClient.setExternalBarcodeViewDecodeClient(decodeClient);
        }
    }
    
    /**
     * Does nothing when no Activity can be reached from the context.
     */
    protected void setRequestedOrientation(Context context, int requestedOrientation) {
        Activity activity = ActivityUtils.getActivity(context);
        if (null != activity) {
            activity.setRequestedOrientation(requestedOrientation);
        }
    }
    
    /**
     * Same adopt-or-wrap rule, applied to the result view factory.
     */
    public void setResultViewFactory(ResultViewFactory resultViewFactory) {
        if (resultViewFactory instanceof InternalResultViewFactory) {
            mResultViewFactory = (InternalResultViewFactory)resultViewFactory;
        } else {
            if (null == mResultViewFactory) {
                mResultViewFactory = new InternalResultViewFactory();
            }
            mResultViewFactory.setExternalResultViewFactory(resultViewFactory);
        }
    }

    public void switch2EditOCRView(Context context) {
        ViewArgument edit = getDefaultArgument(ViewTag.EDIT);
        switchView(context, edit);
    }

    /**
     * retKey is the only field added beyond the defaults; switch2EditOCRView sends the plain edit
     * argument.
     */
    public void switch2EditView(Context context, String retKey) {
        ViewArgument edit = getDefaultArgument(ViewTag.EDIT);
        edit.retKey = retKey;
        switchView(context, edit);
    }
    
    public void switch2HistoryView(Context context) {
        switchView(context, getDefaultArgument(ViewTag.HISTORY));
    }
    
    public void switch2InputView(Context context) {
        switchView(context, getDefaultArgument(ViewTag.INPUT));
    }
    
    /**
     * The result travels in the argument, which reaches a cached ResultView through setArguments
     * or a new one through createView.
     */
    public void switch2ResultView(Context context, Result result) {
        ViewArgument argument = (ViewArgument) getDefaultArgument(ViewTag.RESULT);
        argument.result = result;
        argument.resultViewFactory = mResultViewFactory;
        switchView(context, argument);
    }
    
    public void switch2SannerView(Context context) {
        switchView(context, getDefaultArgument(ViewTag.SCANNER));
    }

    /**
     * Switching never destroys a view. The current child is paused and stopped first; if the
     * target can't be built or reports itself invalid, it is dropped and the current child is
     * started and resumed again.
     */
    public void switchView(Context context, ViewArgument argument){
        FragmentView view = (FragmentView) viewsByTag.get(argument.viewTag);
        // 目标界面已是当前界面时不切换
        if (null != mCurrentView && mCurrentView == view) {
            return;
        }
        if (null !=  mCurrentView){
            mCurrentView.onPause();
            mCurrentView.onStop();
        }
        boolean pushCurrentView = true;
        // First visit to a tag: the view is built, cached and created. A failed build leaves the
        // current child in place.
        if (null == view) {
            view = createView(context, argument);
            if(null == view){
                if (null != mCurrentView) {
                    mCurrentView.onStart();
                    mCurrentView.onResume();
                }
                return;
            }
            viewsByTag.put(argument.viewTag, view);
            view.onCreate(null);
        } else {
            /*
             * 目标界面已在栈中时，出栈到该界面为止，当前界面不入栈
             */
            int index = mStack.search(view);
            // Stack.search gives a 1-based distance from the top, or -1 when the view is absent.
            // Example: the stack holds SCANNER with HISTORY on top while RESULT is current;
            // switching to SCANNER pops HISTORY and then SCANNER, leaves the stack empty, and
            // because pushCurrentView turns false, RESULT is not pushed.
            if(index >= 0){
                Object obj;
                do{
                    if(mStack.empty()){
                        break;
                    }
                    obj = mStack.pop();
                }while(obj != view);
                pushCurrentView = false;
            }
            // A reused view gets the new argument, such as a fresh result, before it is shown.
            view.setArguments(argument);
        }
        addView(view, 0);
        if(view.isValid()){
            // 动画需在addView之后调用
           if(!view.supportCameraPortrait()){
               // A view without portrait support gets its default orientation instead of the
               // slide-in animation; an animation id of 0 means none.
               setRequestedOrientation(context, view.getDefaultOrientation());
           } else {
               int animation = view.getAnimIn();
               if(0 != animation){
                   view.startAnimation(AnimationUtils.loadAnimation(context, animation));
               }
           }
           
            removeView(mCurrentView);
            /*
             * 如果要保留当前view的状态，则push到栈里
             */
            if(pushCurrentView && null != mCurrentView){
                mStack.push(mCurrentView);
            }
            mCurrentView = view;
            mCurrentView.onStart();
            mCurrentView.onResume();
        } else {
            /*
             * 切换失败时移除目标界面
             */
            removeView(view);
            if (null != mCurrentView) {
                mCurrentView.onStart();
                mCurrentView.onResume();
            }
        }
    }
}
