/*
 * Routes comic scheme actions by the next path segment of a request. Opening the home page or the
 * reader starts an activity right away. Shelf add/remove and book-info lookups are wrapped in task
 * objects and run through TaskScheduler, which calls back into the public addShelf, removeShelf
 * and getBookInfo. Reader actions are forwarded to the ComicActionHandler injected by
 * setComicHandler. Results go to the dispatch callback under the request's "callback" parameter as
 * small JSON strings, and shelf changes also show a toast.
 */
package com.baidu.searchbox.comic.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.comic.ComicHomeActivity;
import com.baidu.searchbox.comic.ComicReaderActivity;
import com.baidu.searchbox.comic.db.ComicDao;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.schemedispatch.intent.SchemeIntentUtils;
import com.baidu.searchbox.schemedispatch.intent.SchemeStatistics;
import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// Dispatches comic scheme actions; "params" and "callback" are read from the request.
public class ComicSchemeHandler extends BaseSchemeHandler {
    /**
     * Gates the debug logs below; those log lines include the raw request params.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = ComicSchemeHandler.class.getSimpleName();
    /**
     * Package-visible so ProgressTask can reach it. It stays null until setComicHandler is called,
     * and while it is null every reader action except openreader reports not consumed.
     */
    ComicActionHandler comicHandler;

    public void setComicHandler(ComicActionHandler comicHandler) {
        this.comicHandler = comicHandler;
    }

    @Override
    public boolean fallbackHandle(Context context, SchemeRequest request,
                                  SchemeDispatchCallback callback) {
        // An empty or missing action makes the handler decline at once, before any dispatch.
        String action = request.nextPathSegment(false);
        request.getParams();
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        // Background tasks count as handled
        boolean consumed = true;
        switch (action) {
            case "open":
                consumed = openHome(context, request, callback);
                break;
            case "addshelf":
                // The request is queued and counted as consumed before the shelf write happens, so
                // the callback and toast arrive later from addShelf on the scheduler's thread.
                TaskScheduler.execute(new AddShelfTask(this, context, request, callback), "ComicAddShelf");
                break;
            case "removeshelf":
                TaskScheduler.execute(new RemoveShelfTask(this, context, request, callback), "ComicRemoveShelf");
                break;
            case "getbookinfo":
                TaskScheduler.execute(new GetBookInfoTask(this, context, request, callback), "ComicGetBookInfo");
                break;
            // Unlike the other reader actions, progress runs off the calling thread, so consumed
            // stays true whatever ComicActionHandler.progress returns.
            case "progress": {
                if (comicHandler != null) {
                    TaskScheduler.execute(new ProgressTask(this, context, request, callback), "ComicProgress");
                } else {
                    consumed = false;
                }
                break;
            }
            // Synchronous delegation: the handler's boolean becomes this method's result directly.
            case "initreader":
                if (comicHandler != null) {
                    consumed = comicHandler.initReader(context, request, callback);
                } else {
                    consumed = false;
                }
                break;
            case "togglemenu":
                if (comicHandler != null) {
                    consumed = comicHandler.toggleMenu(context, request, callback);
                } else {
                    consumed = false;
                }
                break;
            case "closereader":
                if (comicHandler != null) {
                    consumed = comicHandler.closeReader(context, request, callback);
                } else {
                    consumed = false;
                }
                break;
            case "updatecatalogue":
                if (comicHandler != null) {
                    consumed = comicHandler.updateCatalogue(context, request, callback);
                } else {
                    consumed = false;
                }
                break;
            // openreader needs no ComicActionHandler and always reports consumed.
            case "openreader":
                consumed = openReader(context, request, callback);
                break;
            case "getchapterindex":
                if (comicHandler != null) {
                    consumed = comicHandler.getChapterIndex(context, request, callback);
                } else {
                    consumed = false;
                }
                break;
            case "detailrefresh":
                if (comicHandler != null) {
                    consumed = comicHandler.detailRefresh(context, request, callback);
                } else {
                    consumed = false;
                }
                break;
            // Unknown actions, e.g. "share", fall through here and return false.
            default:
                consumed = false;
        }
        // The source and URI are reported only when the request is not marked consumed; this check
        // runs for every non-empty action, including queued ones.
        if (!request.isConsumed()) {
            SchemeStatistics.reportSource(request.getSource(), request.getUri());
        }
        return consumed;
    }

    /**
     * Returns null for any segment, so this handler names no nested handler class.
     */
    @Override
    public Class<? extends SchemeHandler> findHandlerClass(String s) {
        return null;
    }

    /**
     * Launches ComicHomeActivity with every request param copied into intent extras, through
     * startForMode with mode "0". When the request is already consumed, nothing is started and no
     * callback fires, yet true is still returned.
     */
    private boolean openHome(Context context, SchemeRequest request,
                             SchemeDispatchCallback callback) {
        Intent intent = new Intent();
        HashMap<String, String> params = request.getParams();

        intent.setComponent(new ComponentName(
                context.getApplicationContext(),
                ComicHomeActivity.class));
        if (!request.isConsumed()) {
            SchemeIntentUtils.putAllExtras(params, intent);
            SchemeIntentUtils.startForMode(context, "0", intent);

            // Answers with a quoted string status, {"status":"0"}, unlike wrapStatus, which emits
            // an unquoted value.
            if (callback != null) {
                callback.handleSchemeDispatchCallback(request.getParam("callback"),
                        "{\"status\":\"0\"}");
            }

            if (DEBUG) {
                Log.d(TAG, "Open ComicHomeActivity");
            }
        }

        return true;
    }

