/*
 * Handles clicks on navigation items in the pager; NSNavigationPanel gives it to the adapter. For
 * a NavigationItem, it hides the item's new-dot badge if one is shown, dispatches the item's
 * command, and logs UBC event 80 with the panel's click JSON. Data of any other type is ignored.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.navigation.newnavigation.NavigationItem;
import com.baidu.searchbox.navigation.ui.NavigationItemContract;
import com.baidu.searchbox.scheme.util.SchemeUris;
import com.baidu.searchbox.schemedispatch.dispatcher.SchemeInvoker;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

class NavigationItemClickListener implements NSNavigationPanel.ItemClickListener {

    /**
     * Provides the uid, the context and the click JSON builder.
     */
    final NSNavigationPanel panel;

    NavigationItemClickListener(NSNavigationPanel panel){
        this.panel = panel;
    }

    @Override
    public void onItemClick(final Object data, View view, int index) {
        if (data instanceof NavigationItem){
            final NavigationItem item = (NavigationItem)data;
            String type = item.getType();

            try {
                // The badge is hidden through view.post, and its flag is saved as false so it
                // stays hidden. This happens only when the view implements NavigationItemContract;
                // otherwise a visible flag stays unchanged.
                boolean dot = NavigationUtils.isNewDotVisible(type, false, panel.getCurrentUid());
                if (view instanceof NavigationItemContract && dot){
                    final NavigationItemContract navView = (NavigationItemContract) view;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            navView.hideBadge();
                        }
                    });


                    NavigationUtils.setNewDotVisible(type, false, panel.getCurrentUid());
                }
            } catch (AccountChangeException e) {
                if (NSNavigationPanel.DEBUG){
                    Log.d("NSNavigationPanel", " account change exception", e);
                }
            }

            String scheme = item.getCommand();
            // Scheme URIs go through SchemeInvoker with source "inside"; any other string runs
            // as a command.
            if (SchemeUris.isSchemeUriString(scheme)){
                SchemeInvoker.invoke(panel.getContext(), Uri.parse(scheme), "inside");
            }else {
                Utility.invokeCommand(panel.getContext(), scheme);
            }

            // index+1 makes the logged position 1-based, so the first item logs "1".
            UbcStatistics.onEvent("80", panel.buildClickJson(type,index+1, false));
        }
    }
}
