/*
 * Lays out related-picture cards in a grid, two columns in portrait and three in landscape, and
 * runs a five-second countdown overlay that opens the first item unless stopped. onMeasure sizes
 * every cell from the smaller screen side, gets child views from the adapter and adds them;
 * onLayout then places them by index. setCountdownActive drives the mask views, the pulsing
 * background animator and PlayCountDownTimer together. The mask views are looked up lazily by id,
 * so they must be descendants of this view before isMaskShown or setMaskedVisibility runs.
 */
package com.baidu.searchbox.discovery.picture;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.discovery.picture.utils.PictureDataLoader;
import com.baidu.searchbox.feed.model.ImageTitleCard;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

public class RelativeAlbumView extends ViewGroup {

    private BaseAdapter adapter;
    private DataSetObserver mDataSetObserver;
    /**
     * Set by AlbumDataObserver; while true, onMeasure asks the adapter for every child again
     * instead of reusing the one already present.
     */
    boolean dataChanged = false;
    // feed流中的卡片数据资源
    private ArrayList<ImageTitleCard> feedItems;

    /**
     * Column gap here and row gap below, both read from dimension resources in init and truncated
     * to whole pixels.
     */
    int horizontalSpace;
    int verticalSpace;
    // 图片宽度为控件最小宽度的一半
    int itemWidth;
    /**
     * Image height (width / 1.5) plus the caption height; computed in onMeasure and used by
     * onLayout.
     */
    int itemHeight;
    private int imageHeight;
    private int textViewHeight;

    /**
     * paddingRight mirrors paddingLeft, and paddingTop keeps its default of 0 here.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;

    /**
     * Replaced each time the countdown is activated; cancelled on deactivation and when the view
     * leaves the window.
     */
    private PlayCountDownTimer countDownTimer = null;

    private View maskStrokeView;
    private View maskImageView;
    private TextView mTextView;
    private View stopView;
    /**
     * Created on the first updateMaskAnimation call and reused after that.
     */
    private ValueAnimator maskAnimator = null;

    private Context mContext;

    public RelativeAlbumView(Context context, PictureDataLoader dataLoader) {
        this(context, null, dataLoader);
    }

    public RelativeAlbumView(Context context, AttributeSet attrs, PictureDataLoader dataLoader) {
        this(context, attrs, 0, dataLoader);
    }

