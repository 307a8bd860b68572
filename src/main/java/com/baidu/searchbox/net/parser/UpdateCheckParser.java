package com.baidu.searchbox.net.parser;

import android.text.TextUtils;

import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.update.UpdateInfo;
import com.baidu.searchbox.update.UpdateSignUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the reply of an update check: an appcommand whose data sets hold
 * &lt;data name="..."&gt;value&lt;/data&gt; entries. Each non-empty data set becomes one UpdateInfo
 * item (vercode, vstr, url, html, notify_type, notify_info, download_condition, md5, force, js_data,
 * pre_download_condition), stamped with the request's random id.
 */
public class UpdateCheckParser extends DataSetParser {
    private final String rn;

    public UpdateCheckParser(String rn) {
        this.rn = rn;
    }

    /** An UpdateInfo that can sit in a data set. */
    public static class UpdateItem extends UpdateInfo implements ResponseItem {
    }

    /** The reply's commands, each non-empty data set made one UpdateItem; null on failure. */
    @Override
    public Object parse2(Object stream) {
        NetRecordList records = parseCommands((InputStream) stream);
        if (records == null) {
            return null;
        }
        for (NetResponse response : records) {
            NetPayload payload = response.getPayload();
            if (payload != null) {
                NetPayload converted = new NetPayload();
                converted.setVersion(payload.getVersion());
                if (!payload.isEmpty()) {
                    converted.add(toUpdateItem(payload));
                }
                response.setPayload(converted);
            }
        }
        return records;
    }

    private UpdateItem toUpdateItem(NetPayload payload) {
        UpdateItem info = new UpdateItem();
        info.setRn(rn);
        for (ResponseItem item : payload.getItems()) {
            if (!(item instanceof DataItem)) {
                continue;
            }
            String name = ((DataItem) item).getName();
            String value = ((DataItem) item).getValue();
            if (name == null) {
                continue;
            }
            if ("vercode".equals(name)) {
                try {
                    info.setUpdateVersionCode(Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    info.setUpdateVersionCode(0);
                }
            } else if ("vstr".equals(name)) {
                info.setVstr(value);
            } else if ("url".equals(name)) {
                info.setUrl(value);
            } else if ("html".equals(name)) {
                info.setHtml(value);
            } else if ("notify_type".equals(name)) {
                info.setNotifyType(value);
            } else if ("notify_info".equals(name)) {
                info.setNotifyInfo(value);
            } else if ("download_condition".equals(name)) {
                info.setDownloadCondition(value);
            } else if ("md5".equals(name)) {
                info.setSilentMd5(value);
            } else if ("force".equals(name)) {
                info.setForceUpgrade(TextUtils.equals("1", value));
            } else if ("js_data".equals(name)) {
                info.setJsData(value);
            } else if ("pre_download_condition".equals(name)) {
                info.setPreDownloadCondition(value);
            }
        }
        info.setSigCheckMatched(isSigned(info.getJsData()));
        return info;
    }

    /**
     * Whether js_data is signed for the update certificate over this request's random id; the
     * dialog's actions check the same signature again before they download.
     */
    private boolean isSigned(String jsData) {
        if (TextUtils.isEmpty(jsData)) {
            return false;
        }
        try {
            return UpdateSignUtil.verifyJson(new JSONObject(jsData), rn);
        } catch (JSONException e) {
            return false;
        }
    }
}
