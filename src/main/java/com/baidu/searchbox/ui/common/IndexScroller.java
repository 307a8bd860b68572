/*
 * Draws a letter index strip down the right edge of a ListView and, while a finger drags on the
 * strip, a large rounded bubble in the view's centre showing the current section. Section titles
 * come from a SectionIndexer found on the adapter, either directly or wrapped in a
 * HeaderViewListAdapter. Visibility follows a four-state machine held in mState and alpha.
 * setState schedules Handler messages, and StateHandler uses them to step the fade and move
 * between states. The host view has to forward draw, onTouchEvent, onSizeChanged and
 * onDetachedFromWindow. indexRect is only set in onSizeChanged, and only once sections exist, so
 * hit tests and strip placement depend on that call.
 */
package com.baidu.searchbox.ui.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.ui.AppContextHolder;

public class IndexScroller
{
	// 0: hidden, 1: showing, 2: shown, 3: hiding
	int mState = 0;

	/**
	 * -1 means no drag is in progress and no bubble is drawn; otherwise it indexes sections.
	 */
	private int currentSection = -1;
	private boolean isDragging = false;
	ListView mListView = null;
	private SectionIndexer sectionIndexer = null;
	private String[] sections = null;
	private boolean autoHide = false;
	private Handler mHandler = new StateHandler(this);
	/**
	 * Every pixel size below is a dp value multiplied by this factor.
	 */
	private float density = ScreenUtils.getDensity(AppContextHolder.getAppContext());

	private float indexWidth;
	private float topPadding;
	private float padding;
	private RectF indexRect;
	/**
	 * Opacity of the strip, from 0 to 1, which StateHandler steps during the showing and hiding
	 * states.
	 */
	float alpha;
	private Canvas canvas;

	private int viewWidth;
	private int viewHeight;
	
	public IndexScroller(ListView listView)
	{
		this.mListView = listView;
		// setAdapter ends by calling show(), so a new scroller starts fading in at once.
		this.setAdapter(mListView.getAdapter());
		indexWidth = 30 * density;
		// Placeholder only; onSizeChanged recomputes it to centre the strip vertically.
		topPadding = 0 * density;
		padding = 5 * density;
		indexRect = new RectF();
	}

	public void draw(Canvas canvas)
	{
		this.canvas = canvas;
		if (this.canvas == null)
		{
			return;
		}

		// Nothing is drawn while hidden or when the adapter supplied no sections.
		if (mState == 0 || sections == null || sections.length <= 0)
		{
			return;
		}

		// draw current scroll section on the center of the mListView 

		if (this.currentSection >= 0)
		{
			Paint background = new Paint();
			background.setColor(0xff000000);
			background.setAlpha(96);
			background.setAntiAlias(true);
			background.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

			Paint textPaint = new Paint();
			textPaint.setColor(0xffffffff);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(50 * density);

			float sectionWidth = textPaint.measureText(this.sections[this.currentSection]);
			// The bubble is a square whose side is one line of 50 dp text plus 5 dp padding on
			// each side.
			float length = padding * 2 + textPaint.descent() - textPaint.ascent();
			// Centres that square in the view, using the size captured by onSizeChanged.
			RectF rect = new RectF((viewWidth - length) / 2, (viewHeight - length) / 2, (viewWidth - length) / 2 + length, (viewHeight - length) / 2 + length);
			canvas.drawRoundRect(rect, 5 * density, 5 * density, background);
			// The baseline sits at top + padding - ascent; ascent is negative, so the glyphs start
			// just inside the top padding.
			canvas.drawText(this.sections[this.currentSection], rect.left + (length - sectionWidth) / 2 - 1, rect.top + padding - textPaint.ascent() + 1, textPaint);
		}

		// draw section
		Paint sectionPaint = new Paint();
		sectionPaint.setColor(Color.parseColor("#666666"));
		// Only the strip fades with alpha; the drag bubble is always drawn at its fixed opacity.
		sectionPaint.setAlpha((int) (255 * alpha));
		sectionPaint.setAntiAlias(true);
		sectionPaint.setTextSize(12 * density);
		float sectionHeight = 16 * density;
		// Offset from a row's top to its baseline that centres a 12 dp text line in a 16 dp row:
		// half the spare row height plus the magnitude of the ascent.
		float tempBottomPadding = (sectionHeight - (sectionPaint.descent() - sectionPaint.ascent())) / 2 - sectionPaint.ascent();
		float sectionWidth;
		for (int i = 0; i < this.sections.length; i++)
		{
			sectionWidth = sectionPaint.measureText(this.sections[i]);
			// Row i starts i * 16 dp below indexRect.top, and x centres each title in the 30 dp
			// strip.
			canvas.drawText(this.sections[i], (indexWidth - sectionWidth) / 2 + indexRect.left, i * sectionHeight + tempBottomPadding + indexRect.top, sectionPaint);
		}

	}

	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// While hidden the scroller ignores touches, so the list handles them.
				if (mState == 0)
				{
					return false;
				}
				if (contains(ev.getX(), ev.getY()))
				{
					// Moving to the shown state cancels any pending hide message, so the strip
					// stays fully visible for the whole drag.
					setState(2);
					isDragging = true;
					currentSection = getSectionAt(ev.getY());
					// getSectionAt clamps to a valid index, so the indexer is only asked about
					// existing sections.
					int position = sectionIndexer.getPositionForSection(currentSection);
					if (position != -1)
					{
						mListView.setSelection(position);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isDragging)
				{

					// A move outside the strip keeps the last section but still consumes the event
					// while dragging.
					if (contains(ev.getX(), ev.getY()))
					{
						currentSection = getSectionAt(ev.getY());
						int position = sectionIndexer.getPositionForSection(currentSection);
						if (position != -1)
						{
							mListView.setSelection(position);
						}
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isDragging)
				{
					isDragging = false;
					currentSection = -1;
				}
				// A fade-out starts on release only when autoHide is true.
				if (mState == 2 && autoHide == true)
				{
					setState(3);
				}
				break;
			default:
				break;
		}

		return false;
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		if (this.sections != null)
		{
			this.viewWidth = w;
			this.viewHeight = h;
			// Centres the column of 16 dp rows. For example, h = 1000 px, density 2 and 26
			// sections give 26 * 32 = 832, so topPadding = 84 and the strip spans 84 to 916. With
			// more rows than fit, the value goes negative.
			this.topPadding = (h - 16 * density * sections.length) / 2;
			// The strip occupies the rightmost indexWidth pixels of the view.
			this.indexRect.set(w - this.indexWidth, this.topPadding, w, h - this.topPadding);
		}
	}

