/*
 * Handles messages for a Browser on the thread that owns this Handler, switching on msg.what. Code
 * 103 copies a URL to the clipboard and shows a toast, 104 loads the URL in the BdWindow carried
 * as msg.obj, and 105 either shows the enhancement-scheme menu or opens the URL in a new window.
 * In each of these cases the URL comes from BrowserUtils.getUrlFromMsg; every other code is
 * ignored.
 */
package com.baidu.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.R;
import com.baidu.searchbox.search.enhancement.SchemaMenuManager;

class BrowserMessageHandler extends Handler {

    BrowserMessageHandler(Browser b) {
        browser = b;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                String text = "";
                text = BrowserUtils.getUrlFromMsg(msg);
                
                ClipboardManager clipboard = (ClipboardManager) browser.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null, and then neither the copy nor the toast
                // happens.
                if (null != clipboard) {
                    clipboard.setText(text);
                    Toast.makeText(browser.mContext, R.string.text_selection_ok_tip, Toast.LENGTH_SHORT).show();
                }
                break;
                
            case 104:
                String url = "";
                url = BrowserUtils.getUrlFromMsg(msg);
                // The load happens only when msg.obj is a BdWindow; otherwise the URL is dropped.
                if (msg.obj instanceof BdWindow){

                    ((BdWindow) msg.obj).loadUrl(url);
                }
                // Clearing obj drops the reference to the window that the message held.
                msg.obj = null;
                break;
                
            case 105:
                String newWinUrl = "";
                newWinUrl = BrowserUtils.getUrlFromMsg(msg);
                if (msg.obj instanceof BdWindow){
                    BdWindow window = ((BdWindow) msg.obj);
                    // For enhancement-scheme URLs, a menu built from the new URL, the window's
                    // current URL and its tab id is shown instead of a new window. This branch
                    // then leaves the switch at once.
                    if(SchemaMenuManager.isEnhancementScheme(newWinUrl, browser.mContext)){
                        SchemaMenuManager.showMenuFrom(newWinUrl, window.getCurrentUrl(), browser.mContext, window.getWindowTabId());
                        break;
                    } else {
                        browser.mFrameView.createNewWindowOpenUrl((String)newWinUrl, (BdWindow) msg.obj, false);
                    }
                }
                msg.obj = null;
                break;
            default:
                break;
        }
    }
    
    /**
     * The owning Browser supplies the context for the clipboard, toast and menu, and the frame
     * view that opens new windows.
     */
    final Browser browser;
}
