/*
 * Drives a voice search mic button: the view calls the MicViewEvents methods, and each press or
 * recognition event becomes a Message sent through MessageDispatcher. In that Message, the what
 * code names the event and obj is the event handler's hash code. The controller also keeps the
 * button, the toast and optional top and bottom GIF views on the current skin, which depends on
 * voiceFrom and a stored skin name. Attaching or first showing the view applies the skin and loads
 * GIFs once, until detaching or hiding clears the flag. GIFs decode on a background AsyncTask and
 * are applied on completion only if their views still exist.
 */
package com.baidu.voicesearch.middleware.controller;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.voicesearch.middleware.callback.MicEventHandler;
import com.baidu.voicesearch.middleware.callback.MicViewEvents;
import com.baidu.voicesearch.middleware.callback.MicViewListener;
import com.baidu.voicesearch.middleware.message.MessageDispatcher;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;
import com.baidu.voicesearch.middleware.utils.SkinManager;
import com.baidu.voicesearch.middleware.view.GifView;
import com.baidu.voicesearch.middleware.view.ToastView;
import com.baidu.voicesearch.middleware.view.VoiceSearchMicView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 抽象的语音麦克风控制器基类。
 *
 * 实际应用中，根据具体的场景，可以实现此类，以达到各个场景中的差异化要求。
 */
public abstract class BaseMicController implements MicViewEvents {

    /**
     * Application context, so the controller never holds an Activity; it stays null when the
     * constructor got a null context.
     */
    protected Context mContext;

    /**
     * Assigned by the subclass constructor after super returns, so it is still null while the base
     * constructor runs.
     */
    protected VoiceSearchMicView micView;

    /**
     * Created lazily by getToastView; the refresh paths skip the toast while this is null.
     */
    protected ToastView mToastView;


    /**
     * Weak, so the controller does not keep the handler alive; once cleared, getEventHandler
     * returns a no-op handler instead.
     */
    private WeakReference<MicEventHandler> eventHandlerRef;

    /**
     * Weak like the handler; it is null until setMicViewListener is called, and until then
     * getMicViewListener returns a no-op listener.
     */
    private WeakReference<MicViewListener> micViewListenerRef;

    /**
     * Screen key such as home, feed, searchResult or land; SkinManager.getScreenSkinName maps it
     * to the skin name that the views here are configured with.
     */
    protected String voiceFrom;

    /**
     * True once changeSkinAndShowGif has run for the current showing. It is reset on detach and
     * whenever visibility leaves VISIBLE, so the next showing reapplies the skin and reloads the
     * GIFs.
     */
    private boolean skinChangedWhenShow = false;

    /**
     * The bottom GIF lives inside the mic view's GIF container and the top GIF sits directly in
     * the mic view; both fields are null after releaseGifViews.
     */
    protected GifView bottomGifView;

    protected GifView topGifView;

    /**
     * One listener is built in the constructor and handed to the mic view each time
     * changeVoiceFrom runs with arguments.
     */
    protected Animator.AnimatorListener animatorListener;

    /**
     * Most recent decode task, kept so that releaseGifViews and changeVoiceFrom can cancel it.
     */
    private GifDecodeTask gifDecodeTask;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BaseMicController(Context context, MicEventHandler eventHandler, Map<String, Object> micExtraArgs) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        if (eventHandler != null) {
            eventHandlerRef = new WeakReference<MicEventHandler>(eventHandler);
            // Gives the handler a way back to this controller, while the controller itself keeps
            // only the weak reference.
            eventHandler.bindController(this);
        }

        // voiceFrom is taken only when the value under voiceFrom is a non-null String; any other
        // type leaves it null.
        if(micExtraArgs != null && micExtraArgs.containsKey("voiceFrom")) {
           Object voiceFromObj = micExtraArgs.get("voiceFrom");
            if(voiceFromObj != null && voiceFromObj instanceof String) {
                this.voiceFrom = String.valueOf(voiceFromObj);
            }

        }

