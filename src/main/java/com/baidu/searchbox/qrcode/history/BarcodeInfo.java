/*
 * Holds one scan-history record: its id, barcode type and parsed sub-type codes, raw content,
 * update time, display name, and image fields for image entries. The static factories build a
 * record from a decoded Result or from an image key path and command, and
 * convertBarcodeInfo2Result turns a record back into a Result. getBarcodeType, getParsedResultType
 * and getTitleTextId derive their values from the stored codes on first call and cache them, so
 * setType and setSubType must be called before those getters are first read.
 */
package com.baidu.searchbox.qrcode.history;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.result.webfile.FileSuffixParser;
import com.baidu.searchbox.qrcode.utils.RefreshTimeCalculator;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.searchbox.BarcodeFormat;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.EmailAddressParsedResult;
import com.google.zxing.searchbox.client.result.LightAppParsedResult;
import com.google.zxing.searchbox.client.result.ParsedResult;
import com.google.zxing.searchbox.client.result.ParsedResultType;
import com.google.zxing.searchbox.client.result.SMSParsedResult;
import com.google.zxing.searchbox.client.result.TextParsedResult;
import com.google.zxing.searchbox.client.result.URIParsedResult;
import com.google.zxing.searchbox.client.result.WifiParsedResult;

public class BarcodeInfo {

    public static final int UNINITIAL_ID = -1;

    /**
     * volatile, so an id written by setId is visible to getId on other threads without locking; it
     * is 0 until setId runs.
     */
    private volatile long barcodeId;

    private int type;

    /**
     * Stays -1 until setSubType is called; convertResult2BarcodeInfo stores 0 when the result has
     * no parsed result, and image records keep -1.
     */
    private int subType = -1;

    private String content;

    private long lastUpdateTime;

    private String displayName;

    /**
     * Cache filled by getBarcodeType from type; setType does not clear it.
     */
    private BarcodeType barcodeType;

    /**
     * Cache filled by getParsedResultType from subType; setSubType does not clear it.
     */
    private ParsedResultType parsedResultType;

    /**
     * -1 means not resolved yet; getTitleTextId fills it once per instance.
     */
    private int titleTextId = -1;

    /**
     * Set only by convertImageInfo2BarcodeInfo; text-based records leave it null.
     */
    private String imageCommand;

    private String imageKeyPath;

    /**
     * Maps a parsed result type to a string resource id looked up by name, so the id depends on
     * the app's resources. The default label shares the TEXT and SMS branch, so any type not
     * listed below gets the plain-text title.
     */
    private static int resolveTitleResId(Context context, ParsedResultType type) {
        int titleId = ResUtils.getStringResId(context, "barcode_button_text_unkonwn_type");
        switch (type) {
        default:
        case TEXT:
        case SMS:
            titleId = ResUtils.getStringResId(context, "barcode_plaintext_title");
            break;
        case LIGHTAPP:
            titleId = ResUtils.getStringResId(context, "barcode_lightapp_result_title");
            break;
        case URI:
            titleId = ResUtils.getStringResId(context, "barcode_uri_result_title");
            break;
        case WEB_FILE:
            titleId = ResUtils.getStringResId(context, "barcode_result_url_file_title");
            break;
        case ADDRESSBOOK:
            titleId = ResUtils.getStringResId(context, "barcode_address_book_title");
            break;
        case EMAIL_ADDRESS:
            titleId = ResUtils.getStringResId(context, "barcode_email_result_title");
            break;
        case WIFI:
            titleId = ResUtils.getStringResId(context, "barcode_wifi_result_title");
            break;
        }
        return titleId;
    }

    public static Result convertBarcodeInfo2Result(BarcodeInfo info) {
        // The format is not stored in a record, so the rebuilt Result always carries
        // BarcodeFormat.UNKNOW; attaching the record lets the Result's holder reach the original
        // history entry.
        Result result = new Result(info.getContent(), info.getBarcodeType(), BarcodeFormat.UNKNOW);
        result.setBarcodeInfo(info);
        return result;
    }

    /**
     * Builds an image-history entry with type IMAGE_CODE and the current time. Content is the
     * fixed marker "imagehistory", not decoded text. subType stays -1 and displayName stays null.
     */
    public static BarcodeInfo convertImageInfo2BarcodeInfo(Context context, String imageKeyPath, String command) {
        BarcodeInfo history = new BarcodeInfo();
        history.setImageKeyPath(imageKeyPath);
        history.setImageCommand(command);
        history.setType(BarcodeType.IMAGE_CODE.getValue());
        history.setLastUpdateTime(System.currentTimeMillis());
        history.setContent("imagehistory");
        return history;
    }

