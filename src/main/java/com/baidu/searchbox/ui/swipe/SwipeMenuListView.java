/*
 * Wraps each adapter row in a RowLayout that lays the row's content at full width and puts the
 * menu buttons just past its right edge, so scrolling the row horizontally reveals the menu. On a
 * down event the list records the start point and the touched row, and closes any other row that
 * is open. onTouchEvent then claims a mostly horizontal move past the touch slop as a swipe, drags
 * the row, and on release snaps it fully open or shut. mOpenRow is shared between this touch
 * handling and each row's close().
 */
package com.baidu.searchbox.ui.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A list whose rows slide left to show a menu of buttons made by the {@link SwipeMenuCreator}.
 * A tap on a button tells the {@link OnMenuItemClickListener} and closes the menu.
 */
public class SwipeMenuListView extends ListView {

    /** Told which button of which row's menu was tapped; true keeps the menu open. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Called in each getView to fill that row's new menu; when it is null the menus stay empty and
     * those rows cannot be swiped.
     */
    private SwipeMenuCreator mMenuCreator;

    /**
     * Package-private so each row's button click handler can read it; when it is null, every tap
     * closes the menu.
     */
    OnMenuItemClickListener mMenuItemClickListener;

    /**
     * Minimum horizontal travel, in pixels, before a move counts as a swipe.
     */
    private final int mTouchSlop;

    private float mDownX;

    private float mDownY;

    /**
     * Row under the last down event; null when the touch hit no RowLayout, which disables swiping
     * for that gesture.
     */
    private RowLayout mTouchRow;

    /**
     * Row left open by the last swipe; its close() clears this.
     */
    private RowLayout mOpenRow;

    /**
     * True once the current gesture is claimed as a horizontal swipe, until up or cancel.
     */
    private boolean mSwiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped so that getView returns RowLayouts; a null adapter is passed on
        // unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** A row: the adapter's view with the menu buttons to its right, scrolled into sight. */
    private final class RowLayout extends LinearLayout {
        final View content;
        final LinearLayout menuView;
        final int position;

        RowLayout(Context context, View content, SwipeMenu menu, int position) {
            super(context);
            this.content = content;
            this.position = position;
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
            // Buttons are added in menu order, so the index given to the click listener matches
            // the item's place in the menu.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(createItemView(context, menu, menu.getMenuItems().get(i), i));
            }
            addView(content);
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private View createItemView(Context context, final SwipeMenu menu, SwipeMenuItem item, final int index) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitle());
            view.setTextColor(item.getTitleColor());
            // A size of zero or less, the default, keeps the TextView's own text size.
            if (item.getTitleSize() > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTitleSize());
            }
            // The background wins over the icon: the icon is used as the button's background only
            // when no background is set, and it is not drawn beside the title.
            if (item.getBackground() != null) {
                view.setBackgroundDrawable(item.getBackground());
            } else if (item.getIcon() != null) {
                view.setBackgroundDrawable(item.getIcon());
            }
            view.setLayoutParams(new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener keepOpen is false, so the menu closes after any tap.
                    boolean keepOpen = mMenuItemClickListener != null
                            && mMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        // This resolves to RowLayout's own close(), which also clears mOpenRow
                        // when this row is the open one.
                        close();
                    }
                }
            });
            return view;
        }

        int menuWidth() {
            // The laid-out width, so it is 0 before the first layout or when the menu has no
            // items.
            return menuView.getWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Content takes the full given width and picks its own height, and the menu is then
            // forced to that height; the row reports only the content width, so the menu lies
            // outside its bounds.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, b - t);
            // The menu sits from x = width onward, past the visible area, and shows only when the
            // row scrolls right by up to the menu width.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
        }

        void scrollMenu(int x) {
            // Clamps the scroll to the range 0 to the menu width: with a 200px menu, 250 becomes
            // 200 and -30 becomes 0.
            scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
        }

        void open() {
            scrollMenu(menuWidth());
        }

        void close() {
            scrollTo(0, 0);
            // Clears the shared record only if it points at this row, so another row's open record
            // is left alone.
            if (mOpenRow == this) {
                mOpenRow = null;
            }
        }

        boolean isOpen() {
            return getScrollX() > 0;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            // Maps the touch to an adapter position, then to a child index by subtracting the
            // first visible position.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View child = position != INVALID_POSITION ? getChildAt(position - getFirstVisiblePosition()) : null;
            // Any child that is not a RowLayout leaves mTouchRow null.
            mTouchRow = child instanceof RowLayout ? (RowLayout) child : null;
            // A down anywhere except on the open row closes that row and intercepts the gesture,
            // so the touched row's own views never receive this down.
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                mOpenRow.close();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - ev.getX();
                // A swipe starts only on a row whose laid-out menu is wider than zero, once
                // horizontal travel exceeds both the slop and the vertical travel; dx is positive
                // when the finger moves left.
                if (!mSwiping && mTouchRow != null && mTouchRow.menuWidth() > 0
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // A cancel copy of the event is fed to ListView's own handler so that it drops
                    // any press or scroll it began for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Dragging an open row starts from its full menu width: with a 200px menu,
                    // moving the finger 50px right gives dx = -50 and a scroll of 150.
                    int base = mTouchRow == mOpenRow ? mTouchRow.menuWidth() : 0;
                    mTouchRow.scrollMenu(base + (int) dx);
                    // Consuming the move keeps ListView from scrolling vertically while the row is
                    // dragged.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Snaps at half the menu: with a 200px menu, a release past 100 opens the row
                    // fully and records it as open, and anything less closes it.
                    if (mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2) {
                        mTouchRow.open();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.close();
                    }
                    // The release is consumed without reaching ListView, which already received a
                    // cancel for this gesture.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the given adapter in a row with its swipe menu. */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so the content and a new menu are built fresh on every call.
            View content = mAdapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(position);
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            return new RowLayout(parent.getContext(), content, menu, position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its change notifications reach
            // the list directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Reporting IGNORE_ITEM_VIEW_TYPE keeps ListView from handing these rows back for
            // reuse as convertView.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
