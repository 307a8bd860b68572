/*
 * Adapts a list of BarcodeInfo records into rows of a list view. getView inflates a row only when
 * no recycled view is offered, caches its child views in a ViewHolder tag, and attaches the shared
 * click and long-click listeners once. It then picks one of three binders by BarcodeType: bar
 * code, image, or anything else as a QR code. The row's position is stored under a keyed tag on
 * the row, and for non-image items the position is also the icon view's tag.
 */
package com.baidu.searchbox.qrcode.history;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.utils.ResUtils;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {

    public static final String IMAGE_HISTORY = "ImageHistory";

    private Context context;

    /**
     * Read once from dimension resources in the constructor.
     */
    private int imageHeight;

    private int imageWidth;

    private View.OnLongClickListener itemLongClickListener;

    private View.OnClickListener itemClickListener;

    /**
     * Raw list whose elements must be BarcodeInfo, since getItem and getView cast them. It becomes
     * null after clearCache.
     */
    private List items;

    public HistoryListAdapter(Context context, List items, View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        Resources res = context.getResources();
        imageWidth = res.getDimensionPixelSize(ResUtils.getDimenResId(context, "barcode_history_imagewidth"));
        imageHeight = res.getDimensionPixelSize(ResUtils.getDimenResId(context, "barcode_history_imageheight"));
    }

    /**
     * The title falls back to the raw content when the display name is null or empty, e.g. an
     * unparsed scan shows its decoded text. The icon's tag is the Integer position.
     */
    private void bindQrcodeItem(Context context, int position, View view, BarcodeInfo item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        int historyIconId = ResUtils.getDrawableResId(context, "barcode_history_qrcode");
        holder.iconView.setTag(Integer.valueOf(position));
        holder.iconView.setImageResource(historyIconId);
        String simbleName = item.getDisplayName();
        if (TextUtils.isEmpty(simbleName)) {
            simbleName = item.getContent();
        }
        holder.titleView.setText(simbleName);
        holder.timeView.setText(item.getDisplayTime(context));
    }

    /**
     * Same binding as bindQrcodeItem except for the bar-code icon drawable.
     */
    private void bindBarcodeItem(Context context, int position, View view, BarcodeInfo item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        int historyIconId = ResUtils.getDrawableResId(context, "barcode_history_barcode");
        holder.iconView.setTag(Integer.valueOf(position));
        holder.iconView.setImageResource(historyIconId);
        String simbleName = item.getDisplayName();
        if (TextUtils.isEmpty(simbleName)) {
            simbleName = item.getContent();
        }
        holder.titleView.setText(simbleName);
        holder.timeView.setText(item.getDisplayTime(context));
    }

    /**
     * Image rows get a fixed string-resource title instead of record text, and the icon's tag is
     * the image key path, a String, not the Integer position the other binders use.
     */
    private void bindImageItem(Context context, int position, View view, BarcodeInfo item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        int res = ResUtils.getStringResId(this.context, "barcode_image_history");
        holder.iconView.setTag(item.getImageKeyPath());
        holder.titleView.setText(res);
        holder.timeView.setText(item.getDisplayTime(context));
    }

    /**
     * The constructor stored the caller's list reference, so clear() also empties the caller's
     * list. Afterwards getCount returns 0 and getItem returns null.
     */
    public void clearCache() {
        items.clear();
        items = null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : (BarcodeInfo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View historyView = null;
        // New rows are set up fully here: views are looked up once, then the background and the
        // shared listeners are attached. Recycled rows keep all of these and are only rebound
        // below.
        if (convertView == null) {
            int layoutId = ResUtils.getLayoutResId(context, "barcode_history_list_item");
            LayoutInflater inflater = LayoutInflater.from(context);
            historyView = inflater.inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) historyView.findViewById(ResUtils.getIdResId(context, "barcode_title"));
            holder.contentView = (TextView) historyView.findViewById(ResUtils.getIdResId(context, "barcode_content"));
            holder.moreView = (ImageView) historyView.findViewById(ResUtils.getIdResId(context, "barcode_more"));
            holder.timeView = (TextView) historyView.findViewById(ResUtils.getIdResId(context, "time_interval"));
            holder.iconView = (ImageView) historyView.findViewById(ResUtils.getIdResId(context, "barcode_historyimage"));
            historyView.setBackgroundResource(ResUtils.getDrawableResId(context, "barcode_list_item_selector"));
            historyView.setTag(holder);
            historyView.setOnClickListener(itemClickListener);
            historyView.setOnLongClickListener(itemLongClickListener);
        } else {
            historyView = convertView;
        }
        BarcodeInfo item = (BarcodeInfo) items.get(position);
        if (item.getBarcodeType() == BarcodeType.BAR_CODE) {
            bindBarcodeItem(context, position, historyView, item);
        } else if (item.getBarcodeType() == BarcodeType.IMAGE_CODE) {
            bindImageItem(context, position, historyView, item);
        } else {
            bindQrcodeItem(context, position, historyView, item);
        }
        // The layout resource id is used as the key because View.setTag(int, Object) accepts only
        // resource ids. The position is rewritten on every bind, so a recycled row always carries
        // its current position.
        historyView.setTag(ResUtils.getLayoutResId(this.context, "barcode_history_list_item"), Integer.valueOf(position));
        return historyView;
    }
}