        // Skin name persisted by switchToDefaultSkin or switchToNightSkin, defaulting to
        // defaultSkin, so each new controller starts in the skin chosen last.
        final String currentSkinName = PrefsStore.getString(mContext, "middleWareCurrentSkinNameKey", "defaultSkin");
        SkinManager.getInstance().setSkin(mContext, SkinManager.getScreenSkinName(voiceFrom), currentSkinName);
        animatorListener = new MicAnimatorListener(this);
        AppLogger.debug("MicrophoneController", "MicrophoneController");
    }

    public abstract VoiceSearchMicView getMicView();

    /**
     * Never returns null: when no handler was given or it has been collected, a new
     * NoOpMicCallback is built on each call.
     */
    MicEventHandler getEventHandler() {
        final MicEventHandler eventHandler;
        if (eventHandlerRef != null) {
            eventHandler = eventHandlerRef.get();
            if (eventHandler != null) {
                return eventHandler;
            }
        }
        return new NoOpMicCallback(this);
    }

    /**
     * Same fallback rule as getEventHandler, but with a new NoOpMicViewListener.
     */
    private MicViewListener getMicViewListener() {
        final MicViewListener eventHandler;
        if (micViewListenerRef != null) {
            eventHandler = micViewListenerRef.get();
            if (eventHandler != null) {
                return eventHandler;
            }
        }
        return new NoOpMicViewListener(this);
    }

    public void setMicViewListener(MicViewListener listener) {
        micViewListenerRef = new WeakReference<MicViewListener>(listener);
    }

    /**
     * The mic view is returned unchanged, typed as a FrameLayout.
     */
    public FrameLayout getMicFrame() {
        return getMicView();
    }

    /**
     * 应用皮肤，更新语音按钮和 Toast 的显示效果
     * @param skinName 皮肤名称，如 "defaultSkin" 或 "night"
     */
    public abstract void applySkin(final String skinName);


    /**
     * 切换至默认皮肤
     */
    public void switchToDefaultSkin() {
        // The skin is applied before it is persisted; the stored name is what later controllers
        // read in their constructor.
        applySkin("defaultSkin");
        PrefsStore.putValue(mContext, "middleWareCurrentSkinNameKey", "defaultSkin");
    }

    /**
     * 切换至夜间模式
     */
    public void switchToNightSkin() {
        applySkin("night");
        PrefsStore.putValue(mContext, "middleWareCurrentSkinNameKey", "night");
    }

    @Override
    public void onPressDown() {
        // The press time goes to the handler first. The button then shows pressed, and any GIF
        // views are cancelled, removed and destroyed, so a fresh pair is built the next time
        // loadGifs runs.
        final long pressTime = System.currentTimeMillis();
        getEventHandler().recordPressTime(pressTime);
        showMicPressed();
        releaseGifViews();
    }

    @Override
    public void onRecognitionStart() {
        Message message = Message.obtain();
        // The what code identifies the event to MessageDispatcher subscribers, and obj carries the
        // handler's hash code. Unlike the other event messages, this one also carries voiceFrom in
        // its data Bundle.
        message.what = 1539;
        message.obj = getEventHandler().hashCode();
        Bundle data = new Bundle();
        data.putString("voiceFrom", voiceFrom);
        message.setData(data);
        MessageDispatcher.getInstance().dispatch(message);
        // Returns the button to its normal look; resetMicView has no null check, so getMicView
        // must be non-null by the time events arrive.
        resetMicView();
    }

    @Override
    public void onLongPress() {
        getMicViewListener().onMicViewLongPress();
    }

    @Override
    public void onPressUp() {
        // Same pattern as the other event messages, with its own code and no data Bundle, followed
        // by a reset of the button's look.
        Message message = Message.obtain();
        message.what = 1542;
        message.obj = getEventHandler().hashCode();
        MessageDispatcher.getInstance().dispatch(message);
        resetMicView();
    }

    @Override
    public void onSpeechBegin() {
        // Speech begin and speech end only send their message and leave the button's look
        // unchanged.
        Message message = Message.obtain();
        message.what = 1537;
        message.obj = getEventHandler().hashCode();
        MessageDispatcher.getInstance().dispatch(message);
    }

    @Override
    public void onSpeechEnd() {
        Message message = Message.obtain();
        message.what = 1538;
        message.obj = getEventHandler().hashCode();

        MessageDispatcher.getInstance().dispatch(message);
    }

    @Override
    public void onRecognitionCancel() {
        Message message = Message.obtain();
        message.what = 1540;
        message.obj = getEventHandler().hashCode();
        MessageDispatcher.getInstance().dispatch(message);

        resetMicView();
    }

    @Override
    public void onRecognitionStop() {
        Message message = Message.obtain();
        message.what = 1541;
        message.obj = getEventHandler().hashCode();
        MessageDispatcher.getInstance().dispatch(message);

        resetMicView();
    }

    @Override
    public void onAttachedToWindow() {
        AppLogger.i("MicrophoneController", "onAttachedToWindow");

        // Order on attach: the handler and the listener hear of it first, then the skin and GIFs
        // are applied once, then the controller subscribes to dispatcher messages.
        getEventHandler().onHostAttached();
        getMicViewListener().onMicViewAttachedToWindow();

        changeSkinAndShowGif();

        registerMessageListener();
    }

    @Override
    public void onDetachedFromWindow() {
        AppLogger.i("MicrophoneController", "onDetachedFromWindow");

        getEventHandler().onHostDetached();
        // Detach releases the GIFs and clears the shown flag so that a later attach reapplies the
        // skin. It also drops every dispatcher subscription keyed by this controller.
        releaseGifViews();

        skinChangedWhenShow = false;
        unregisterMessageListener();
    }

    @Override
    public void onVisibilityChanged(int visibility ) {
        if (getEventHandler() != null) {
            getEventHandler().setVisibility(visibility);
        }
        // Only VISIBLE triggers the skin and GIF load; INVISIBLE and GONE just clear the flag and
        // leave any existing GIF views in place.
        if (visibility == View.VISIBLE) {
            AppLogger.i("MicrophoneController", "onVisibilityChange show");
            changeSkinAndShowGif();
        } else {
            AppLogger.i("MicrophoneController", "onVisibilityChange unShow");
            skinChangedWhenShow = false;
        }
    }

    @Override
    public boolean isRecording() {
        // Delegates to the handler; with no live handler, the answer comes from a new
        // NoOpMicCallback.
        return getEventHandler().isRecording();
    }

    public ToastView getToastView() {
        // Built on first use with the screen skin for the current voiceFrom; a later voiceFrom
        // change reaches it through changeVoiceFrom.
        if(mToastView == null) {
            mToastView = new ToastView(mContext, SkinManager.getScreenSkinName(voiceFrom));
        }
        return mToastView;
    }

    /**
     * 重置语音按钮的视觉效果
     */
    private void resetMicView() {
        getMicView().setNormalState();
    }

    /**
     * 显示麦克风按下效果
     */
    private void showMicPressed() {
        getMicView().setPressedState();
    }

    /**
     * Unlike resetMicView, this does nothing when the mic view is null.
     */
    protected void refreshMicView() {
        if(getMicView() != null) {
            getMicView().resetNormalState();
        }
    }

    protected void refreshToastView() {
        if(mToastView != null) {
            mToastView.refreshViews();
        }
    }

    /**
     * Switches the controller to a new screen: the skin first, then the toast, then the GIFs,
     * which are paused and reconfigured for the new skin but not decoded again here. The mic view
     * is updated only when micExtraArgs is non-null.
     */
    public void changeVoiceFrom(String newVoiceFrom, Map<String, Object> micExtraArgs) {
        String oldVoiceFrom = voiceFrom;

        voiceFrom = newVoiceFrom;

        String skinName = SkinManager.getScreenSkinName(voiceFrom);

        SkinManager.getInstance().setScreenSkin(mContext, skinName);

        if(mToastView != null) {
            mToastView.setVoiceFrom(skinName);
            mToastView.refreshViews();
        }

        // AsyncTask does not call onPostExecute for a cancelled task, so cancelling keeps a decode
        // for the old skin from being applied.
        if(gifDecodeTask != null && !gifDecodeTask.isCancelled()) {
            gifDecodeTask.cancel(true);
        }

        if (topGifView != null) {
            topGifView.pause();
            topGifView.setVoiceFrom(skinName);
            topGifView.reloadSettings();
        }

        if (bottomGifView != null) {
            bottomGifView.pause();
            bottomGifView.setVoiceFrom(skinName);
            bottomGifView.reloadSettings();
        }

        if(micView != null) {
            if(micExtraArgs != null) {
                micView.setVoiceFrom(skinName);
                if(animatorListener != null) {
                    micView.setAnimationListener(animatorListener);
                }
                // animationDuration may be an Integer or a Long; any other type, or a missing key,
                // leaves 0. For example, Integer 300 becomes 300L.
                long duration = 0L;
                if(micExtraArgs.containsKey("animationDuration")) {
                    Object obj = micExtraArgs.get("animationDuration");
                    if(obj instanceof Integer) {
                        int  times = (Integer) obj;
                        duration = times;
                    } else  if(obj instanceof Long) {
                        duration = (Long) obj;
                    }
                }
                // The previous voiceFrom is passed along so the layout moves only when the screen
                // actually changed.
                updateMicLayout(oldVoiceFrom, newVoiceFrom, duration);
            }
        }
    }

    /**
     * Maps the new voiceFrom to a gravity code: home 2, feed 1, searchResult 4, land 3, anything
     * else 0. When the old and new values are equal the code is forced to 0, so feed to feed gives
     * 0 while home to feed gives 1. An empty new value makes no layout call at all.
     */
    private void updateMicLayout(String oldVoiceFrom, String newVoiceFrom, long duration) {
        int gravity = 0;
        if(!TextUtils.isEmpty(newVoiceFrom)) {
            if("home".equals(newVoiceFrom)){
                gravity = 2;
            } else if("feed".equals(newVoiceFrom)){
                gravity = 1;
            } else if("searchResult".equals(newVoiceFrom)){
                gravity = 4;
            } else if("land".equals(newVoiceFrom)){
                gravity = 3;
            }

            if(!newVoiceFrom.equals(oldVoiceFrom)) {
                // 布局发生变化
            } else {
                gravity = 0;
            }
            if(micView != null) {
                micView.updateLayout(gravity, duration);
            }
        }
    }

    /**
     * 重新加载皮肤
     */
    public void reloadSkin() {
        // reload everything
        AppLogger.v("MicrophoneController", "reloadSkinResource");

        // SkinManager is reloaded first, so the mic view, toast and GIF settings refreshed after
        // it see the new resources; loadGifs then decodes new frames for the GIF views that were
        // only paused.
        SkinManager.getInstance().reloadSkin(mContext);

        refreshMicView();
        refreshToastView();

        if (bottomGifView != null) {
            bottomGifView.pause();
            bottomGifView.reloadSettings();
        }
        if (topGifView != null) {
            topGifView.pause();
            topGifView.reloadSettings();
        }
        loadGifs();
    }

    /**
     * TopGif and BottomGif each have a stored remaining count for the screen skin. When a count is
     * positive, the mic view exists and the GIF view reports a non-empty file path, that path is
     * queued and the count is saved one lower. A count of 3 is saved as 2, so after three loads
     * that GIF is no longer queued. Slot 0 of the path array is top and slot 1 is bottom.
     */
    final void loadGifs() {
        final int gifTopCount = SkinManager.getGifCount(mContext, SkinManager.getScreenSkinName(voiceFrom), "TopGif");
        final int gifBottomCount = SkinManager.getGifCount(mContext, SkinManager.getScreenSkinName(voiceFrom), "BottomGif");
        AppLogger.v("MicrophoneController", "showGifView gifTopCount = " +  gifTopCount + "；gifBottomCount = " + gifBottomCount);
        String[] pathArray = new String[] {"", ""};
        if(gifTopCount > 0) {
            if (micView != null) {
                ensureTopGifView();
                if (topGifView != null && !TextUtils.isEmpty(topGifView.getGifFilePath())){
                    pathArray[0] = topGifView.getGifFilePath();
                    SkinManager.saveGifCount(mContext, SkinManager.getScreenSkinName(voiceFrom), "TopGif", gifTopCount - 1);
                }
            }
        }

        if(gifBottomCount > 0) {
            if (micView != null) {
                ensureBottomGifView();
                if (bottomGifView != null && !TextUtils.isEmpty(bottomGifView.getGifFilePath())) {
                    pathArray[1] = bottomGifView.getGifFilePath();
                    SkinManager.saveGifCount(mContext, SkinManager.getScreenSkinName(voiceFrom), "BottomGif", gifBottomCount - 1);
                }
            }
        }
        // A decode task starts only when at least one path was found.
        if (!TextUtils.isEmpty(pathArray[0]) || !TextUtils.isEmpty(pathArray[1])) {
            gifDecodeTask = new GifDecodeTask(this);
            gifDecodeTask.execute(pathArray);
        }
    }

    /**
     * Creates the top GIF view once, set to the current skin's TopGif path, and lays it over the
     * whole mic view; a view that has lost its parent is added again without being rebuilt.
     */
    private void ensureTopGifView() {
        if (topGifView == null) {
            topGifView = new GifView(mContext);
            topGifView.setVoiceFrom(SkinManager.getScreenSkinName(voiceFrom));
            topGifView.appendSkinPath("TopGif");
            topGifView.reloadSettings();
            micView.addView(topGifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (topGifView.getParent() == null) {
            micView.addView(topGifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The bottom GIF goes into the mic view's GIF container; when that container is null, the view
     * is created but left unattached.
     */
    private void ensureBottomGifView() {
        if (bottomGifView == null) {
            bottomGifView = new GifView(mContext);
            bottomGifView.setVoiceFrom(SkinManager.getScreenSkinName(voiceFrom));
            bottomGifView.appendSkinPath("BottomGif");
            bottomGifView.reloadSettings();
        }
        FrameLayout gifContainer = micView.getGifContainer();
        if (bottomGifView.getParent() == null && gifContainer != null) {
            gifContainer.addView(bottomGifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Cancels any pending decode and detaches each GIF view only from the parent it is expected to
     * have. It then pauses and destroys the view and nulls the field, so the ensure methods build
     * new ones.
     */
    public void releaseGifViews() {
        /* cancel task if needed */
        if(gifDecodeTask != null && !gifDecodeTask.isCancelled()) {
            gifDecodeTask.cancel(true);
        }

        /* release gif views */
        if (topGifView != null) {
            if (micView != null && topGifView.getParent() == micView) {
                micView.removeView(topGifView);
            }
            topGifView.pause();;
            topGifView.onDestroy();
            topGifView = null;
        }

        if (bottomGifView != null) {
            if (micView != null && bottomGifView.getParent() != null) {
                FrameLayout gifContainer = micView.getGifContainer();
                if(gifContainer != null && bottomGifView.getParent() == gifContainer) {
                    gifContainer.removeView(bottomGifView);
                }
            }
            bottomGifView.pause();;
            bottomGifView.onDestroy();
            bottomGifView = null;
        }
    }

    /**
     * Runs once per showing: it switches SkinManager to the screen skin for voiceFrom, refreshes
     * the button and toast, and then loads the GIFs.
     */
    private void changeSkinAndShowGif() {
        AppLogger.v("MicrophoneController", "changeSkinAndShowGif mHasChangeSkinWhenShow = " + skinChangedWhenShow);
        if (!skinChangedWhenShow) {
            skinChangedWhenShow = true;

            /* change skin when first self shown */
            AppLogger.v("MicrophoneController", "changeSkinAndShowGif change skin");
            SkinManager.getInstance().setScreenSkin(mContext, SkinManager.getScreenSkinName(voiceFrom));
            refreshMicView();
            refreshToastView();

            loadGifs();
        }
    }

    /**
     * One MicMessageHandler instance serves both subscribed codes; registrations are keyed by this
     * controller, which is the key unregister uses.
     */
    private void registerMessageListener() {
        final MicMessageHandler messageHandler = new MicMessageHandler(BaseMicController.this);
        MessageDispatcher.getInstance().register(this, messageHandler, 1556);

        MessageDispatcher.getInstance().register(this, messageHandler, 1543);
        AppLogger.debug("MicrophoneController", "注册了接收消息中心的通知");
    }

    private void unregisterMessageListener() {
        MessageDispatcher.getInstance().unregister(this);
    }

    /**
     * Async task to load gif's into the memory
     */
    private static class GifDecodeTask extends AsyncTask<String, Void, Movie[]> {

        /**
         * Weak, so a pending decode does not keep the controller and its views alive; applyMovies
         * does nothing once the controller has been collected.
         */
        private WeakReference<BaseMicController> controllerRef;

        /**
         * doInBackground runs off the main thread, while onPostExecute runs on the main thread,
         * where the movies are set on the views.
         */
        @Override
        protected Movie[] doInBackground(String... paths) {
            return decodeMovies(paths);
        }

        @Override
        protected void onPostExecute(Movie[] result) {
            applyMovies(result);
        }

        public GifDecodeTask(BaseMicController micController) {
            controllerRef = new WeakReference<BaseMicController>(micController);
        }

        /**
         * Expects the two-slot array from loadGifs; fewer than two paths yields null, which
         * applyMovies ignores, and an empty slot stays null.
         */
        protected Movie[] decodeMovies(String... paths) {
            if (paths.length < 2) {
                return null;
            }

            Movie[] movies = new Movie[2];
            for (int i = 0; i < 2; i++) {
                if (paths[i] == null || TextUtils.isEmpty(paths[i])) {
                    movies[i] = null;
                } else {
                    // A null result from decodeFile stays null; only a decoded movie with a
                    // non-positive duration gets the stream retry.
                    Movie movie = Movie.decodeFile(paths[i]);

                    // 时长无效时改用文件流重新解码
                    if(movie != null && movie.duration() <= 0) {
                        movie = decodeGifFile(paths[i]);
                    }
                    movies[i] = movie;
                }
            }
            return movies;
        }

        protected void applyMovies(Movie[] movies) {
            BaseMicController micController = controllerRef.get();
            if(micController != null){
                if(movies == null) {
                    return;
                }

                // The views may have been released while decoding, so each movie is applied only
                // to a view that still exists; a null slot leaves its view untouched.
                if(micController.topGifView != null  && movies[0] != null){
                    micController.topGifView.setMovie(movies[0]);
                    micController.topGifView.resume();
                }
                if(micController.bottomGifView != null  && movies[1] != null){
                    micController.bottomGifView.setMovie(movies[1]);
                    micController.bottomGifView.resume();
                }
            }
        }

        /**
         * 通过文件路径对 GIF 文件进行解码。
         */
        private Movie decodeGifFile(final String gifFilePath) {
            // Returns null when the file is missing or cannot be opened.
            Movie movie = null;
            File gifFile = new File(gifFilePath);
            if(gifFile != null && gifFile.exists()) {
                BufferedInputStream bis = null;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(gifFile);
                    if(fis != null) {
                        bis = new BufferedInputStream(fis);
                        if(bis != null) {
                            // Marks the stream start with a read limit of 1 << 18 = 262144 bytes,
                            // so the decoder can reset to the beginning as long as it has not read
                            // past that limit.
                            bis.mark(1 << 18);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if(bis != null) {
                    movie = Movie.decodeStream(bis);
                }

                // Both streams are closed, the buffered one first; close errors are only printed.
                try {
                    if(bis != null) {
                        bis.close();
                    }

                    if(fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return movie;
        }
    }
}
