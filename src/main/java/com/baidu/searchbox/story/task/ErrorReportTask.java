/*
 * Reports a problem with a chapter to the server. The body names the book by id, display name and
 * directory id, and the chapter by title and extra info. It is sent as the "data" parameter of an
 * "error" request, and the reply becomes a Boolean.
 */
package com.baidu.searchbox.story.task;

import com.baidu.android.common.logging.Log;
import com.baidu.android.readersdk.Chapter;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.NovelBookInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReportTask extends BaseTask<Boolean> implements ResponseParser {

    /**
     * Both book and chapter are read when the body is built, so neither may be null by the time
     * the task runs.
     */
    private final NovelBookInfo mBook;
    private final Chapter mChapter;

    public ErrorReportTask(NovelBookInfo bookInfo, Chapter chapter) {
        super("error");
        mBook = bookInfo;
        mChapter = chapter;
    }

    /**
     * 如果服务器获取成功，返回true，否则返回false，表示失败。由于此处不需要返回数据给服务器
     * 就直接收到的数据不做解析即可
     */
    public Boolean parseResult(ResponseEnvelope response2, NetResponse response) {
        // Reached from run only after the envelope reported code 0 and this task's part was found,
        // so on that path it returns true.
        return !(response2 == null || response == null || response2.getErrorCode() != 0);
    }

    private String buildPostData() {
        JSONObject object = new JSONObject();
        try {
            object.put("gid", mBook.getId());
            object.put("name", mBook.getDisplayName());
            object.put("title", mChapter.getTitle());
            // The book's directory id is sent as "cpsrc", and on the next line the chapter's extra
            // info is sent as "cid".
            object.put("cpsrc", mBook.getDirectoryId());
            object.put("cid", mChapter.getExtraInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DEBUG) Log.d("NovelErrorReportTask", "post data: " + object.toString());
        return object.toString();
    }

    @Override
    protected List<RequestParam<?>> buildParams() {
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam<String>("data", buildPostData()));
        return params;
    }

    @Override
    protected ResponseParser<Boolean> getParser() {
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope responseV2, NetResponse response) {
        return parseResult(responseV2, response);
    }
}
