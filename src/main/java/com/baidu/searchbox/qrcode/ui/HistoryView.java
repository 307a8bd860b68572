/*
 * Fragment view that lists saved barcode scan history and lets the user delete one entry or all of
 * them. onCreate inflates the layout, finds the list and wires the title bar. onStart reads the
 * history on a background thread, and onResume attaches an adapter built on the shared historyList
 * if none exists. Detaching saves the scroll offset, empties the list and drops the adapter, so
 * the next resume builds a fresh one. A long press shows a popup menu and the clear button opens a
 * confirmation dialog, and both act through small listener classes that call back into this view.
 */
package com.baidu.searchbox.qrcode.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.history.BarcodeControl;
import com.baidu.searchbox.qrcode.history.BarcodeInfo;
import com.baidu.searchbox.qrcode.history.HistoryListAdapter;
import com.baidu.searchbox.qrcode.ui.widget.SearchboxAlertDialog;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.baidu.searchbox.qrcode.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class HistoryView extends FragmentView {

    /**
     * Since true & x equals x, DEBUG simply mirrors BarcodeView.GLOBAL_DEBUG.
     */
    public final static boolean DEBUG = true & BarcodeView.GLOBAL_DEBUG;
    public final static String TAG = "History";
    /** max list count **/
    public static final int MAX_HISTORYLIST_COUNT = 50;
    
    HistoryListAdapter adapter;
    TextView clearButton;
    ListView listView;
    /**
     * The same list instance is handed to the adapter in onResume, so changes here followed by
     * notifyDataSetChanged show up on screen.
     */
    List historyList = new ArrayList();
    /**
     * -1 means no selection; deleteSelectedItem removes at this index, so it must hold a valid
     * index first, or List.remove throws IndexOutOfBoundsException.
     */
    int selectedPosition = -1;
    private PopupWindow popupWindow;
    /**
     * Saved in onDetachedFromWindow and reapplied in onAttachedToWindow.
     */
    private int scrollY;

    private final OnClickListener itemClickListener = new HistoryItemClickListener(
            this);
    private final OnLongClickListener itemLongClickListener = new HistoryItemLongClickListener(
            this);
    private SearchboxAlertDialog clearHistoryDialog;

    public HistoryView(Context context) {
        super(context);
    }

    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Empties both the in-memory list and the persisted store, then greys out and disables the
     * clear button because nothing is left. Needs the adapter, which exists only between onResume
     * and detaching.
     */
    final void clearAllHistory() {
        historyList.clear();
        BarcodeControl.getInstance(getContext()).deleteAll(true);
        adapter.notifyDataSetChanged();
        int disablecolor = ResUtils.getColorResId(getContext(),
                "barcode_result_share_color_disable");
        clearButton.setTextColor(getResources().getColor(disablecolor));
        clearButton.setClickable(false);
    }

    /**
     * After the removal the clear button's state follows the list size: with one entry and
     * selectedPosition 0, the list becomes empty and the button is disabled, while with three
     * entries two remain and it stays enabled.
     */
    final void deleteSelectedItem() {
        BarcodeInfo bInfo = (BarcodeInfo) historyList.remove(selectedPosition);
        BarcodeControl.getInstance(getContext()).delete(true, bInfo);
        adapter.notifyDataSetChanged();
        if (historyList.isEmpty()) {
            int disablecolor = ResUtils.getColorResId(getContext(),
                    "barcode_result_share_color_disable");
            clearButton.setTextColor(getResources().getColor(disablecolor));
            clearButton.setClickable(false);
        } else {
            int color = ResUtils.getColorResId(getContext(),
                    "barcode_result_share_color");
            clearButton.setTextColor(getResources().getColor(color));
            clearButton.setClickable(true);

        }
    }

    /**
     * Nulling the field makes repeated calls, such as from onPause, do nothing.
     */
    final void dismissPopupMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    
    private void loadHistory(Context context){
    	HistoryLoadTask loadThread = new HistoryLoadTask(this,context);
    	// Loading runs on its own named thread so reading stored history does not block the UI
    	// thread.
    	Utility.newThread(loadThread,"load_barcode_history").start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // restore the scroll position saved when the view was detached
        listView.scrollTo(0, scrollY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int layoutResId = ResUtils.getLayoutResId(context, "barcode_history");
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated straight into this view, so the findViewById lookups below only
        // work after this call.
        inflater.inflate(layoutResId, this, true);
        initTitle(context);
        listView = (ListView) findViewById(ResUtils.getIdResId(context,
                "listview"));
        View empty = findViewById(ResUtils.getIdResId(context,
                "empty_view"));
        // The ListView shows this view by itself whenever the adapter reports no items.
        listView.setEmptyView(empty);

    }

    @Override
    protected void onDetachedFromWindow() {
        // The scroll offset is read before the data is cleared; clearing the adapter cache and
        // nulling the adapter makes onResume build a new one.
        scrollY = listView.getScrollY();
        historyList.clear();
        adapter.clearCache();
        adapter = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissPopupMenu();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null on the first resume and again after every detach.
        if (adapter == null) {
            adapter = new HistoryListAdapter(getContext(), historyList,
                    itemClickListener, itemLongClickListener);
            listView.setAdapter(adapter);
        }
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	// History is reloaded on every start, not only on creation.
    	loadHistory(getContext());
    }
    
    protected void closeClearHistoryDialog() {
        if (clearHistoryDialog != null && clearHistoryDialog.isShowing()) {
            clearHistoryDialog.dismiss();
        }
    }

    /**
     * Builds a new popup each time and keeps it in popupWindow so dismissPopupMenu can close it;
     * the remove item is wired to HistoryRefreshClickListener and the popup is centred over the
     * list.
     */
    void showPopupMenu(View anchor) {
        Context context = anchor.getContext();
        int layoutId = ResUtils.getLayoutResId(context,
                "barcode_popmenu_history");
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(layoutId, null);
        int removeId = ResUtils.getIdResId(context,
                "history_menu_remove");
        contentView.findViewById(removeId).setOnClickListener(
                new HistoryRefreshClickListener(this));
        popupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                true);
        // A fully transparent background is set on the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        View popupView = popupWindow.getContentView();
        // The content view must be focusable to receive key events for HistoryKeyListener.
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener(new HistoryKeyListener(this));
        popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
    }

    protected void showHistoryDialog() {
        // The dialog is built once and reused by later calls.
        if (clearHistoryDialog == null) {
            Context context = getContext();
            clearHistoryDialog = new SearchboxAlertDialog.Builder(context)
                    .setTitle(ResUtils.getStringResId(context,
                            "title_delete_all_barcode_history"))
                    .setMessage(ResUtils.getStringResId(context,
                            "delete_history_barcode_warning_all"))
                    .setPositiveButton(ResUtils.getStringResId(context,
                            "delete_all"), new HistoryClearConfirmListener(this))
                    .setNegativeButton(ResUtils.getStringResId(context,
                            "cancel"), new HistoryDialogClickListener(this))
                    .create();
        }
        clearHistoryDialog.show();
    }
    
    /**
     * Binds the back button and title text, and shows the clear button greyed out and not
     * clickable; deleteSelectedItem is the only method here that enables it again.
     */
    public void initTitle(Context context) {
        int backId = ResUtils.getIdResId(context, "back");
        findViewById(backId).setOnClickListener(new HistoryBackClickListener(this));
        int titleId = ResUtils.getIdResId(context, "title");
        TextView viewTitle = (TextView) findViewById(titleId);
        viewTitle.setText(ResUtils.getStringResId(context,
                "barcode_history_fullname"));
        int clearId = ResUtils.getIdResId(context, "clear");
        clearButton = (TextView) findViewById(clearId);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(new HistoryClearClickListener(this));
        int disablecolor = ResUtils.getColorResId(getContext(),
                "barcode_result_share_color_disable");
        clearButton.setTextColor(getResources().getColor(disablecolor));
        clearButton.setClickable(false);
    }

    /**
     * this interface is a client callback of HistoryView.
     */
    public interface IHistoryViewCallbackClient {
        boolean onHistoryItemClick(AdapterView listView, View view, int position, long id, BarcodeInfo currentSelected);
        boolean onHistoryBackClick(View view);
        boolean onHistoryClearClick(View view);
    }
}
