package com.baidu.searchbox.qrcode.config;

/**
 * 扫描器启动时显示的界面。
 */
public enum UIType {
    /** 二维码扫描。 */
    UI_QRCODE,
    /** 条形码扫描。 */
    UI_BARCODE,
    /** 分类扫描（二维码、通用图片、题目等）。 */
    UI_CATEGORY_QRCODE,
    /** 为调用方拍照。 */
    UI_TAKE_PICTURE,
    /** 为调用方裁剪图片。 */
    UI_CROP_PICTURE,
    /** 编辑图片。 */
    UI_IMAGEEDIT,
    /** 直接显示结果。 */
    UI_RESULT
}
