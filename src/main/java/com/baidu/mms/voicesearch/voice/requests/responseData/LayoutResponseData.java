package com.baidu.mms.voicesearch.voice.requests.responseData;

import com.baidu.annotation.sqlite.Table;
import com.baidu.annotation.sqlite.Transient;

import java.io.Serializable;

/**
* 实体事务层：layout布局.
*/
@Table( name = "LayoutResponseData_db" )
public class LayoutResponseData implements Serializable {

    /**
    * 序列化id.
    */
    @Transient
    private static final long serialVersionUID = -6861892156439610197L;

    /**
    * 数据库id.
    */
    private int id;

    /**
    * 元素签名sign.
    */
    private String sign;

    /**
    * 是否展示小度.
    */
    private String enable_xiaodu;

    /**
    * 是否展示分享小度.
    */
    private String enable_xiaodu_share;

    /**
    * 是否展示地方话.
    */
    private String enable_option;

    /**
    * 可展示地方话选项.
    */
    private String enable_option_lang;

    /**
    * 可展示广东地方话选项.
    */
    private String enable_option_lang_canton;

    /**
    * 可展示四川地方话选项.
    */
    private String enable_option_lang_sichuan;

    /**
    * 可展示上海地方话选项.
    */
    private String enable_option_lang_shanghai;

    /**
     * Gets the id.
     * 
     * @return the id
     */
    public int getId() {
        // Stored row id; an int, so it reads 0 until set.
        return id;
    }

    /**
     * Sets the id.
     * 
     * @param id the new id
     */
    public void setId( final int id ) {
        this.id = id;
    }

    /**
     * Gets the sign.
     * 
     * @return the sign
     */
    public String getSign() {
        // The sign is kept as given; no check or format is applied here.
        return sign;
    }

    /**
     * Sets the sign.
     * 
     * @param sign the new sign
     */
    public void setSign( final String sign ) {
        this.sign = sign;
    }

    /**
     * Gets the enable_xiaodu.
     *
     * @return the enable_xiaodu
     */
    public String getEnable_xiaodu() {
        // Flags are stored as text exactly as set, not as booleans. Callers must interpret the
        // value, and null means it was never set.
        return enable_xiaodu;
    }

    /**
     * Sets the enable_xiaodu.
     *
     * @param enable_xiaodu the new enable_xiaodu
     */
    public void setEnable_xiaodu( final String enable_xiaodu ) {
        // Setters take any value, null included, with no validation.
        this.enable_xiaodu = enable_xiaodu;
    }

    /**
     * Gets the enable_xiaodu_share.
     *
     * @return the enable_xiaodu_share
     */
    public String getEnable_xiaodu_share() {
        return enable_xiaodu_share;
    }

    /**
     * Sets the enable_xiaodu_share.
     *
     * @param enable_xiaodu_share the new enable_xiaodu_share
     */
    public void setEnable_xiaodu_share( final String enable_xiaodu_share ) {
        this.enable_xiaodu_share = enable_xiaodu_share;
    }

    /**
     * Gets the enable_option.
     *
     * @return the enable_option
     */
    public String getEnable_option() {
        return enable_option;
    }

    /**
     * Sets the enable_option.
     *
     * @param enable_option the new enable_option
     */
    public void setEnable_option( final String enable_option ) {
        this.enable_option = enable_option;
    }

    /**
     * Gets the enable_option_lang.
     *
     * @return the enable_option_lang
     */
    public String getEnable_option_lang() {
        // The general dialect option is a separate field from the per-dialect flags below; nothing
        // here keeps them consistent.
        return enable_option_lang;
    }

    /**
     * Sets the enable_option_lang.
     *
     * @param enable_option_lang the new enable_option_lang
     */
    public void setEnable_option_lang( final String enable_option_lang ) {
        this.enable_option_lang = enable_option_lang;
    }

    /**
     * Gets the enable_option_lang_canton.
     *
     * @return the enable_option_lang_canton
     */
    public String getEnable_option_lang_canton() {
        // Each dialect has its own independent text flag, so adding a dialect needs a new field
        // plus accessors.
        return enable_option_lang_canton;
    }

    /**
     * Sets the enable_option_lang_canton.
     *
     * @param enable_option_lang_canton the new enable_option_lang_canton
     */
    public void setEnable_option_lang_canton( final String enable_option_lang_canton ) {
        this.enable_option_lang_canton = enable_option_lang_canton;
    }

    /**
     * Gets the enable_option_lang_sichuan.
     *
     * @return the enable_option_lang_sichuan
     */
    public String getEnable_option_lang_sichuan() {
        // Read independently of enable_option_lang; this class does not combine them.
        return enable_option_lang_sichuan;
    }

    /**
     * Sets the enable_option_lang_sichuan.
     *
     * @param enable_option_lang_sichuan the new enable_option_lang_sichuan
     */
    public void setEnable_option_lang_sichuan( final String enable_option_lang_sichuan ) {
        this.enable_option_lang_sichuan = enable_option_lang_sichuan;
    }

    /**
     * Gets the enable_option_lang_shanghai.
     *
     * @return the enable_option_lang_shanghai
     */
    public String getEnable_option_lang_shanghai() {
        // Same rules as the other dialect flags: stored text that may be null when unset.
        return enable_option_lang_shanghai;
    }

    /**
     * Sets the enable_option_lang_shanghai.
     *
     * @param enable_option_lang_shanghai the new enable_option_lang_shanghai
     */
    public void setEnable_option_lang_shanghai( final String enable_option_lang_shanghai ) {
        this.enable_option_lang_shanghai = enable_option_lang_shanghai;
    }
}
