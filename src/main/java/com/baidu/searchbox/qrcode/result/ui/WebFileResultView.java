/*
 * Shows a scanned URI that points at a web file, with a type icon, a file name and zones for
 * browse, download, cloud save, copy and share. setResult parses the URI into a UrlType and copies
 * its non-empty values into this view's fields. It fills any gaps from the raw URI and its display
 * text, then inflates the layout and wires each zone to a click listener that holds this view and
 * reads its package-visible fields. A cloud resource starts in a disabled, buffering state, and
 * its cloud info grabber is handed a handler built on this view; showEnabledState restores the
 * normal look. Any other file is drawn at once by updateResultViews.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.history.BarcodeControl;
import com.baidu.searchbox.qrcode.history.BarcodeInfo;
import com.baidu.searchbox.qrcode.result.webfile.FileClassifyHelper;
import com.baidu.searchbox.qrcode.result.webfile.FileSuffixParser;
import com.baidu.searchbox.qrcode.result.webfile.UrlType;
import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.ui.IResultViewCallbackClient;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.URIParsedResult;

import java.util.HashMap;
import java.util.Map;

public class WebFileResultView extends BaseChildResultView {

    /**
     * Type code taken from UrlType.getType(). Codes 0 to 3, 7 and 8 select fixed icons in
     * getTypeIconResId, and any other value falls back to the file suffix. A value of -1 also
     * makes showEnabledState show the unknown-type text instead of the name.
     */
    int resType = 0;
    /**
     * Set from UrlType.isBaiduCloud(). When true, setResult creates the cloud info grabber and the
     * view starts in the disabled state.
     */
    Boolean isBdCloudRes = false;
    private View browseZone;
    private View downloadZone;
    private View cloudSaveZone;
    private View copyZone;
    private View shareZone;
    private View blankZone;
    private View blankZoneAlt;
    private ImageView typeView;
    private TextView fileNameText;
    private TextView bufferText;
    private Button displayButton;
    /**
     * originalUrl, downloadUrl and fileName are package-visible so the click listeners holding
     * this view can read them. originalUrl and fileName fall back to the URI and its display text
     * when UrlType leaves them empty.
     */
    String originalUrl;
    String downloadUrl;
    String fileName;
    Context context;
    /**
     * Null unless the result is a cloud resource or setUrlParse supplied one. setResult starts a
     * query only when it is non-null.
     */
    private FileSuffixParser.BaiDuCloudInfoGrabber cloudInfoGrabber;
    Handler queryHandler;
    private UrlType urlType;
    /**
     * Maps a suffix key to a drawable id. It is rebuilt on every setResult call and must exist
     * before any icon lookup that falls back to the suffix.
     */
    Map<String, Integer> suffixIconMap;
    /**
     * Set only in setLocalFields, and only when the file name yields a non-empty suffix. Otherwise
     * it keeps its previous value, which is false at first.
     */
    private Boolean videoKernelSupported = false;

    public WebFileResultView(Context context) {
        super(context);
    }

    public WebFileResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebFileResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean selfScroll() {
        return false;
    }

    @Override
    public void setResult(Result result, IResultViewCallbackClient barcodeViewClient) {
        // Must run first, because mResult, read on the following lines, comes from the base class.
        super.setResult(result, barcodeViewClient);

        int resultviewLayoutId ;
        context = getContext();
        // Cast without a check, so the parsed result must be a URIParsedResult.
        URIParsedResult uri = (URIParsedResult)mResult.getParsedResult();
        urlType = FileSuffixParser.parserUrl(context, ((URIParsedResult)uri).getURI());
        // Runs before the fallbacks below, which fill only the fields still empty after the
        // UrlType values are copied. A name set earlier through setFileName survives only when
        // UrlType has no file name.
        setLocalFields(urlType);
        originalUrl = TextUtils.isEmpty(originalUrl) ? (mResult != null ? ((URIParsedResult)uri).getURI() : null) : originalUrl;
        fileName = TextUtils.isEmpty(fileName) ? (mResult != null ? ((URIParsedResult)uri).getDisplayResult() : null) : fileName;
        // Last resort: if neither UrlType nor the display text gave a name, the localized
        // unknown-name string is used, so fileName holds at least that string from here on.
        fileName = TextUtils.isEmpty(fileName) ? context.getString(ResUtils.getStringResId(context, "barcode_file_name_unknown")) : fileName;
        // Built before updateResultViews or showEnabledState, because their icon lookup reads
        // suffixIconMap for any type code outside the switch.
        initSuffixIconMap();
        if(isBdCloudRes){
            cloudInfoGrabber = new FileSuffixParser.BaiDuCloudInfoGrabber(((URIParsedResult)uri).getURI());
        }
        // Created on every call but handed on only when a grabber exists.
        queryHandler = new ResourceTypeHandler(this);
        if(cloudInfoGrabber != null){
            cloudInfoGrabber.queryResourceType(context, queryHandler);
        }
        resultviewLayoutId = ResUtils.getLayoutResId(context, "barcode_uri_file_result");
        // Inflated with attachToRoot false so the views can be found and set up before addView
        // attaches the tree at the end.
        View result_view = LayoutInflater.from(context).inflate(resultviewLayoutId, this, false);
        browseZone = result_view.findViewById(ResUtils.getIdResId(context, "browse_zone"));
        browseZone.setOnClickListener(new FileActionClickListener(this));
        downloadZone = result_view.findViewById(ResUtils.getIdResId(context, "download_zone"));
        downloadZone.setOnClickListener(new FileDownloadClickListener(this));
        cloudSaveZone = result_view.findViewById(ResUtils.getIdResId(context, "cloud_save_zone"));
        cloudSaveZone.setOnClickListener(new FileActionClickListener(this));
        copyZone = result_view.findViewById(ResUtils.getIdResId(context, "copy_zone"));
        copyZone.setOnClickListener(new FileCopyClickListener(this));
        shareZone = result_view.findViewById(ResUtils.getIdResId(context, "share_zone"));
        // Share is offered only when the global config allows it; otherwise the zone is removed
        // from the layout.
        if(BarcodeView.sConfig.isResultShare()){
            shareZone.setOnClickListener(new WebFileShareClickListener(this));
        }else{
            shareZone.setVisibility(GONE);
        }
        // blankZone is hidden for plain files by updateResultViews, and blankZoneAlt is hidden for
        // cloud resources by showDisabledState.
        blankZone = result_view.findViewById(ResUtils.getIdResId(context, "blank_zone"));
        blankZoneAlt = result_view.findViewById(ResUtils.getIdResId(context, "blank_zone_0"));

        fileNameText = (TextView)result_view.findViewById(ResUtils.getIdResId(context, "file_name_text"));
        typeView = (ImageView)result_view.findViewById(ResUtils.getIdResId(context, "type_view"));
        bufferText = (TextView)result_view.findViewById(ResUtils.getIdResId(context, "buffer_text"));
        displayButton = (Button)result_view.findViewById(ResUtils.getIdResId(context, "btn_display"));
        displayButton.setOnClickListener(new FileDisplayClickListener(this));

        // Needs every view found above. A cloud resource waits in the disabled state, while any
        // other file is filled in at once.
        if(isBdCloudRes){
            showDisabledState();
        }else{
            updateResultViews();
        }
        addView(result_view);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Overwritten by setLocalFields whenever parserUrl returns a non-null UrlType, so a value set
     * before setResult is kept only when it returns null.
     */
    public void setResType(int resType) {
        this.resType = resType;
    }

    /**
     * Like setResType, this is overwritten by setLocalFields whenever parserUrl returns a non-null
     * UrlType.
     */
    public void setIsBdClouldRes(Boolean isBdCloudRes) {
        this.isBdCloudRes = isBdCloudRes;
    }

    /**
     * Draws a non-cloud file. The display button appears only when videoKernelSupported is true;
     * otherwise it is INVISIBLE, so its layout space is kept. The cloud save zone and blankZone
     * are removed.
     */
    private void updateResultViews(){
        if(videoKernelSupported){
            displayButton.setVisibility(VISIBLE);
        }else{
            displayButton.setVisibility(INVISIBLE);
        }
        typeView.setImageResource(getTypeIconResId(resType));
        fileNameText.setText(fileName);
        cloudSaveZone.setVisibility(GONE);
        blankZone.setVisibility(GONE);
    }

    /**
     * setResult replaces this grabber with its own for cloud resources, so a grabber set here is
     * used only when the result is not a cloud resource.
     */
    public void setUrlParse(FileSuffixParser.BaiDuCloudInfoGrabber parser) {
        cloudInfoGrabber = parser;
    }

    /**
     * Copies the file name and URLs from UrlType only when they are non-empty, leaving the current
     * values otherwise; the cloud flag and type code are always copied. A null UrlType changes
     * nothing.
     */
    final void setLocalFields(UrlType urlType) {
        if(urlType == null){
            return;
        }
        if(!TextUtils.isEmpty(urlType.getFileName())){
            fileName = urlType.getFileName();
        }
        if(!TextUtils.isEmpty(urlType.getOriginalUrl())){
            originalUrl = urlType.getOriginalUrl();
        }
        if(!TextUtils.isEmpty(urlType.getDownloadUrl())){
            downloadUrl = urlType.getDownloadUrl();
        }
        isBdCloudRes = urlType.isBaiduCloud();

        resType = urlType.getType();
        // Uses the name just taken from UrlType, or the earlier one if UrlType had none. The
        // fallback names that setResult assigns later are not checked here.
        if(!TextUtils.isEmpty(fileName)){
            String lastSuffix = FileClassifyHelper.getFileSuffix(fileName);
            if(!TextUtils.isEmpty(lastSuffix)){
                videoKernelSupported = FileClassifyHelper.isVideoKernelSupport(lastSuffix);
            }
        }
    }

    /**
     * Builds a BarcodeInfo from the result when none is attached. The store is updated only when
     * the name differs, after stamping the current time, so saving the same name twice writes
     * once.
     */
    private void saveDisplayName(String displayName) {
        BarcodeInfo barcodeInfo = mResult.getBarcodeInfo();
        if (barcodeInfo == null) {
            barcodeInfo = BarcodeInfo.convertResult2BarcodeInfo(context, mResult);
        }
        if (!TextUtils.equals(displayName, barcodeInfo.getDisplayName())) {
            barcodeInfo.setDisplayName(displayName);
            barcodeInfo.setLastUpdateTime(System.currentTimeMillis());
            BarcodeControl.getInstance(context).updateByContent(true, barcodeInfo);
        }
    }

    /**
     * Example: resType 3 gives the apk drawable. resType 5 or -1 matches no case, so the icon
     * comes from the file name's suffix instead.
     */
    private int getTypeIconResId(final int resType) {
        int iconResId = 0;
        switch (resType) {
            case 0:
                iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_vedio_icon");
                break;
            case 1:
                iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_music_icon");
                break;
            case 2:
                iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_img_icon");
                break;
            case 3:
                iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_apk_icon");
                break;
            case 7:
                iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_file_dir_icon");
                break;
            case 8:
                iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_zip_icon");
                break;
            default:
                iconResId = getIconResIdForSuffix(fileName);
                break;
        }
        return iconResId;
    }


    /**
     * An exception from suffix extraction, a null suffix or a suffix that is not a key all give
     * the unknown drawable. Keys are matched exactly, so the extracted suffix must have the same
     * form as the keys.
     */
    private int getIconResIdForSuffix(final String fileName) {
        int iconResId = 0;
        String suffix;
        try {
            suffix = FileClassifyHelper.getFileSuffix(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return ResUtils.getDrawableResId(context, "barcode_result_page_type_unkonwn_icon");
        }
        if (suffix != null && suffixIconMap.containsKey(suffix)) {
            iconResId = suffixIconMap.get(suffix);
        } else {
            iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_unkonwn_icon");
        }
        return iconResId;
    }

    /**
     * Cloud placeholder: the buffering text shows, while the name, icon and display button are
     * INVISIBLE. The browse zone and blankZoneAlt are removed, and download and cloud save are
     * disabled with the disabled background.
     */
    private void showDisabledState() {
        bufferText.setVisibility(VISIBLE);
        displayButton.setVisibility(INVISIBLE);
        fileNameText.setVisibility(INVISIBLE);
        typeView.setVisibility(INVISIBLE);
        browseZone.setVisibility(GONE);
        blankZoneAlt.setVisibility(GONE);
        int bgResId = ResUtils.getDrawableResId(context, "barcode_result_operation_disable");
        downloadZone.setBackgroundResource(bgResId);
        downloadZone.setEnabled(false);
        cloudSaveZone.setBackgroundResource(bgResId);
        cloudSaveZone.setEnabled(false);
    }

    /**
     * Undoes showDisabledState for the texts, the icon and both operation zones. The display
     * button is only ever made visible here, so it stays INVISIBLE when videoKernelSupported is
     * false.
     */
    final void showEnabledState() {
        bufferText.setVisibility(INVISIBLE);
        fileNameText.setVisibility(VISIBLE);
        typeView.setVisibility(VISIBLE);
        if(videoKernelSupported){
            displayButton.setVisibility(VISIBLE);
        }
        typeView.setImageResource(getTypeIconResId(resType));
        // A type code of -1 shows the localized unknown-type text instead of the file name.
        if(-1 != resType){
            fileNameText.setText(fileName);
        }else{
            int stringResId = ResUtils.getStringResId(context, "barcode_button_text_unkonwn_type");
            fileNameText.setText(stringResId);
        }
        int bgResId = ResUtils.getDrawableResId(context, "barcode_confirm_selector");
        downloadZone.setBackgroundResource(bgResId);
        downloadZone.setEnabled(true);
        cloudSaveZone.setBackgroundResource(bgResId);
        cloudSaveZone.setEnabled(true);
    }

    /**
     * Several suffixes share one drawable, for example doc and docx, or ppt and pptx.
     */
    private void initSuffixIconMap() {
        suffixIconMap = new HashMap<>();
        Context context = getContext();

        int iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_txt_icon");
        suffixIconMap.put("txt", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_xls_icon");
        suffixIconMap.put("xls", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_xls_icon");
        suffixIconMap.put("xlsx", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_doc_icon");
        suffixIconMap.put("doc", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_doc_icon");
        suffixIconMap.put("docx", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_ppt_icon");
        suffixIconMap.put("ppt", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_ppt_icon");
        suffixIconMap.put("pptx", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_pdf_icon");
        suffixIconMap.put("pdf", iconResId);

        // htm, html, php, asp, aspx and jsp all map to the html drawable.
        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_html_icon");
        suffixIconMap.put("htm", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_html_icon");
        suffixIconMap.put("html", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_html_icon");
        suffixIconMap.put("php", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_html_icon");
        suffixIconMap.put("asp", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_html_icon");
        suffixIconMap.put("aspx", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_html_icon");
        suffixIconMap.put("jsp", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_ipa_icon");
        suffixIconMap.put("ipa", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_torrent_icon");
        suffixIconMap.put("torrent", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_vcf_icon");
        suffixIconMap.put("vcf", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_vsd_icon");
        suffixIconMap.put("vsd", iconResId);

        iconResId = ResUtils.getDrawableResId(context, "barcode_result_page_type_ipa_icon");
        suffixIconMap.put("ipa", iconResId);
    }
}
