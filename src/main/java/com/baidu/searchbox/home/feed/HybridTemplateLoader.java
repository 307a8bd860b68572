/*
 * Exchanges hybrid template versions with the config service and downloads newer ones. addPostData
 * reports the version of each template, read from cached directories under files/template or,
 * failing those, from the bundled "hybrid" assets. parseResponse turns each "hybridTpl" entry into
 * a TemplateInfo, and handleResponse compares each entry's version against both the asset and
 * cached versions before downloading. The parsed payload is kept in the static templateList,
 * shared by every instance.
 */
package com.baidu.searchbox.home.feed;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.home.feed.util.FeedTemplateUtil;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class HybridTemplateLoader implements NetConfigStore.ConfigPartHandler {

    /**
     * One template entry parsed from the response.
     */
    public static class TemplateInfo implements NetData.ResponseItem {
        private String name;
        private String version;
        private String md5;
        private String signature;
        private String content;

        public TemplateInfo() {
        }

        /**
         * Version holds a decimal string that handleResponse parses as a long; content is the
         * template body, and an empty one prevents download.
         */
        public TemplateInfo(String name, String version, String md5, String signature, String content) {
            this.name = name;
            this.version = version;
            this.md5 = md5;
            this.signature = signature;
            this.content = content;
        }


        public String getName() {
            return name;
        }


        public String getVersion() {
            return version;
        }


        public String getMd5() {
            return md5;
        }

        public String getSignature() {
            return signature;
        }

        public String getContent() {
            return content;
        }
    }

    public static NetData.NetPayload templateList;

    @Override
    public void addPostData(Context context, String id, List<NameValuePair> extra, HashMap<String, JSONObject> resultMap) throws JSONException {
        // Only writes into the existing "data" object; a missing map or missing "data" entry
        // leaves the request unchanged.
        if (null != resultMap) {
            JSONObject extraJson = resultMap.get("data");
            if (null != extraJson) {
                String templateRootPath = context.getFilesDir().getAbsolutePath() + File.separator + "template";
                File rootDir = new File(templateRootPath);
                if (rootDir.exists() && rootDir.isDirectory()) {
                    File[] subFiles = rootDir.listFiles();
                    if (subFiles != null && subFiles.length > 0) {
                        JSONObject jsonObject = new JSONObject();
                        for (int i = 0; i < subFiles.length; ++i) {
                            File subFile = subFiles[i];
                            // Each subdirectory name is taken as a template name; plain files in
                            // the root are ignored.
                            if (null != subFile && subFile.isDirectory()) {
                                //要放到extra
                                String templateName = subFile.getName();
                                //获取所有本地缓存包的版本信息
                                long templateVersion = FeedTemplateUtil.resolveTemplateVersion(context, templateName);
                                jsonObject.put(templateName, "" + templateVersion);
                            }
                        }
                        // Returns only when at least one cached version was written; an empty or
                        // missing root falls through to the asset listing below.
                        if (jsonObject.length() > 0) {
                            extraJson.put("hybridTpl", jsonObject);
                            return;
                        }
                    }
                }
                //没有该文件夹， 或者为空的情况下也需要从asset下取。
                try {
                    // On IOException no "hybridTpl" field is added at all, so the request carries
                    // no version information.
                    String[] assetTemplateList = context.getAssets().list("hybrid");

                    if (assetTemplateList != null && assetTemplateList.length > 0) {
                        JSONObject jsonObject = new JSONObject();
                        for (int i = 0; i < assetTemplateList.length; ++i) {
                            String assetTemplateName = assetTemplateList[i];
                            long assetVersion = FeedTemplateUtil.getAssetTemplateVersion(context, assetTemplateName);
                            jsonObject.put(assetTemplateName, "" + assetVersion);
                        }
                        extraJson.put("hybridTpl", jsonObject);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse response) {
        //当template检查到有内容更新的时候, 就下载
        if (response != null) {
            // The static field is replaced on every response, even when the payload is null.
            templateList = response.getPayload();
            if (null != templateList) {
                for (int i = 0; i < templateList.size(); ++i) {
                    // The cast assumes every payload item was produced by parseResponse.
                    TemplateInfo templateInfo = (TemplateInfo) templateList.get(i);
                    if (null != templateInfo) {
                        String name = templateInfo.getName();
                        if (!TextUtils.isEmpty(name)) {
                            //从asset拿到的资源
                            long assetVersion = FeedTemplateUtil.getAssetTemplateVersion(context, name);
                            //从本地缓存拿到已有的资源
                            long templateVersion = FeedTemplateUtil.resolveTemplateVersion(context, name);
                            try {
                                long remoteVersion = Long.valueOf(templateInfo.getVersion());
                                // A download needs the remote version to beat both local sources:
                                // with asset 3 and cached 5, remote 6 downloads while remote 5 is
                                // skipped. Entries whose content failed to read arrive with empty
                                // content and are skipped here.
                                if (remoteVersion > templateVersion && remoteVersion > assetVersion
                                        && !TextUtils.isEmpty(templateInfo.getContent())) {
                                    FeedTemplateUtil.checkAndDownloadTemplate(context, templateInfo,
                                            context.getFilesDir().getAbsolutePath() + File.separator + "template",
                                            "" + assetVersion, "" + templateVersion, "" + remoteVersion);
                                }
                            } catch (NumberFormatException e) {
                                // A non-numeric version makes Long.valueOf throw; only that entry
                                // is skipped and the loop continues.
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Returns false in every case, whether or not a download started.
        return false;
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String id, XmlPullParser parser) {
        // Any other id, or a null parser, yields null so other handlers can claim the item.
        if (null != parser && TextUtils.equals(id, "hybridTpl")) {
            final String templateName = parser.getAttributeValue(null, "name");
            final String templateVersion = parser.getAttributeValue(null, "version");
            final String templateMd5 = parser.getAttributeValue(null, "md5");
            final String signature = parser.getAttributeValue(null, "signature");
            String content = "";
            // Versions come from getLocalTemplateVersion here, while addPostData and
            // handleResponse use resolveTemplateVersion.
            long assetVersion = FeedTemplateUtil.getAssetTemplateVersion(context, templateName);
            long localVersion = FeedTemplateUtil.getLocalTemplateVersion(context, templateName);
            try {
                // nextText consumes the element body; success and failure each report a stat with
                // a different status code, the failure keeping content as an empty string.
                content = parser.nextText();
                FeedTemplateUtil.reportTemplateStat(context, new FeedTemplateUtil.TemplateStat(templateName, "",
                        21, "" + assetVersion, "" + localVersion, "" + templateVersion, "", false, -1, ""));
            } catch (Throwable e) {
                FeedTemplateUtil.reportTemplateStat(context, new FeedTemplateUtil.TemplateStat(templateName, "",
                        1, "" + assetVersion, "" + localVersion, "" + templateVersion, "", false, -1, ""));
                e.printStackTrace();
            }
            return new HybridTemplateLoader.TemplateInfo(templateName, templateVersion, templateMd5, signature, content);

        }
        return null;
    }
}