    public static BarcodeInfo convertResult2BarcodeInfo(Context context, Result result) {
        BarcodeInfo history = new BarcodeInfo();
        history.setContent(result.getText());
        history.setLastUpdateTime(System.currentTimeMillis());
        history.setType(result.getBarcodeType().getValue());

        ParsedResult parsedResult = result.getParsedResult();

        // Defaults used when the result was not parsed: subType 0 and a null display name, which
        // the list adapter replaces with the raw content.
        int subType = 0;
        String diplayName = null;

        if (parsedResult != null) {
            ParsedResultType type = parsedResult.getType();
            subType = type.getValue();
            // A known type whose result has an unexpected class leaves the display name empty
            if (type == ParsedResultType.WEB_FILE) {
                if (parsedResult instanceof URIParsedResult) {
                    URIParsedResult resultFile = (URIParsedResult) parsedResult;
                    diplayName = FileSuffixParser.parserUrl(context, resultFile.getURI()).getFileName();
                }
            } else  if (type == ParsedResultType.URI) {
                if (parsedResult instanceof URIParsedResult) {
                    URIParsedResult resultUri = (URIParsedResult) parsedResult;
                    diplayName = resultUri.getURI();
                }
            } else  if (type == ParsedResultType.LIGHTAPP) {
                if (parsedResult instanceof LightAppParsedResult) {
                    LightAppParsedResult resultLightApp = (LightAppParsedResult) parsedResult;
                    diplayName = resultLightApp.getUri();
                }
            } else if (type == ParsedResultType.TEXT) {
                if (parsedResult instanceof TextParsedResult) {
                    TextParsedResult textResult = (TextParsedResult) parsedResult;
                    diplayName = textResult.getText();
                }
            } else if (type == ParsedResultType.WIFI) {
                if (parsedResult instanceof WifiParsedResult) {
                    WifiParsedResult wifiResult = (WifiParsedResult) parsedResult;
                    diplayName = wifiResult.getSsid();
                }
            } else if (type == ParsedResultType.EMAIL_ADDRESS) {
                if (parsedResult instanceof EmailAddressParsedResult) {
                    EmailAddressParsedResult emailResult = (EmailAddressParsedResult) parsedResult;
                    diplayName = emailResult.getEmailAddress();
                }
            } else if (type == ParsedResultType.SMS) {
                if (parsedResult instanceof SMSParsedResult) {
                    SMSParsedResult smsResult = (SMSParsedResult) parsedResult;
                    diplayName = smsResult.getDisplayResult();
                }
            } else if (type == ParsedResultType.ADDRESSBOOK) {
                // Newlines in the display text are turned into spaces so it fits on one line, e.g.
                // "Ann\nLee" becomes "Ann Lee".
                diplayName = parsedResult.getDisplayResult();
                if (!TextUtils.isEmpty(diplayName)) {
                    diplayName = diplayName.contains("\n") ? diplayName.replace("\n", " ") : diplayName;
                }
            } else {
                // Any other parsed type uses its generic display text, with the same
                // newline-to-space flattening.
                diplayName = parsedResult.getDisplayResult();
                if (!TextUtils.isEmpty(diplayName)) {
                    diplayName = diplayName.replace("\n", " ");
                }
            }
        }
        history.setSubType(subType);
        history.setDisplayName(diplayName);
        return history;
    }

    /**
     * Package-private, so only code in this package can assign the database id.
     */
    void setId(long id) {
        this.barcodeId = id;
    }

    public BarcodeType getBarcodeType() {
        // Converts the stored int on first call only. A later setType leaves the cached
        // BarcodeType unchanged.
        if (barcodeType == null) {
            barcodeType = BarcodeType.convert(type);
        }
        return barcodeType;
    }

    public String getContent() {
        return content;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The text comes from RefreshTimeCalculator, computed from lastUpdateTime each time this is
     * called; it is not cached.
     */
    public String getDisplayTime(Context context) {
        return RefreshTimeCalculator.getBarcodeHistoryDuration(context,
                this.lastUpdateTime);
    }

    public long getId() {
        return barcodeId;
    }

    public String getImageCommand() {
        return imageCommand;
    }

    public String getImageKeyPath() {
        return imageKeyPath;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public ParsedResultType getParsedResultType() {
        // Same lazy, one-time conversion as getBarcodeType, here from subType.
        if (parsedResultType == null) {
            parsedResultType = ParsedResultType.convert(subType);
        }
        return parsedResultType;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * Resolved through getParsedResultType, so it follows the subType that was in place when
     * either getter was first called.
     */
    public int getTitleTextId(Context context) {
        if (-1 == titleTextId) {
            titleTextId = resolveTitleResId(context, getParsedResultType());
        }
        return titleTextId;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImageCommand(String imageCommand) {
        this.imageCommand = imageCommand;
    }

    public void setImageKeyPath(String imageKeyPath) {
        this.imageKeyPath = imageKeyPath;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only the persisted fields are printed; the image fields and the cached derived values
        // are left out.
        final StringBuilder sb = new StringBuilder("BarcodeInfo [mID=");
        sb.append(barcodeId);
        sb.append(", mType=");
        sb.append(type);
        sb.append(", mSubType=");
        sb.append(subType);
        sb.append(", mContent=");
        sb.append(content);
        sb.append(", mLastUpdateTime=");
        sb.append(lastUpdateTime);
        sb.append(", mDisplayName=");
        sb.append(displayName);
        sb.append("]");
        return sb.toString();
    }
}