    /**
     * Every constructor ends here; init builds a PictureRelativeAdapter from the loader's related
     * pictures without registering a data observer, which only setAdapter does.
     */
    public RelativeAlbumView(Context context, AttributeSet attrs, int defStyle, PictureDataLoader dataLoader) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context, dataLoader);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no adapter or no items the view measures 0 by 0 and adds no children.
        int measureWidth = 0;
        int measeureHeight = 0;
        int rows = 0;
        if (adapter != null && adapter.getCount() != 0) {
            int displayWidth = ScreenUtils.getDisplayWidth(getContext());
            int height = ScreenUtils.getDisplayHeight(getContext());
            int minLen = Math.min(height, displayWidth);
            // Cell width is half of what remains of the smaller screen side after both paddings
            // and one gap, so cells stay the same size in both orientations; e.g. min side 1080,
            // padding 30 + 30 and gap 20 give (1080 - 80) / 2 = 500.
            int width = (minLen - paddingLeft - paddingRight - horizontalSpace) / 2;
            itemWidth = width;
            // Keeps a 3:2 image and adds the caption: width 500 gives (int) 333.3 = 333 plus
            // textViewHeight.
            itemHeight = (int) (width / 1.5) + textViewHeight;
            imageHeight = itemHeight - textViewHeight;
            boolean isPor = true;
            int num = 2;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPor = false;
                num = 3;
            }
            // Rows round up: 5 items at 2 per row give 5 / 2 + 1 = 3 rows.
            rows = adapter.getCount() / num + ((adapter.getCount() % num == 0) ? 0 : 1);

            // Portrait takes the full display width; landscape is exactly three cells, two gaps
            // and the side paddings. In both cases height is the rows of cells plus the gaps
            // between them.
            if (isPor) {
                measureWidth = displayWidth;
                measeureHeight = itemHeight * rows + (rows - 1) * verticalSpace;
            } else {
                measureWidth = width * 3 + 2 * horizontalSpace + paddingLeft + paddingRight;
                measeureHeight = itemHeight * rows + (rows - 1) * verticalSpace;
            }
            ((PictureRelativeAdapter)adapter).setItemSize(width, imageHeight);
            // 控制图片宽比 3:2
            int childCount = adapter.getCount();
            // Child i is taken to be adapter item i; a missing child, or any child while
            // dataChanged is set, comes from adapter.getView with the old view passed for reuse.
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                if (view == null || dataChanged) {
                    view = adapter.getView(i, view, this);
                    view.setFocusable(true);
                    view.setClickable(true);
                }
                if (view != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    // Each child is measured exactly at cell size. It is added only if it has no
                    // parent, so a reused child is not added twice, and addViewInLayout appends it
                    // without requesting another layout.
                    view.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                    if (view.getParent() == null) {
                        addViewInLayout(view, -1, params, true);
                    }
                }
            }
        }
        setMeasuredDimension(measureWidth, measeureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Relies on itemWidth and itemHeight from the latest onMeasure.
        if (adapter != null){
            int cn = adapter.getCount();
            boolean isPor = true;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPor = false;
            }
            // Column is i % 2 (or i % 3 in landscape) and row is i / 2 (or i / 3); e.g. in
            // landscape item 4 sits at column 1, row 1, so left = paddingLeft + itemWidth +
            // horizontalSpace.
            for (int i = 0; i < cn; i++) {
                View view = getChildAt(i);
                int cl= 0;
                int ct = 0;
                if (isPor) {
                    cl = paddingLeft + (i % 2) * (itemWidth + horizontalSpace);
                    ct = paddingTop + (i / 2) * (itemHeight + verticalSpace);
                } else {
                    cl = paddingLeft + (i % 3) * (itemWidth + horizontalSpace);
                    ct = paddingTop + (i / 3) * (itemHeight + verticalSpace);
                }
                if (view != null) {
                    view.layout(cl, ct, cl + itemWidth,ct + itemHeight);
                }
            }
        }
    }

    private void init(Context context, PictureDataLoader dataLoader) {
        horizontalSpace = (int) context.getResources().getDimension(R.dimen.relative_album_horizontal_space);
        verticalSpace  = (int) context.getResources().getDimension(R.dimen.relative_album_vertical_space);
        paddingLeft  = (int) context.getResources().getDimension(R.dimen.relative_album_padding_left);
        paddingRight = paddingLeft;
        textViewHeight = (int)context.getResources().getDimension(R.dimen.relative_album_textview_height);
        // Uses mContext, which the constructor assigns before calling init.
        adapter = new PictureRelativeAdapter(mContext, dataLoader.getRelatedPictures());
    }

    /**
     * set View Adapter
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter can
        // set dataChanged. The new adapter must be a PictureRelativeAdapter, because onMeasure and
        // setContextId cast it; null leaves the grid measuring empty.
        if (this.adapter != null && mDataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(mDataSetObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            mDataSetObserver = new AlbumDataObserver(this);
            this.adapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    /**
     * data binding
     * @param list
     */
    public void setData(ArrayList<ImageTitleCard> list) {
        // notifyDataSetChanged reaches any observer registered by setAdapter, which flags
        // dataChanged so the next measure rebuilds the children.
        feedItems = list;
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public void setContextId(String contextId) {
        // Ignored when there is no adapter.
        if (adapter != null) {
            ((PictureRelativeAdapter)adapter).setCurrentContext(contextId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further ticks and keeps onFinish from running, which could otherwise
        // open the first item after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * screen rotate
     * @param newConfig
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // After rotation the parent is scrolled back to the origin, because the grid switches
        // between two and three columns and its height changes.
        super.onConfigurationChanged(newConfig);
        ((View)getParent()).scrollTo(0, 0);
    }

    private void initView() {
        // Each mask view is looked up once and cached; a lookup that finds nothing leaves the
        // field null and is retried on the next call.
        if (maskStrokeView == null) {
            maskStrokeView = findViewById(R.id.relative_mask_img_stroke);
        }
        if (maskImageView == null) {
            maskImageView = findViewById(R.id.relative_mask_img);
        }
        if (mTextView == null) {
            mTextView = (TextView) findViewById(R.id.relative_album_time);
        }
        if (stopView == null) {
            stopView = findViewById(R.id.relative_album_stop);
        }
    }

    /**
     * The mask image's visibility serves as the record of whether a countdown is on screen.
     */
    public boolean isMaskShown() {
        initView();
        return maskImageView.getVisibility() == VISIBLE;
    }

    /**
     * Shows or hides all four mask views together and attaches a fresh stop listener on each call,
     * replacing the previous one.
     */
    private void setMaskedVisibility (int visibility) {
        initView();
        maskStrokeView.setVisibility(visibility);
        maskImageView.setVisibility(visibility);
        mTextView.setVisibility(visibility);
        stopView.setVisibility(visibility);
        stopView.setOnClickListener(new AlbumMaskClickListener(this));
    }

    /**
     * Does nothing if the countdown text view cannot be found.
     */
    public void setCountdownActive(boolean active) {
        initView();
        if (mTextView != null) {
            updateMaskAnimation(active);
            if (active) {
                setMaskedVisibility(VISIBLE);
                // 5100 ms with 1000 ms ticks: the labels read 5100 / 1000 = 5, then 4, 3, 2 and 1,
                // because the seconds are truncated.
                countDownTimer = new PlayCountDownTimer(mTextView, 5100, 1000);
                countDownTimer.start();
            } else {
                // Must be checked before the mask is hidden below. The context must be a
                // PictureBrowseActivity for its auto play to be stopped.
                if (isMaskShown()) {
                    // 已显示正在倒计时需要即时停掉
                    PictureBrowseActivity va = (PictureBrowseActivity) getContext();
                    va.stopAutoPlay(false);
                }
                setMaskedVisibility(GONE);
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                // This cancels only a view Animation on the mask image; the ObjectAnimator is
                // ended separately in updateMaskAnimation.
                if(maskImageView.getAnimation()!= null){
                    maskImageView.getAnimation().cancel();
                }
            }
        }
    }

    /**
     * Updates the countdown label every tick and, when time runs out with the label still visible,
     * opens the first related item with a play flag added to its intent.
     */
    class PlayCountDownTimer extends CountDownTimer {

        private TextView mTextView;

        public PlayCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTextView = textView;
            // Showing the mask and the initial 5 here makes the label correct before the first
            // tick.
            setMaskedVisibility(VISIBLE);
            mTextView.setText(String.format(getResources().getString(R.string.pic_play_time), 5));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 3999 ms left shows 3.
            mTextView.setText(String.format(getResources().getString(R.string.pic_play_time), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Nothing is done once the hosting PictureBrowseActivity is finishing.
            if (mContext == null || !((PictureBrowseActivity)mContext).isFinishing()) {
                // An invisible label means the countdown was already stopped, so the first item is
                // not opened.
                if (mTextView.getVisibility() == VISIBLE) {
                    // 在该处处理异常，捕获adapter==null的情况
                    if (adapter != null && adapter.getItem(0) != null && adapter.getItem(0) instanceof ImageTitleCard) {
                        // setCountdownActive(false) runs first, which stops auto play, hides the
                        // mask and cancels this timer. The item's cmd JSON holds an intent URI
                        // under "intent"; it is parsed, given key_play true, serialised back into
                        // the JSON and passed to Utility.invokeCommand.
                        try {
                            setCountdownActive(false);
                            ImageTitleCard ica = (ImageTitleCard)adapter.getItem(0);
                            JSONObject extObj = new JSONObject(ica.cmd);
                            Intent toutiaoIntent = Intent.parseUri(extObj.getString("intent"), Intent.URI_INTENT_SCHEME);
                            toutiaoIntent.putExtra("key_play", true);
                            extObj.put("intent", toutiaoIntent.toUri(Intent.URI_INTENT_SCHEME));
                            Utility.invokeCommand(mContext, extObj.toString());
                            ((PictureRelativeAdapter) adapter).reportItemClick(ica);
                        } catch (Exception e) {
                            // Any failure while parsing or invoking the command shows the failure
                            // toast instead.
                            Toast.makeText(mContext, R.string.picture_browse_relative_failed, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.picture_browse_relative_failed, Toast.LENGTH_SHORT).show();
                    }
                    // Runs on success and on failure.
                    setMaskedVisibility(GONE);
                }
                mTextView = null;
            }
        }
    }

    /**
     * Pulses the mask background between two colours, 1000 ms per pass and reversing, with 5
     * repeats, which makes 6 passes or about 6 s. The first call creates and starts it whatever r
     * is; later calls restart it for true and end it for false.
     */
    private void updateMaskAnimation(boolean r) {
        if (maskAnimator == null) {
            maskAnimator = ObjectAnimator.ofInt(maskImageView, "backgroundColor", 0x7f000000, 0xcc000000);
            maskAnimator.setDuration(1000);
            maskAnimator.setEvaluator(new ArgbEvaluator());
            maskAnimator.setRepeatCount(5);
            maskAnimator.setRepeatMode(ValueAnimator.REVERSE);
            maskAnimator.start();
        } else if(r){
            maskAnimator.end();
            maskAnimator.start();
        }else{
            maskAnimator.end();
        }
    }
}
