/*
 * Opens a tapped hot category through PluginInvoker, using its schema with h5url as the web
 * fallback. It passes null as the statistics parameter, where the other listeners pass strings.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;

import com.baidu.bainuosdk.local.app.PluginInvoker;

class HotCategoryClickListener implements RecommendGrouonView.OnCategoryClickListener
{
    final Context context;
    final GrouponListAdapter.RecommendHolder holder;

    HotCategoryClickListener( GrouponListAdapter.RecommendHolder holder, Context ctx ) {

        this.holder = holder;
        this.context = ctx;
    }

    @Override
    public void onCategoryClick( HotCategorys category ) {
        PluginInvoker.invoke( context, category.schema, category.h5url, null );
    }
}
