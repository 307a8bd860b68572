/*
 * Builds a vertical block with a header layout on top and the schema menu layout below it. The
 * type string picks the header. The constructor stores the type before initView runs, because
 * inflateHeader reads it.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

public class SchemaMenuView extends LinearLayout {

    private final Context mContext;
    private String headerType ;
    private View headerView;

    public SchemaMenuView(Context context, String header) {
        super(context);
        mContext = context;
        headerType = header;
        initView();
    }

    public void inflateHeader() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Types "1", "0" and "2" each map to one header layout; any other value leaves headerView
        // unchanged.
        if (TextUtils.equals(headerType, "1")) {
            headerView = inflater.inflate(R.layout.schema_header_tel, null);
        } else if (TextUtils.equals(headerType, "0")) {
            headerView = inflater.inflate(R.layout.schema_header_address, null);
        } else if (TextUtils.equals(headerType, "2")){
            headerView = inflater.inflate(R.layout.schema_header_tel_cheat, null);
        }
    }

    private void initView() {
        setOrientation(VERTICAL);

        inflateHeader();

        // The header is added before the menu, so it sits on top in the vertical order.
        addView(headerView);

        View schemaView = LayoutInflater.from(mContext).inflate(R.layout.schema_menu, null);

        addView(schemaView);
    }

    /**
     * Looks up the message text view among the inflated children, so it finds it only after
     * initView has added a layout that holds that id.
     */
    public void setHeaderTitle(String message){
        TextView messageView = (TextView) findViewById(R.id.search_message);
        messageView.setText(message);
    }
}
