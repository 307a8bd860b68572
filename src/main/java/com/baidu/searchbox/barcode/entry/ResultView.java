/*
 * Contract for a barcode result view: attach to a parent, take scan values and context such as
 * history, source and referrer, and release on destroy.
 */
package com.baidu.searchbox.barcode.entry;

import android.content.Context;
import android.view.ViewGroup;

public interface ResultView {
    void attachToParent(ViewGroup root);

    void onDestroy();

    void openXSearchContainer(Context context, String scanValue);

    void scanBarcode(Context context, String value, int type);

    void setHistory(boolean isHistory);

    void setListener(ShareButtonListener listener);

    void setReferrer(String referrer);

    void setSourceType(int sourceType);
}
