/*
 * List adapter for related-album cards held in a list the caller supplies. Each row is inflated
 * fresh, sized to the dimensions from setItemSize, filled with a title and image, and given a
 * RelativeItemClickListener for its position. That listener runs the card's command and calls
 * reportItemClick, which sends UBC event 159 pairing the current page's nid with the target's nid.
 */
package com.baidu.searchbox.discovery.picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.feed.model.ImageTitleCard;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureRelativeAdapter extends BaseAdapter {
    /**
     * Both sizes are 0 until setItemSize is called, and getView applies them as they are, so
     * callers must set them before rows are laid out.
     */
    private int itemHeight;
    private int itemWidth;
    private String currentContext;
    Context mContext;
    ArrayList<ImageTitleCard> items;

    public PictureRelativeAdapter(Context context, ArrayList<ImageTitleCard> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates a new row.
        View album = LayoutInflater.from(mContext).inflate(R.layout.picture_relative_browse_item, null, false);
        TextView albumView = (TextView) album.findViewById(R.id.relative_album_text);
        FrameLayout linearLayout = (FrameLayout) album.findViewById(R.id.relative_album_img_bg);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) album.findViewById(R.id.relative_album_img);
        // Each params type matches the view's parent container: FrameLayout params for the image
        // inside the frame, and LinearLayout params for the frame itself.
        simpleDraweeView.setLayoutParams(new FrameLayout.LayoutParams(this.itemWidth, this.itemHeight));
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight));
        // Text and image are set only when the item exists and has a non-empty image URL;
        // otherwise the row keeps its layout defaults, including the title.
        if (!(items == null || items.get(position) == null || TextUtils.isEmpty(items.get(position).image))) {
            albumView.setText(items.get(position).title);
            simpleDraweeView.setImageURI(Uri.parse(items.get(position).image));
        }
        album.setOnClickListener(new RelativeItemClickListener(this, position));
        return album;
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    public void setCurrentContext(String currentContext) {
        this.currentContext = currentContext;
    }

    public void reportItemClick(ImageTitleCard albumItem) {
        Intent intent;
        // The event is sent only when the card's command parses to an intent with a non-empty
        // context extra. Example: currentContext {"nid":"a"} and extra {"nid":"b"} produce
        // {"currentNid":"a","nid":"b"}. An empty currentContext drops currentNid but still sends
        // nid.
        if (albumItem != null && !TextUtils.isEmpty(albumItem.cmd) && (intent = CommandParser.parseCommand(mContext, albumItem.cmd, 1)) != null && intent.hasExtra("context")) {
            JSONObject jSONObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(currentContext)) {
                    JSONObject jSONObject1 = new JSONObject(currentContext);
                    if (jSONObject1 != null) {
                        jSONObject.put("currentNid", jSONObject1.optString("nid"));
                    }
                }
                String stringExtra = intent.getStringExtra("context");
                if (!TextUtils.isEmpty(stringExtra)) {
                    jSONObject.put("nid", new JSONObject(stringExtra).optString("nid"));
                    UbcStatistics.onEvent("159", jSONObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