	public void show()
	{
		if (mState == 0)
		{
			setState(1);
		}
		else if (mState == 3)
		{
			// Re-entering the hiding state resets alpha to 1 and restarts the 3000 ms delay before
			// fading; the showing and shown states are left as they are.
			setState(3);
		}
	}

	public void hide()
	{
		if (mState == 2 && autoHide == true)
		{
			setState(3);
		}
	}

	public void setAdapter(Adapter adapter)
	{
		if (adapter instanceof SectionIndexer)
		{
			sectionIndexer = (SectionIndexer) (adapter);
			// The cast requires getSections to return a String[]; any other array type throws
			// ClassCastException.
			sections = (String[])sectionIndexer.getSections();
		}
		else if (adapter instanceof HeaderViewListAdapter)
		{
			ListAdapter listAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			if (listAdapter instanceof SectionIndexer)
			{
				sectionIndexer = (SectionIndexer) (listAdapter);
				sections = (String[])sectionIndexer.getSections();
			}
		}
		this.show();
	}

	final void setState(int state)
	{
		// Values outside 0 to 3 are ignored and leave the state unchanged.
		if (state >= 0 && state <= 3)
		{
			mState = state;
			switch (mState)
			{
				case 0:
					mHandler.removeMessages(0);
					break;
				case 1:
					// Fade-in starts from fully transparent, and its first step is queued with no
					// delay.
					alpha = 0f;
					sendStateMessage(0);
					break;
				case 2:
					// The shown state queues nothing; it stays until a touch release or hide()
					// moves it on.
					mHandler.removeMessages(0);
					break;
				case 3:
					alpha = 1f;
					// The hiding state keeps the strip fully opaque for 3000 ms before
					// StateHandler begins fading it.
					sendStateMessage(3000);
					break;
				default:
					break;
			}
		}
	}

	public boolean contains(float x, float y)
	{
		// Only the left edge and the vertical span are tested; any x to the right of
		// indexRect.left counts as inside.
		if (x >= indexRect.left && y >= indexRect.top && y <= indexRect.top + indexRect.height())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private int getSectionAt(float y)
	{
		// Positions above the strip, or having no sections, map to the first section.
		if (sections == null || sections.length == 0 || y < indexRect.top)
		{
			return 0;
		}
		if (y >= indexRect.bottom)
		{
			return sections.length - 1;
		}
		// Row index = offset / row height. With top 84, height 832 and 26 sections, each row is 32
		// px, so y = 200 gives 116 / 32 = 3.6, truncated to section 3.
		return (int) ((y - indexRect.top) / (indexRect.height() / sections.length));
	}

	final void sendStateMessage(long delay)
	{
		// Removing first keeps at most one pending message of what 0 at a time.
		mHandler.removeMessages(0);
		// sendEmptyMessageAtTime expects an uptimeMillis-based time, so the delay is added to that
		// clock.
		mHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
	}

	public void onDetachedFromWindow()
	{
		if (mHandler != null)
		{
			// Cancels the pending fade step so the handler does not invalidate a list that has
			// left the window.
			mHandler.removeMessages(0);
		}
	}

}
