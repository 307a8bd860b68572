/*
 * Plain data holder for a bundle's metadata. toBundleInfo renders it as a newline-separated text
 * block, which ReactUtils uses as the message when it rebuilds an exception with bundle details.
 * Component names are shown as a JSON array.
 */
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReactBundleInfo
{
    /**
     * Starts as an empty list rather than null, so toBundleInfo can iterate it without a check;
     * RNLogInfo reads index 0.
     */
    public List<String> componentNames = new ArrayList<>();
    public String bundleId;
    public String version;
    public String displayVersion;
    public String bundleFileMd5;

    public String description;
    public String updateType;
    public String forceUpdate;
    public String rnMaxVer;
    public String rnMinVer;

    public static String toBundleInfo(ReactBundleInfo bundleInfo)
    {
        // A null bundleInfo yields only the single leading newline.
        StringBuilder sb = new StringBuilder("\n");

        if (bundleInfo != null)
        {
            sb.append("bundleId: " + bundleInfo.bundleId + "\n");

            // JSONArray is used only to print the names in the form ["a","b"].
            JSONArray array = new JSONArray();

            for(String name : bundleInfo.componentNames)
            {
                array.put(name);
            }

            sb.append("componentNames: " + array + "\n");
            sb.append("version: " + bundleInfo.version + "\n");
            // displayVersion is labelled bundleVersion in this text.
            sb.append("bundleVersion: " + bundleInfo.displayVersion + "\n");
            sb.append("updateType: " + bundleInfo.updateType + "\n");
            sb.append("forceUpdate: " + bundleInfo.forceUpdate + "\n");
            sb.append("max_rnver: " + bundleInfo.rnMaxVer + "\n");
            sb.append("min_rnver: " + bundleInfo.rnMinVer + "\n");
            sb.append("bundleMd5: " + bundleInfo.bundleFileMd5 + "\n");
            // The last field has no trailing newline.
            sb.append("description: " + bundleInfo.description);
        }
        return sb.toString();
    }
}