    /**
     * Same flow as openHome but targets ComicReaderActivity; the callback and debug log follow the
     * launch.
     */
    private boolean openReader(Context context, SchemeRequest request,
                               SchemeDispatchCallback callback) {
        Intent intent = new Intent();
        HashMap<String, String> params = request.getParams();

        intent.setComponent(new ComponentName(
                context.getApplicationContext(),
                ComicReaderActivity.class));
        if (!request.isConsumed()) {
            SchemeIntentUtils.putAllExtras(params, intent);
            SchemeIntentUtils.startForMode(context, "0", intent);

            if (callback != null) {
                callback.handleSchemeDispatchCallback(request.getParam("callback"),
                        "{\"status\":\"0\"}");
            }

            if (DEBUG) {
                Log.d(TAG, "Comic: handleOpenReader");
            }
        }

        return true;
    }

    /**
     * Runs on the TaskScheduler thread via AddShelfTask. Passes the raw "params" JSON to
     * ComicDao.addShelfFromJson and forwards its status through wrapStatus, so a status of "0"
     * reaches the page as {"status":0}.
     */
    public boolean addShelf(Context context, SchemeRequest request,
                            SchemeDispatchCallback callback) {
        String params = request.getParam("params");
        String cb = request.getParam("callback");

        String status = ComicDao.addShelfFromJson(params);

        if (callback != null) {
            callback.handleSchemeDispatchCallback(cb, wrapStatus(status));
        }
        String msg = null;
        // Only an exact "0" counts as success; any other status, including null, shows the failure
        // toast.
        if (TextUtils.equals(status, "0")) {
            msg = SearchBoxApp.getAppContext().getResources()
                    .getString(R.string.comic_bookshelf_add_success);
        } else {
            msg = SearchBoxApp.getAppContext().getResources()
                    .getString(R.string.comic_bookshelf_add_fail);
        }

        // ToastManager posts the toast to the UI thread, so this call works from the scheduler
        // thread.
        ToastManager.getInstance().showToast(msg);

        if (DEBUG) {
            Log.d(TAG, "addShelf: params=" + params + ", status=" + status);
        }

        return true;
    }

    /**
     * Mirror of addShelf for removal, run via RemoveShelfTask. ComicDao.removeShelfFromJson gives
     * the status, the callback gets it wrapped, and the toast picks the remove success or failure
     * string.
     */
    public boolean removeShelf(Context context, SchemeRequest request,
                               SchemeDispatchCallback callback) {
        String params = request.getParam("params");
        String cb = request.getParam("callback");

        String status = ComicDao.removeShelfFromJson(params);

        if (callback != null) {
            callback.handleSchemeDispatchCallback(cb, wrapStatus(status));
        }
        String msg = null;
        if (TextUtils.equals(status, "0")) {
            msg = SearchBoxApp.getAppContext().getResources()
                    .getString(R.string.comic_bookshelf_remove_success);
        } else {
            msg = SearchBoxApp.getAppContext().getResources()
                    .getString(R.string.comic_bookshelf_remove_fail);
        }

        ToastManager.getInstance().showToast(msg);

        if (DEBUG) {
            Log.d(TAG, "removeShelf: params=" + params + ", status=" + status);
        }

        return true;
    }

    /**
     * Runs via GetBookInfoTask and reports status "0" whenever a JSON object can be built from the
     * stored favorite data.
     */
    public boolean getBookInfo(Context context, SchemeRequest request,
                               SchemeDispatchCallback callback) {
        String params = request.getParam("params");
        String cb = request.getParam("callback");


        JSONObject result = null;
        try {
            String resultStr = ComicDao.getFavorJson(params);
            // No stored entry yields {"status":"0","params":""}, which still reports status "0".
            if (TextUtils.isEmpty(resultStr)) {
                result = new JSONObject();
                result.put("status", "0");
                result.put("params", "");
            } else {
                // Non-empty data must parse as a JSON object; any "status" key it already has is
                // overwritten with "0".
                result = new JSONObject(resultStr);
                result.put("status", "0");
            }

        } catch (JSONException e) {
            // A parse failure leaves result null, so the callback below receives wrapStatus("1"),
            // i.e. {"status":1}.
            e.printStackTrace();
        }

        if (callback != null) {
            callback.handleSchemeDispatchCallback(
                    cb,
                    result == null ? wrapStatus("1") : result.toString());
        }

        if (DEBUG) {
            Log.d(TAG, "getBookInfo: params=" + params + ", status=" + result);
        }

        return true;
    }

    /**
     * Concatenates the status unquoted, so it must already be a valid JSON value on its own: "0"
     * gives {"status":0}.
     */
    private String wrapStatus(String status) {
        return "{\"status\":" + status + "}";
    }

}
