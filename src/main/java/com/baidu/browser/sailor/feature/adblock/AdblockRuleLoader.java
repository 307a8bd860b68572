/*
 * Builds an AdblockRules set from a JSON rules document and downloads newer copies of that
 * document into app storage. loadRules prefers the rules file in the app's files directory and
 * falls back to a bundled asset, then parseRules feeds each JSON section into the rule set.
 * updateRules sends a conditional request keyed to the file's modification time. The network
 * callbacks stream the body into a .tmp file and, on completion, replace the rules file only when
 * the tmp file is non-empty and every write succeeded. tmpOutput and tmpWriteFailed carry state
 * from startDownload across those callbacks.
 */
package com.baidu.browser.sailor.feature.adblock;

import android.content.Context;

import com.baidu.browser.net.BdNet;
import com.baidu.browser.net.BdNetListener;
import com.baidu.browser.net.BdNetTask;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.util.BdZeusUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdblockRuleLoader implements BdNetListener {

    /**
     * Filled in place by parseRules; getRuleSet hands out this same object.
     */
    private AdblockRules ruleSet;
    private Context context;
    /**
     * Open stream to the tmp file during a download; null before one starts and after completion
     * or error.
     */
    private FileOutputStream tmpOutput;
    private BdNetTask downloader;
    /**
     * Set when any chunk fails to write, which keeps a partial tmp file from replacing the rules
     * file.
     */
    private boolean tmpWriteFailed;

    public AdblockRuleLoader() {
        this.context = BdSailor.getInstance().getAppContext();
        ruleSet = new AdblockRules();
    }

    public AdblockRules getRuleSet() {
        return ruleSet;
    }

    /**
     * Reads the whole source into memory in chunks of up to 100 KB until read returns 0 or less,
     * decodes it as UTF-8 and parses it. IO and JSON errors are printed and swallowed. Because
     * parsing adds rules as it goes, a JSON error part-way through leaves the earlier sections in
     * the set.
     */
    public void loadRules() {
        String rulesPath = getRulesPath();
        InputStream inputStream = null;
        ByteArrayOutputStream bytes = null;
        try {
            // A downloaded rules file takes precedence over the bundled asset.
            if (fileExists(rulesPath)) {
                inputStream = new FileInputStream(rulesPath);
            } else {
                inputStream = context.getAssets().open("adblock/adblock_rules.json");
            }
            if (inputStream == null) {
                return;
            }
            bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[102400]; // buffer for 100k
            int readLen = 0;
            do {
                readLen = inputStream.read(buffer);
                if (readLen > 0) {
                    bytes.write(buffer, 0, readLen);
                } else {
                    break;
                }
            } while (true);

            bytes.flush();
            byte[] data = bytes.toByteArray();
            String rulesJson = new String(data, "UTF-8");

            parseRules(rulesJson);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bytes != null) {
                    bytes.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects a root object holding a "data" object; without "data" nothing is added. Sections are
     * read in this order: whitelist, blacklist (top-level pattern and blocked domains), exclude
     * patterns, per-domain rules, forced, default. Missing arrays are skipped.
     */
    private void parseRules(String rulesJson) throws JSONException {
        JSONObject rootObj = new JSONObject(rulesJson);
        JSONObject dataObj = rootObj.optJSONObject("data");
        if (dataObj != null) {
            JSONArray whitelist = dataObj.optJSONArray("whitelist");
            if (whitelist != null) {
                for (int i = 0; i < whitelist.length(); i++) {
                    String pattern = whitelist.getString(i);
                    ruleSet.addWhitelistPattern(pattern);
                }
            }

            // The top-level pattern is set only when a blacklist object exists; without one,
            // isDomainBlocked later throws DomainPatternException.
            JSONObject blacklist = dataObj.optJSONObject("blacklist");
            if (blacklist != null) {
                String topLevelDomainsPattern = blacklist.optString("top_level_domains_pattern");
                ruleSet.setTopLevelDomainPattern(topLevelDomainsPattern);
                JSONArray domains = blacklist.optJSONArray("domains");
                if (domains != null) {
                    for (int i = 0; i < domains.length(); i++) {
                        String domain = domains.getString(i);
                        ruleSet.addBlockedDomain(domain);
                    }
                }
            }

            JSONArray excludes = dataObj.optJSONArray("rules_exclude_patterns");
            if (excludes != null) {
                for (int i = 0; i < excludes.length(); i++) {
                    String pattern = excludes.getString(i);
                    ruleSet.addExcludePattern(pattern);
                }
            }

            JSONArray domainList = dataObj.optJSONArray("domainlist");
            if (domainList != null) {
                String domain = null;
                JSONObject domainEntry = null;
                for (int i = 0; i < domainList.length(); i++) {
                    domainEntry = domainList.getJSONObject(i);
                    // Each entry needs a "domain" key, or getString throws and stops parsing; a
                    // later entry with the same domain replaces the earlier one's rule list.
                    domain = domainEntry.getString("domain");
                    ArrayList<String> rules = new ArrayList<String>();
                    JSONArray rulesArray = domainEntry.optJSONArray("rules");
                    for (int j = 0; j < rulesArray.length(); j++) {
                        String rule = rulesArray.getString(j);
                        rules.add(rule);
                    }
                    ruleSet.addDomainRules(domain, rules);
                }
            }

            JSONArray forced = dataObj.optJSONArray("forced");
            if (forced != null) {
                for (int i = 0; i < forced.length(); i++) {
                    String pattern = forced.getString(i);
                    ruleSet.addForcedPattern(pattern);
                }
            }

            JSONArray defaultArray = dataObj.optJSONArray("default");
            if (defaultArray != null) {
                for (int i = 0; i < defaultArray.length(); i++) {
                    String pattern = defaultArray.getString(i);
                    ruleSet.addDefaultPattern(pattern);
                }
            }
        }
    }

    /**
     * True only for an existing regular file, so a directory at the path counts as absent.
     */
    private boolean fileExists(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            // file exists
            return true;
        } else {
            return false;
        }
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            // file exists
            file.delete();
        }
    }

    /**
     * Deletes any existing destination before renaming the source onto its path.
     */
    private void moveFile(String oldPath, String newPath) {
        deleteFile(newPath);
        File from = new File(oldPath);
        File to = new File(newPath);
        from.renameTo(to);
    }

    /**
     * Each download gets a fresh BdNet with this loader as its listener, and tmpWriteFailed is
     * cleared. The base URL is passed through BdZeusUtil.processUrl first. openTmpOutput truncates
     * the tmp file, so each download starts from an empty file. Exceptions are printed.
     */
    private void startDownload(Map<String, String> headers) {
        BdNet net = new BdNet(BdSailor.getInstance().getAppContext());
        net.setEventListener(this);
        tmpWriteFailed = false;
        try {
            downloader = new BdNetTask();
            downloader.setNet(net);
            String url = "https://browserkernel.baidu.com/adblock/adblock_rules_searchbox_v2.json?";
            url = BdZeusUtil.processUrl(url, BdSailor.getInstance().getAppContext());
            downloader.setUrl(url);
            downloader.start();
            if (headers != null) {
                downloader.setHeaders(headers);
            }
            openTmpOutput();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetStateChanged(BdNet bdNet, BdNetTask task, BdNet.NetState netState, int progress) {

    }

    @Override
    public void onNetReceiveData(BdNet bdNet, BdNetTask task, byte[] bytes, int length) {
        // write file
        try {
            // Appends each chunk of length bytes to the tmp file opened by openTmpOutput.
            tmpOutput.write(bytes, 0, length);
        } catch (Exception e) {
            // Kept until completion so that onNetTaskComplete leaves the existing rules file in
            // place.
            tmpWriteFailed = true;
            e.printStackTrace();
        }
    }

    @Override
    public void onNetResponseCode(BdNet bdNet, BdNetTask task, int responseCode) {

    }

    @Override
    public void onNetReceiveHeaders(BdNet bdNet, BdNetTask task) {

    }

    @Override
    public boolean onNetRedirect(BdNet bdNet, BdNetTask task, int responseCode) {
        return false;
    }

    @Override
    public void onNetUploadData(BdNet bdNet, BdNetTask task, int uploaded, int total) {

    }

    @Override
    public void onNetDownloadComplete(BdNet bdNet) {

    }

    @Override
    public void onNetDownloadError(BdNet bdNet, BdNetTask task, BdNet.NetError netError, int responseCode) {
        // close the tmp output and delete the rules file
        try {
            // On error the tmp stream is closed and the rules file itself, not the tmp file, is
            // deleted, so a later loadRules falls back to the bundled asset.
            tmpOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            tmpOutput = null;
            deleteFile(getRulesPath());
        }
    }

    @Override
    public void onNetTaskStart(BdNet bdNet, BdNetTask task) {

    }

    @Override
    public void onNetTaskComplete(BdNet bdNet, BdNetTask task) {
        try {
            tmpOutput.flush();

            String rulesPath = getRulesPath();
            String tmpRulesPath = getTmpRulesPath();
            File tmpFile = new File(tmpRulesPath);
            // An empty or incompletely written download leaves the current rules file in place;
            // only a non-empty, fully written tmp file replaces it.
            if (!tmpWriteFailed && tmpFile.length() > 0) {
                // replace the rules file with the tmp file
                moveFile(tmpRulesPath, rulesPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed and nulled whether or not the move happened, so the next
                // openTmpOutput starts with no stream open.
                tmpOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                tmpOutput = null;
            }
        }
    }

    @Override
    public void onNetUploadComplete(BdNet bdNet, BdNetTask task) {

    }

    private void openTmpOutput() {
        // Closes any stream left over from an earlier download before reopening.
        if (tmpOutput != null) {
            try {
                tmpOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                tmpOutput = null;
            }
        }
        try {
            String fileTmp = getTmpRulesPath();
            // create tmp file
            tmpOutput = new FileOutputStream(fileTmp, false);
        } catch (FileNotFoundException e) {
            // If the tmp file cannot be created, tmpOutput stays null, and each later chunk write
            // lands in the catch that sets tmpWriteFailed.
            e.printStackTrace();
        }
    }

    /**
     * Both paths are in the app's private files directory, and the tmp path is the rules path plus
     * ".tmp", so the move in onNetTaskComplete stays within one directory.
     */
    private String getRulesPath() {
        // get file absolute path
        File filesDir = context.getFilesDir();
        String filePath = filesDir.getAbsolutePath() + File.separator + "adblock_rules.json";
        return filePath;
    }

    private String getTmpRulesPath() {
        // get file absolute path
        File filesDir = context.getFilesDir();
        String filePath = filesDir.getAbsolutePath() + File.separator + "adblock_rules.json" + ".tmp";
        return filePath;
    }

    /**
     * Cache-Control max-age=0 asks for revalidation. When a rules file exists, its modification
     * time is formatted as an English-locale GMT date and sent as If-Modified-Since, so the server
     * can skip an unchanged file. Without a file, no condition is sent.
     */
    public void updateRules() {
        String rulesPath = getRulesPath();

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("Cache-Control", "max-age=0");
        File file = new File(rulesPath);
        if (file.exists()) {
            Date date = new Date(file.lastModified());

            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String cgmtTime = sdf.format(date);

            String cTimeZone = "+08:00";
            // When the formatted zone ends in "+00:00", the last six characters (the length of
            // cTimeZone) are cut off before the header is set.
            if (cgmtTime.endsWith("+00:00")) {
                cgmtTime = cgmtTime.substring(0, cgmtTime.length() - cTimeZone.length());
            }
            headers.put("If-Modified-Since", cgmtTime);
        }

        startDownload(headers);
    }
}
