/*
 * Shows one bookshelf entry as a list row and switches which of its controls are visible as the
 * book's download and segmenting state changes. setData copies texts, cover URL, ids and progress
 * from a NovelBookShelfItemInfo, then switchUIState maps the download and segment states to a
 * bitmask, and setMode shows or hides the eight views in clickableViews by that mask. The mode
 * field keeps the last mask, so setShowCheckBox can cover it with the plain layout during
 * selection and put it back afterwards. Taps and long presses on the row go to the SelectListener,
 * which must be set before the row is touched.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.discovery.novel.view.NovelTemplateImageCover;
import com.baidu.searchbox.story.ChapterFileUtils;
import com.baidu.searchbox.ui.DownloadCheckBox;
import com.baidu.searchbox.ui.DrawableUtils;

public class NovelBookShelfItemView extends RelativeLayout implements
        View.OnClickListener, View.OnLongClickListener {

    // debuggable
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;

    // 封面image
    private NovelTemplateImageCover coverImage;

    /**
     * Same object as this, because inflate attaches the layout to this view and returns it.
     */
    private ViewGroup rootView;

    // 书名text
    private TextView lineOne;

    // 最新text
    private TextView lineTwo;

    // 最新content
    private TextView lineTwoContent;

    // 第三行text
    private TextView lineThree;

    private TextView lineFour;

    private TextView newBadge;

    // 下载状态与分段状态
    private int downloadState = 0;
    /**
     * Segment state from the item's getLocalState; it is only read when downloadState is 0 and
     * downloadId is positive.
     */
    private int segmentState;

    private View checkboxLayout;
    private DownloadCheckBox checkBox;

    /**
     * Order matters: index i is tested against bit 7 - i of a mode mask, so lineOne is bit 7 and
     * retryButton is bit 0.
     */
    private View[] clickableViews;

    private ProgressBar mProgressBar;
    private TextView pauseButton;
    private TextView resumeButton;
    private TextView cancelButton;
    private TextView retryButton;
    private TextView offlineMark;
    /**
     * Last mask chosen by switchUIState; it starts as the plain layout.
     */
    private int mode = MODE_NORMAL;
    private SelectListener selectListener;
    DownloadControlListener downloadListener;
    long gid;
    private long downloadId;
    private boolean offline;
    private int progress;
    private boolean clickable = true;

    // 每一位对应 clickableViews 中的一个 view，最高位对应第一个
    private static final int MODE_NORMAL = 1 << 8
            | 1 << 7 // lineOne
            | 1 << 5; // lineThree

    /**
     * Shows the progress bar and lineThree and hides lineOne; bit 8 sits above the eight bits
     * setMode tests, so in every mask it changes the number but not what is visible.
     */
    private static final int MODE_SEGMENT_UPDATING = 1 << 8
            | 1 << 6 // mProgressBar
            | 1 << 5; // lineThree

    /**
     * Progress bar, lineThree, lineFour and cancelButton; 1 << 1 lands on index 6, the cancel
     * button, and the sum is 256 + 64 + 32 + 16 + 2 = 370.
     */
    private static final int MODE_DOWNLOADING_NORMAL = 1 << 8
            | 1 << 6 // mProgressBar
            | 1 << 5 // lineThree
            | 1 << 4 // lineFour
            | 1 << 1; // cancelButton

    /**
     * Adds retryButton, bit 0 and the last index, giving 371.
     */
    private static final int MODE_DOWNLOADING_FAIL = 1 << 0 // retryButton
            | MODE_DOWNLOADING_NORMAL;

    public NovelBookShelfItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NovelBookShelfItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NovelBookShelfItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Field initialisers run before the constructor body calls init, so both listeners already
     * exist when init attaches them to the buttons.
     */
    private View.OnClickListener buttonClickListener = new PrimaryActionClickListener(this);
    private View.OnClickListener cancelClickListener = new SecondaryActionClickListener(this);

    private void init(Context context) {

        // Passing this with attachToRoot true makes inflate return this view, so the click
        // listeners below fire for taps anywhere on the row.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.novel_bookshelf_item_layout, this, true);

        coverImage = (NovelTemplateImageCover) rootView.findViewById(R.id.novel_cover);
        coverImage.setInnerDefaultImage(DrawableUtils.getStubDrawable(getContext()));
        lineOne = (TextView) rootView.findViewById(R.id.novel_line_one);
        lineTwo = (TextView) rootView.findViewById(R.id.novel_line_two);
        lineTwoContent = (TextView) rootView.findViewById(R.id.novel_line_two_content);
        lineThree = (TextView) rootView.findViewById(R.id.novel_line_three);
        lineFour = (TextView) rootView.findViewById(R.id.novel_line_four);
        newBadge = (TextView) rootView.findViewById(R.id.novel_new);

        checkboxLayout = rootView.findViewById(R.id.checkbox_layout);
        checkBox = (DownloadCheckBox) rootView.findViewById(R.id.checkbox);

        offlineMark = (TextView) rootView.findViewById(R.id.offline_mark);

        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.downloading_progressbar);
        pauseButton = (TextView) rootView.findViewById(R.id.pause_btn);
        resumeButton = (TextView) rootView.findViewById(R.id.resume_btn);
        retryButton = (TextView) rootView.findViewById(R.id.retry_btn);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel_btn);

        // 暂停下载
        pauseButton.setOnClickListener(buttonClickListener);
        retryButton.setOnClickListener(buttonClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        resumeButton.setOnClickListener(buttonClickListener);

        setBackgroundResource(R.drawable.novel_item_button_selector);
        // Order must match the bit layout of the MODE_ constants; inserting or moving a view
        // shifts the meaning of every mask.
        clickableViews = new View[] {
                lineOne, mProgressBar, lineThree, lineFour, pauseButton, resumeButton, cancelButton, retryButton
        };
    }

    public long getGid() {
        return gid;
    }

    public void setNew(boolean b) {
        newBadge.setVisibility(b ? VISIBLE : GONE);
    }

    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    /**
     * Entering selection mode shows the plain layout and resets the status texts, but only the
     * views change. The mode field keeps its value, so hiding the checkbox again calls
     * setMode(mode) to bring back the download controls.
     */
    public void setShowCheckBox(boolean show) {
        checkboxLayout.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            if (mode != MODE_NORMAL) {
                setMode(MODE_NORMAL);
                lineTwo.setText(R.string.novel_newest);
                lineThree.setText(R.string.novel_no_updatetime);
                lineFour.setText("");
            }
        } else {
            if (mode != MODE_NORMAL) {
                setMode(mode);
            }
        }

        if (show) {
            // The offline mark is hidden while selecting; hiding the checkbox does not show it
            // again, only the next setData does.
            offlineMark.setVisibility(GONE);
        }
    }

    public void setCheckBoxSelected(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * A null line field keeps whatever text the view already had, so a reused view shows old text
     * unless clear was called first. The ids are stored before switchUIState runs, because it
     * reads downloadId.
     */
    public void setData(final NovelBookShelfItemInfo item) {

        long gid = item.getGid();

        String url = item.getUrl();
        String line1 = item.getLineOne();
        String line2 = item.getLineTwo();
        String line3 = item.getLineThree();
        String line4 = item.getLineFour();
        downloadState = item.getDownloadStatus();
        segmentState = item.getLocalState();
        downloadListener = item.getListener();
        if (DEBUG) {
            if (gid > 0 && url != null) {
                Log.i("NovelBookShelfItemView", "gid = " +
                        gid + "   corverurl = " + url);
            }
        }

        // For a null or empty URL the cover is also reset after the URL is set.
        coverImage.setImageUrl(url);
        if (TextUtils.isEmpty(url)) {
            coverImage.reset();
        }

        if (line1 != null) {
            // Titles longer than eight characters are cut, so a ten-character title keeps its
            // first eight characters plus an ellipsis.
            lineOne.setText(ellipsize(line1, 8));
        }

        if (line2 != null) {
            lineTwo.setText(R.string.novel_newest);
            lineTwoContent.setText(line2);
        }

        if (line3 != null) {
            lineThree.setText(line3);
        }

        if (line4 != null) {
            lineFour.setText(line4);
        }

        setNew(item.getNeedFloat());

        this.gid = item.getGid();
        this.downloadId = item.getDownloadId();
        this.offline = item.isShowOfflineMark();
        offlineMark.setVisibility(offline ? VISIBLE : GONE);
        progress = item.getDownloadProgress();
        // A progress of -1 is drawn as 0, while the field keeps -1.
        mProgressBar.setProgress(progress == -1 ? 0 : progress);
        switchUIState(downloadState, segmentState);
    }

    /**
     * ds selects the layout, and ss is only read when ds is 0 and downloadId is positive. Active
     * download states 1, 2 and 3 use the downloading background and disable the row, and a
     * disabled view does not call its click or long-click listeners. An unknown ds picks the
     * normal mask but leaves the background and enabled state as they were.
     */
    public void switchUIState(int ds, int ss) {
        switch (ds) {
            case 1: // STATUS_RUNNING
                ChapterFileUtils.logDiff("NovelBookShelfItemView", "switchUIState", " Download  STATUS_RUNNING ");
                mode = MODE_DOWNLOADING_NORMAL;
                setBackgroundResource(R.drawable.novel_downloading_item_bg);
                setEnabled(false);
                break;
            case 0: // STATUS_SUCCESS，可能是老版的文件
                // Without a download id the segment state is ignored and the row is plain.
                if (downloadId > 0) {
                    // An ss other than -1, 1, 2, 3 or 4 matches no case, so mode, background and
                    // enabled state stay as the previous call left them; for example, ss 0 keeps
                    // whatever layout was shown before.
                    switch (ss) {
                        case -1: // STATUS_SEGMENT_FAIL
                            ChapterFileUtils.logDiff("NovelBookShelfItemView", "switchUIState", " Download  STATUS_SUCCESS seg STATUS_SEGMENT_FAIL");
                            mode = MODE_NORMAL;
                            setBackgroundResource(R.drawable.novel_item_button_selector);
                            setEnabled(true);
                            break;
                        case 1: // STATUS_SEGMENT_INIT
                        case 2:
                        case 3:
                            ChapterFileUtils.logDiff("NovelBookShelfItemView", "switchUIState", " Download  STATUS_SUCCESS seg STATUS_SEGMENT_INIT");
                            mode = MODE_SEGMENT_UPDATING;
                            // 给初始化的progress一个100%的初值
                            progress = 100;
                            mProgressBar.setProgress(progress == -1 ? 0 : progress);
                            setBackgroundResource(R.drawable.novel_downloading_item_bg);
                            setEnabled(false);
                            break;
                        case 4: // STATUS_SEGMENT_SUCCESS
                            ChapterFileUtils.logDiff("NovelBookShelfItemView", "switchUIState", " Download  STATUS_SUCCESS seg STATUS_SEGMENT_SUCCESS");
                            mode = MODE_NORMAL;
                            setBackgroundResource(R.drawable.novel_item_button_selector);
                            setEnabled(true);
                            break;
                    }
                    setMode(mode);
                    return;
                } else {
                    ChapterFileUtils.logDiff("NovelBookShelfItemView", "switchUIState", " Download  STATUS_SUCCESS \u8001\u7248\u6587\u4ef6");
                    mode = MODE_NORMAL;
                    setBackgroundResource(R.drawable.novel_item_button_selector);
                    setEnabled(true);
                }
                break;
            case 2: // STATUS_PAUSE
                ChapterFileUtils.logDiff("NovelBookShelfItemView", "switchUIState", " Download  STATUS_PAUSE ");
                // Paused adds the resume button, bit 2 at index 5, to the downloading layout: 370
                // | 4 = 374.
                mode = MODE_DOWNLOADING_NORMAL | 1 << 2; // resumeButton
                setBackgroundResource(R.drawable.novel_downloading_item_bg);
                setEnabled(false);
                break;
            case 3: // STATUS_FAIL
                ChapterFileUtils.logDiff("NovelBookShelfItemView", "switchUIState", " Download  STATUS_FAIL ");
                mode = MODE_DOWNLOADING_FAIL;
                setBackgroundResource(R.drawable.novel_downloading_item_bg);
                setEnabled(false);
                break;
            default:
                mode = MODE_NORMAL;
                break;
        }
        setMode(mode);
    }

    /**
     * Walks the views from bit 7 down. For MODE_NORMAL (256 | 128 | 32), index 0 tests 128 and
     * index 2 tests 32, so only lineOne and lineThree stay visible and the other six are GONE. The
     * parameter shadows the field, so callers can show a mask without storing it.
     */
    private void setMode(int mode) {
        final int count = clickableViews.length;
        final int base = 1 << (count - 1);

        for (int i = 0; i < count; ++i) {
            View v = clickableViews[i];
            if ((base >> i & mode) == 0) {
                v.setVisibility(GONE);
            } else {
                v.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Null or empty input becomes an empty string. Otherwise, text over max characters keeps its
     * first max characters, trimmed, plus an ellipsis; for example, "ABCDEFG HIJ" with max 8 cuts
     * to "ABCDEFG " and yields "ABCDEFG…".
     */
    private static String ellipsize(String text, int max) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else if (text.length() > max) {
            return text.substring(0, max).trim() + "…";
        }
        return text;
    }

    /**
     * Clears only the texts and the new badge; the cover, mode and progress keep their values.
     */
    public void clear() {
        lineOne.setText(null);
        lineTwo.setText(null);
        lineTwoContent.setText(null);
        lineThree.setText(null);
        lineFour.setText(null);
        setNew(false);
    }

    public void setLineThree(String line3) {
        this.lineThree.setText(line3);
    }

    /**
     * isShown is false when the bar or an ancestor is not visible, so updates that arrive while
     * the bar is hidden are dropped until setData sets the bar again from the item.
     */
    public void setProgress(int progress) {
        if (mProgressBar != null && mProgressBar.isShown()) {
            mProgressBar.setProgress(progress);
        }
    }

    public void setLineFour(String line4) {
        this.lineFour.setText(line4);
    }

    public long getDownloadId() {
        return downloadId;
    }

    @Override
    public boolean onLongClick(View v) {
        // With the checkbox hidden this passes true, which the listener receives as both checked
        // and isFromLongClick; with the checkbox shown, it is an ordinary toggle.
        toggleCheckBox(!checkBox.isShown());
        return true;
    }

    @Override
    public void onClick(View v) {
        // A tap on the row lands here; while the checkbox is visible the tap toggles selection
        // instead of opening the book.
        if (v == rootView) {
            if (checkboxLayout.isShown()) {
                toggleCheckBox(false);
            } else {
                selectListener.onItemOpen(gid);
            }
        } else if (v == checkboxLayout) {
            toggleCheckBox(false);
        }
    }

    /**
     * Always flips the box, but when forced it reports checked as true even if the flip left the
     * box unchecked; isFromLongClick carries the same flag.
     */
    private void toggleCheckBox(boolean forceChecked) {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        selectListener.onItemChecked(gid, downloadId, forceChecked || checkBox.isChecked(), forceChecked);
    }

    /**
     * Receives the row's selection and open events; gid and downloadId come from the last setData.
     */
    public interface SelectListener {
        public void onItemChecked(long gid, long downloadId, boolean checked, boolean isFromLongClick);

        public void onItemOpen(long gid);
    }

    /**
     * Download control callbacks keyed by download id; the row stores the item's instance in
     * downloadListener.
     */
    public interface DownloadControlListener {
        public void onPauseRequest(long downloadId);

        public void onCancelRequest(long downloadId);
    }

}
