/*
 * Records a clicked suggestion against the first source whose authority or package name appears in
 * the click text, on a background thread. The row index comes from the click extra when it parses.
 * Otherwise it comes from the handler's getIdByClickKey lookup.
 */
package com.baidu.searchbox.bsearch;

import android.os.Process;

class ClickSuggestionTask implements Runnable {
    final BSearchProvider provider;
    final String clickSugText;
    final String clickExtra;

    ClickSuggestionTask(BSearchProvider provider, String clickSugText) {
        this.provider = provider;
        this.clickSugText = clickSugText;
        this.clickExtra = provider.clickExtra;
    }

    @Override
    public void run() {
        // 0 is the default thread priority.
        Process.setThreadPriority(0);
        int idx = -1;
        if (clickExtra != null && clickExtra.length() > 0) {
            // the record index is the second '#'-separated field of the extra
            String[] sugExtras = clickExtra.split("//.#!%")[0].split("#");
            if (sugExtras != null && sugExtras.length >= 2) {
                try {
                    // A non-numeric second field throws, and the task then records nothing. For
                    // the extra "a#7", which has no match of the first split pattern, idx becomes
                    // 7.
                    idx = Integer.valueOf(sugExtras[1]).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        if (clickSugText != null) {
            for (int i = 0; i < provider.sources.length; i++) {
                // Only the first matching source is tried. If neither the extra nor
                // getIdByClickKey yields an index, nothing is recorded.
                if (clickSugText.contains(provider.sources[i].mAuthority) || clickSugText.contains(provider.sources[i].packageName)) {
                    if (idx == -1) {
                        idx = provider.sources[i].dbHandler.getIdByClickKey(clickSugText, idx);
                    }
                    if (idx != -1) {
                        provider.sources[i].dbHandler.recordClick(clickSugText, idx);
                        return;
                    }
                    return;
                }
            }
        }
    }
}
