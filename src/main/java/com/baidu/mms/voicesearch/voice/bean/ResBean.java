/*
 * Holds one JSON configuration response that Gson maps into objects, field by field, through
 * @SerializedName, with a root object whose fields each lead to a nested holder for one feature
 * area: guides, layout flags, click and icon switches, button skins, the input-method suggestion
 * card, timeouts and error jumps. Data moves one way: Gson fills the tree from JSON, then callers
 * read the public fields directly, with no setters, checks or derived values in between. A key
 * missing from the JSON leaves its field at the Java default (0 or null), except
 * ModuleControl.preSearchEnable, so readers must null-check each nested object before going
 * deeper. The toString methods only build text and change no state.
 */
package com.baidu.mms.voicesearch.voice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ResBean {
    public int status;
    public String msg;
    /**
     * Boxed integers, so the JSON must give an array of numbers; when the key is absent this stays
     * null rather than an empty list.
     */
    public ArrayList<Integer> sids;
    /**
     * Kept as text even if it holds a number; any parsing or comparison is left to whoever reads
     * it.
     */
    public String expire;

    @SerializedName("speech_guide")
    public SpeechGuide speechGuide;

    @SerializedName("record_guide")
    public RecordGuide recordGuide;

    @SerializedName("layout_flag")
    public LayoutFlag layoutFlag;
    @SerializedName("short_click_control")
    public ShortClickControl shortClickControl;
    @SerializedName("new_ui")
    public VoiceButtonNewUI voiceButtonNewUI;
    @SerializedName("city_sug_new")
    public SugInfo sugInfo;
    @SerializedName("activity_ui")
    public ActivityUI activityUI;
    @SerializedName("module_control")
    public ModuleControl moduleControl;
    @SerializedName("timeout_retry_control")
    public TimeoutRetryControl timeoutRetryControl;
    @SerializedName("error_jump_control")
    public ErrorJumpControl errorJumpControl;

    @Override
    public String toString() {
        // Prints only status, msg, sids, expire, speech_guide and layout_flag; the other nested
        // objects are left out. A null nested object shows as the word null through string
        // concatenation, while a present one expands through its own toString, e.g.
        // SpeechGuide{label='...', ...}.
        return "ResBean{"
                + "status=" + status
                + ", msg='" + msg + '\''
                + ", sids=" + sids
                + ", expire='" + expire + '\''
                + ", speech_guide=" + speechGuide
                + ", layout_flag=" + layoutFlag
                + '}';
    }


    /**
     * Every switch is a String, so Gson keeps the JSON text as given (a JSON number 1 becomes
     * "1"), and any on/off meaning is decided by the code that reads it.
     */
    public class LayoutFlag {
        @SerializedName("enable_xiaodu")
        public String enableXiaodu;
        @SerializedName("enable_xiaodu_share")
        public String enableXiaoduShare;
        @SerializedName("enable_option")
        public String enableOption;

        @SerializedName("enable_option_lang")
        public String enableOptionLang;
        @SerializedName("enable_option_lang_canton")
        public String enableOptionLangCanton;
        @SerializedName("enable_option_lang_sichuan")
        public String enableOptionLangSichuan;

        @Override
        public String toString() {
            return "LayoutFlag{"
                    + "enable_xiaodu='" + enableXiaodu + '\''
                    + ", enable_xiaodu_share='" + enableXiaoduShare + '\''
                    + ", enable_option='" + enableOption + '\''
                    + ", enable_option_lang='" + enableOptionLang + '\''
                    + ", enable_option_lang_canton='" + enableOptionLangCanton + '\''
                    + ", enable_option_lang_sichuan='" + enableOptionLangSichuan + '\''
                    + '}';
        }
    }

    public class RecordGuide {
        @SerializedName("tips_title")
        public String tipsTitle;
        @SerializedName("tips_title_canton")
        public String tipsTitleCanton;
        @SerializedName("sign")
        public int sign;

        @Override
        public String toString() {
            // Labels use the JSON key names rather than the Java field names, matching the other
            // toString methods here.
            return "RecordGuide{"
                    + "tips_title='" + tipsTitle + '\''
                    + ", tips_title_canton=" + tipsTitleCanton + '\''
                    + ", sign=" + sign
                    + '}';
        }
    }

    /**
     * show_delay arrives as a string while sign is an int; guides keeps the order of the JSON
     * array.
     */
    public class SpeechGuide {
        public String label;
        public ArrayList<String> guides;
        @SerializedName("show_delay")
        public String showDelay;
        public int sign;

        @Override
        public String toString() {
            return "SpeechGuide{"
                    + "label='" + label + '\''
                    + ", guides=" + guides
                    + ", show_delay='" + showDelay + '\''
                    + ", sign=" + sign
                    + '}';
        }
    }

    /**
     * Carries its guide lists one level down, under sound_channel, split into inner-site and
     * outer-site lists.
     */
    public class ActivityUI {
        public int sign;
        @SerializedName("sound_channel")
        public SoundChannel soundChannel;
    }

    public class SoundChannel {
        @SerializedName("innersite_guide")
        public ArrayList<String> innersiteGuide;
        @SerializedName("outersite_guide")
        public ArrayList<String> outersiteGuide;
    }

    /**
     * The only static nested class in ResBean, so it can be built without a ResBean instance (new
     * ResBean.ModuleControl()); every other nested class is an inner class and needs one when
     * created by hand, as in resBean.new LayoutFlag().
     */
    public static class ModuleControl {
        @SerializedName("blue_tooth_control")
        public BlueToothControl blueToothControl;
        @SerializedName("icon_show_control")
        public IconShowControl iconShowControl;
        @SerializedName("loading_time_control")
        public LoadingTimeControl loadingTimeControl;
        @SerializedName("sound_control")
        public SoundControl soundControl;
        @SerializedName("vad_time_control")
        public VADTimeControl vadTimeControl;
        /**
         * Serialized as "pre_search_enable". The 1 is an inline initializer, not a value read from
         * JSON; it stays when the key is absent, since Gson runs the static class's constructor.
         */
        @SerializedName("pre_search_enable")
        public int preSearchEnable = 1;
        /**
         * Unlike preSearchEnable this has no initializer, so an absent key leaves 0 rather than 1.
         */
        @SerializedName("sdk_feedback_log")
        public int sdkFeedbackLog;

        /**
         * No annotation, so it is read from the key sign by field name.
         */
        public int sign;

    }

    /**
     * The same five icon keys also appear on ShortClickControl; the two objects are filled
     * separately from their own JSON objects and are not linked.
     */
    public class IconShowControl {
        @SerializedName("home_icon")
        public int homeIcon;
        @SerializedName("result_icon")
        public int resultIcon;
        @SerializedName("feed_icon")
        public int feedIcon;
        @SerializedName("landing_icon")
        public int landingIcon;
        @SerializedName("ime_icon")
        public int imeIcon;
    }

    public class BlueToothControl {
        @SerializedName("input_enable")
        public int inputEnable;
        /**
         * A single string, not a list; any splitting into entries is up to the reader.
         */
        @SerializedName("blacklist")
        public String blacklist;
    }

    public class VADTimeControl {

        @SerializedName("start_wait_time")
        public int startWaitTime;
        /**
         * Filled from end_wait_time whatever the Java field is called; renaming the field keeps
         * the mapping only while this annotation stays.
         */
        @SerializedName("end_wait_time")
        public int entWaitTime;
    }

    public class LoadingTimeControl {

        @SerializedName("auto_record")
        public int autoRecord;
        @SerializedName("press_speak")
        public int pressSpeak;
    }

    public class SoundControl {

        @SerializedName("success_notify")
        public int successNotify;
    }

    /**
     * Has the same strong_enable/weak_enable pair as ErrorJumpControl, but the two are parsed from
     * different JSON objects.
     */
    public class TimeoutRetryControl {

        public int sign;
        @SerializedName("strong_enable")
        public int strongEnable;
        @SerializedName("weak_enable")
        public int weakEnable;
        @SerializedName("delay_time")
        public int delayTime;
    }

    /**
     * The plain-named ints (home, result, feed, landing, ime, baike, sign, weak) map to keys of
     * the same name, the rest through annotations; all are ints, so any absent key reads as 0.
     */
    public class ShortClickControl {

        public int home;
        public int result;
        public int feed;
        public int landing;
        public int ime;
        @SerializedName("sound_channel_outer")
        public int soundChannelOuter;
        @SerializedName("sound_channel_inner")
        public int soundChannelInner;
        public int baike;
        public int sign;
        public int weak;

        @SerializedName("home_icon")
        public int homeIcon;
        @SerializedName("result_icon")
        public int resultIcon;
        @SerializedName("feed_icon")
        public int feedIcon;
        @SerializedName("landing_icon")
        public int landingIcon;
        @SerializedName("ime_icon")
        public int imeIcon;
        @SerializedName("wise_icon")
        public int wiseIcon;
    }

    /***********************************************************下面是新ui下发字段*****************************************************/
    public class VoiceButtonNewUI {
        /**
         * Each page area gets its own VoiceButtonUICategory, except keyboard_category, which takes
         * the differently shaped InputDialogCategory.
         */
        @SerializedName("home_category")
        public VoiceButtonUICategory homeCategory;
        @SerializedName("result_category")
        public VoiceButtonUICategory resultCategory;
        @SerializedName("feed_category")
        public VoiceButtonUICategory feedCategory;
        @SerializedName("landing_category")
        public VoiceButtonUICategory landingCategory;
        @SerializedName("keyboard_category")
        public InputDialogCategory inputDialogCategory;
        @SerializedName("weak_category")
        public VoiceButtonUICategory weakCategory;

        @SerializedName("soundchannel_outersite_category")
        public VoiceButtonUICategory soundChannelOuterCategory;
        @SerializedName("soundchannel_innersite_category")
        public VoiceButtonUICategory soundChannelInnerCategory;


        /**
         * A long here, so it can hold values beyond the int range that the int sign fields of the
         * other classes cannot.
         */
        @SerializedName("sign")
        public long sign;
        /**
         * Start and end are kept as raw strings; this class neither parses them nor checks that
         * start comes before end.
         */
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;
    }

    /**
     * Groups the text area (inner_view), the in-panel button (inner_button) and the outer button
     * skin; version is a String here but a long in InputMethodCategoryBase.
     */
    public class VoiceButtonUICategory {
        @SerializedName("inner_view")
        public InnerViewUI innerViewUI;
        @SerializedName("inner_button")
        public VoiceButtonUIInner innerButton;
        @SerializedName("outer_button")
        public VoiceButtonUIOuter outerButton;
        @SerializedName("version")
        public String version;
    }

    /**
     * Inherits normal_state and highlighted_state from VoiceButtonUIBase, since Gson fills
     * superclass fields too, and adds a toast and two background animations.
     */
    public class VoiceButtonUIOuter extends VoiceButtonUIBase {
        @SerializedName("toast")
        public ToastViewUIItem toastViewUIItem;
        @SerializedName("background_animation")
        public BackgroundAnimation backgroundAnimation;
        @SerializedName("background_bottom_animation")
        public BackgroundAnimation backgroundBottomAnimation;
    }

    /**
     * Adds four states to the two inherited ones, so an inner button carries six VoiceButtonUIItem
     * skins, any of which may be null.
     */
    public class VoiceButtonUIInner extends VoiceButtonUIBase {
        @SerializedName("recognizing_state")
        public VoiceButtonUIItem recognizingState;
        /**
         * The key auto_record_state fills shortPressedState; trace it by the JSON key, not the
         * field name.
         */
        @SerializedName("auto_record_state")
        public VoiceButtonUIItem shortPressedState;
        @SerializedName("release_to_cancel_state")
        public VoiceButtonUIItem releaseToCancelState;
        @SerializedName("disabled_state")
        public VoiceButtonUIItem disabledState;
    }


    public class VoiceButtonUIBase {
        @SerializedName("normal_state")
        public VoiceButtonUIItem normalState;
        /**
         * The key highlighted_state fills pressedState, for the inner and the outer button alike.
         */
        @SerializedName("highlighted_state")
        public VoiceButtonUIItem pressedState;
    }


    /**
     * Each annotation repeats its field's name, so renaming a field here keeps the JSON key only
     * while the annotation is left as it is.
     */
    public class VoiceButtonUIItem {
        @SerializedName("background_img")
        public String background_img;
        @SerializedName("icon_img")
        public String icon_img;
        @SerializedName("content")
        public String content;
        @SerializedName("content_color")
        public String color;
        @SerializedName("bluetooth_icon_img")
        public String bluetooth_icon_img;
    }

    //before_init，倒计时，asr结果
    public class InnerViewUI {
        /**
         * Text fields come with matching _color fields, but each one is parsed on its own, so a
         * text can arrive without its colour, or the reverse, and readers must check both.
         */
        @SerializedName("before_init_text")
        public String beforeInitContent;
        @SerializedName("before_init_text_color")
        public String beforeInitContentColor;
        @SerializedName("after_init_text")
        public String afterInitTextContent;
        @SerializedName("after_init_text_canton")
        public String afterInitTextContentCanton;
        @SerializedName("after_init_text_canton_color")
        public String afterInitTextContentCantonColor;
        @SerializedName("after_init_text_color")
        public String afterInitTextColor;
        @SerializedName("release_to_cancel_text")
        public String releaseToCancelContent;
        @SerializedName("release_to_cancel_text_color")
        public String releaseToCancelContentColor;
        /**
         * Filled from speak_too_short_text; the subtitle text and colours below follow the same
         * key pattern.
         */
        @SerializedName("speak_too_short_text")
        public String speakToShortContent;
        @SerializedName("speak_too_short_text_color")
        public String speakToShortContentColor;
        @SerializedName("speak_too_short_subtitle_text")
        public String speakToShortSubtitleContent;
        @SerializedName("speak_too_short_subtitle_text_color")
        public String speakToShortSubtitleContentColor;
        @SerializedName("speech_guide_label")
        public String speechGuideTitle;
        @SerializedName("speech_guide_label_color")
        public String speechGuideTitleColor;
        @SerializedName("speech_guide_color")
        public String speechGuideContentColor;
        @SerializedName("speech_guide_error_label")
        public String speechErrorGuide;
        @SerializedName("speech_guide_error_label_color")
        public String speechErrorGuideColor;
        @SerializedName("certain_result_color")
        public String certainResultColor;
        @SerializedName("uncertain_result_color")
        public String unCertainResultColor;
        @SerializedName("background_img")
        public String backgroundImg;

        @SerializedName("animation_start_color")
        public String animationStartColor;
        @SerializedName("animation_end_color")
        public String animationEndColor;

        @SerializedName("error_title_color")
        public String titleColor;
        @SerializedName("error_subtitle_color")
        public String subtitleColor;


        @SerializedName("error_display_retry_btn_content")
        public String retryBtnContent;
        @SerializedName("error_display_retry_countdown_content")
        public String retryCountDownContent;
        @SerializedName("error_display_mic_btn_content")
        public String micBtnContent;
        @SerializedName("error_display_help_btn_content")
        public String errorDisplayHelpContent;


        @SerializedName("error_display_countdown_content_color")
        public String countDownContentColor;
        @SerializedName("error_display_help_countdown_content")
        public String helpCountDownContent;
        @SerializedName("error_display_help_only_countdown_content")
        public String helpOnlyCountDownContent;

        @SerializedName("error_display_btn_content_color")
        public String btnContentColor;
        @SerializedName("error_display_btn_background_img")
        public String btnBackgroundDrawable;

        @SerializedName("error_display_btn_pressed_content_color")
        public String btnPressedContentColor;
        @SerializedName("error_display_btn_pressed_background_img")
        public String btnPressedBackgroundDrawable;

        /**
         * A JSON object of string pairs becomes this map; when the key is absent the field is
         * null, not an empty map.
         */
        @SerializedName("error")
        public HashMap<String, String> error;

    }


    public class ToastViewUIItem {
        @SerializedName("content")
        public String content;
        @SerializedName("content_color")
        public String contentColor;
        @SerializedName("bottom_img")
        public String bottomImg;
        @SerializedName("background_img")
        public String backgroundImg;
    }


    /**
     * All counts and the delay are ints, so a missing key gives 0; gif_url is stored as the string
     * given.
     */
    public class BackgroundAnimation {

        @SerializedName("exit_count")
        public int exitCount;
        @SerializedName("play_count")
        public int playCount;
        @SerializedName("gif_url")
        public String gifUrl;
        @SerializedName("play_delay")
        public int playDelay;
    }

    public class ErrorJumpControl {
        /**
         * Entries are strings, so codes must be matched as text; a JSON number placed in this
         * array is stored in its string form.
         */
        @SerializedName("error_code")
        public ArrayList<String> errorCode;
        /**
         * delay_time fills delayTimes here, while the same key fills delayTime in
         * TimeoutRetryControl.
         */
        @SerializedName("delay_time")
        public int delayTimes;
        @SerializedName("show_count_down")
        public int showCountDown;
        @SerializedName("show_button")
        public int showButton;
        @SerializedName("sign")
        public int sign;
        @SerializedName("url")
        public String url;
        @SerializedName("strong_enable")
        public int strongEnable;
        @SerializedName("weak_enable")
        public int weakEnable;
    }

    /***********************************************************OTE输入框义卡字段 start*****************************************************/
    public class SugInfo {
        /**
         * Root of the input-method suggestion card: a button category and a tips category, both
         * built on InputMethodCategoryBase, plus a long sign and raw start and end strings.
         */
        @SerializedName("sign")
        public long sign;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("button_category")
        public InputMethodCategoryButton buttonCategory;
        @SerializedName("tips_category")
        public InputMethodCategoryTips tipsCategory;

        @Override
        public String toString() {
            // Null categories print as empty text rather than null; with sign 7 and both
            // categories absent the result is city_sug_new -->, sign=7', button_category = ,
            // tipsCategory = }. tipsCategory prints through the base class's toString, because
            // InputMethodCategoryTips does not override it.
            return "city_sug_new -->, sign=" + sign + '\''
                    + ", button_category = " + (buttonCategory == null ? "" : buttonCategory.toString())
                    + ", tipsCategory = " + (tipsCategory == null ? "" : tipsCategory.toString())
                    + '}';
        }

    }

    /**
     * Adds the button selector to the version and normal-state text from InputMethodCategoryBase.
     */
    public class InputMethodCategoryButton extends InputMethodCategoryBase {
        @SerializedName("button_selector")
        public InputMethodButtonSelector mButtonSelector;

        @Override
        public String toString() {
            // Starts with the base text (version and normal_state_text), then appends the
            // selector's own summary, which leaves the selector's state objects unprinted.
            return super.toString() + " ,"
                    + "InputMethodCategoryButton -->, mButtonSelector = "
                    + (mButtonSelector == null ? "" : mButtonSelector.toString())
                    + '}';
        }
    }


    /**
     * Shared by the button and tips categories; version is a long, so the JSON must give a whole
     * number here.
     */
    public class InputMethodCategoryBase {
        @SerializedName("version")
        public long version;
        @SerializedName("normal_state_text")
        public InputMethodTextStateNormal normalStateText;

        @Override
        public String toString() {
            // normalStateText prints through InputMethodTextStateBase.toString, since
            // InputMethodTextStateNormal adds nothing of its own.
            return "InputMethodCategoryBase -->"
                    + "version='" + version + '\''
                    + ", normal_state_text = " + (normalStateText == null ? "" : normalStateText.toString())
                    + '}';
        }
    }

    /**
     * Adds no fields, so it parses and prints just like InputMethodTextStateBase.
     */
    public class InputMethodTextStateNormal extends InputMethodTextStateBase {

    }

    public class InputMethodTextStateHighLight extends InputMethodTextStateBase {
        @SerializedName("exit_count")
        public int exitCount;

        @Override
        public String toString() {
            // Appends exit_count to the base text: content hi, color red, no voice_icon and
            // exit_count 2 give SugInfo{content='hi', color=red', voiceIcon = null},exitCount :2.
            return super.toString()
                    + ",exitCount :" + exitCount;
        }
    }

    /**
     * Gson builds each field by its declared type, so every state typed as this class holds just
     * these four values, whatever extra keys the JSON carries.
     */
    public class InputMethodTextStateBase {
        @SerializedName("content")
        public String content;
        @SerializedName("color")
        public String color;
        @SerializedName("voice_icon")
        public String voiceIcon;
        @SerializedName("bluetooth_icon_img")
        public String bluetoothIcon;

        @Override
        public String toString() {
            // bluetoothIcon is parsed but left out of this text.
            return "SugInfo{"
                    + "content='" + content + '\''
                    + ", color=" + color + '\''
                    + ", voiceIcon = " + voiceIcon
                    + '}';
        }
    }


    /**
     * The five state fields are declared as InputMethodTextStateBase, so each holds only content,
     * color, voice_icon and bluetooth_icon_img.
     */
    public class InputMethodButtonSelector {
        @SerializedName("button_bg_color")
        public String buttonBgColor;
        @SerializedName("button_img_normal")
        public String buttonImgNormal;
        @SerializedName("button_img_pressed")
        public String buttonImgPressed;
        @SerializedName("is_exit")
        public int isExit;
        @SerializedName("disabled_state")
        public InputMethodTextStateBase disableState;
        @SerializedName("recognizing_state")
        public InputMethodTextStateBase recognizingState;
        @SerializedName("release_to_cancel_state")
        public InputMethodTextStateBase releaseToCancelState;
        /**
         * The key auto_record_state fills shortPressState, as with shortPressedState on the voice
         * button.
         */
        @SerializedName("auto_record_state")
        public InputMethodTextStateBase shortPressState;
        @SerializedName("highlighted_state")
        public InputMethodTextStateBase highlightedState;

        @Override
        public String toString() {
            // Lists only the four scalar fields; the five state objects are not printed.
            return "InputMethodCategoryButton{"
                    + "buttonBgColor='" + buttonBgColor + '\''
                    + ", buttonImgNormal=" + buttonImgNormal + '\''
                    + ", buttonImgPressed = " + buttonImgPressed + '\''
                    + ", isExit = " + isExit
                    + '}';
        }
    }

    /**
     * Inherits version and normal_state_text, and does not override toString, so printing it shows
     * only those two base values.
     */
    public class InputMethodCategoryTips extends InputMethodCategoryBase {
        @SerializedName("delay_max_duration")
        public float delayMaxDuration; //延时显示的最大时间
        @SerializedName("content")
        public String content;//显示文字
        @SerializedName("content_color")
        public String color;//显示文字颜色
        @SerializedName("background_img")
        public String backgroundImg;//显示背景图
        @SerializedName("background_tail_img")
        public String backgroundTailImg;//显示背景图尖尖
        @SerializedName("img_url")
        public String imgUrl;//显示图片url
        @SerializedName("delay_time")
        public int delayTime; //延时显示的时间
        @SerializedName("is_a_hitted")
        public int isAHitted;
        @SerializedName("exit_count")
        public int exitCount; //退场次数
    }

    /**
     * Holds keyboard_category: version is a String as in VoiceButtonUICategory, there is no
     * inner_button, and the outer button reuses VoiceButtonUIOuter.
     */
    public class InputDialogCategory {
        @SerializedName("version")
        public String version;
        @SerializedName("inner_view")
        public InputDialogInnerViewUI innerViewUI;
        @SerializedName("outer_button")
        public VoiceButtonUIOuter outerButton;
    }


    /**
     * Splits text into title and subtitle pairs, each with its own colour key, unlike InnerViewUI,
     * which has one text per state.
     */
    public class InputDialogInnerViewUI {
        @SerializedName("before_init_text")
        public String beforeInitTitleContent;
        @SerializedName("before_init_text_color")
        public String beforeInitTitleContentColor;
        @SerializedName("after_init_text")
        public String afterInitTitleTextContent;
        @SerializedName("after_init_text_canton")
        public String afterInitTitleTextContentCanton;
        @SerializedName("after_init_text_color")
        public String afterInitTitleTextContentColor;
        @SerializedName("release_to_cancel_text")
        public String releaseToCancelContent;
        @SerializedName("release_to_cancel_text_color")
        public String releaseToCancelContentColor;
        @SerializedName("certain_result_color")
        public String certainResultColor;
        @SerializedName("uncertain_result_color")
        public String unCertainResultColor;

        @SerializedName("before_init_subtitle_text")
        public String beforeInitSubtitleContent;
        @SerializedName("before_init_subtitle_text_color")
        public String beforeInitSubtitleContentColor;
        @SerializedName("after_init_subtitle_text")
        public String afterInitSubtitleTextContent;
        @SerializedName("after_init_subtitle_text_color")
        public String afterInitSubtitleTextContentColor;
        @SerializedName("auto_record_subtitle_text")
        public String shortPressSubtitleContent;
        @SerializedName("auto_record_subtitle_text_color")
        public String shortPressSubtitleContentColor;

        @SerializedName("recognizing_subtitle_text")
        public String recognizingSubtitleText;
        @SerializedName("recognizing_subtitle_text_color")
        public String recognizingSubtitleTextColor;
        @SerializedName("listening_subtitle_text")
        public String listeningSubtitleText;
        @SerializedName("listening_subtitle_text_color")
        public String listeningSubtitleTextColor;

        /**
         * The microphone error view has a title, a subtitle and three buttons (cancel, iknow,
         * setting); each button has text, normal and pressed colours, and normal and pressed
         * background images.
         */
        @SerializedName("error_mic_title_text")
        public String errorMicTitleContent;
        @SerializedName("error_mic_title_text_color")
        public String errorMicTitleContentColor;
        @SerializedName("error_mic_subtitle_text")
        public String errorMicSubTitleContent;
        @SerializedName("error_mic_subtitle_text_color")
        public String errorMicSubTitleContentColor;
        @SerializedName("error_mic_cancel_btn_text")
        public String errorMicBtnCancelContent;
        @SerializedName("error_mic_cancel_btn_text_normal_color")
        public String errorMicBtnCancelContentNormalColor;
        @SerializedName("error_mic_cancel_btn_text_pressed_color")
        public String errorMicBtnCancelContentPressedColor;
        @SerializedName("error_mic_cancel_btn_text_background_image")
        public String errorMicBtnCancelContentBackgroundImg;
        @SerializedName("error_mic_cancel_btn_text_background_pressed_image")
        public String errorMicBtnCancelContentBackgroundPressedImg;
        @SerializedName("error_mic_iknow_btn_text")
        public String errorMicBtnIKnowContent;
        @SerializedName("error_mic_iknow_btn_text_normal_color")
        public String errorMicBtnIKnowContentNormalColor;
        @SerializedName("error_mic_iknow_btn_text_pressed_color")
        public String errorMicBtnIKnowContentPressedColor;
        @SerializedName("error_mic_iknow_btn_text_background_image")
        public String errorMicBtnIKnowContentBackgroundImg;
        @SerializedName("error_mic_iknow_btn_text_background_pressed_image")
        public String errorMicBtnIKnowContentBackgroundPressedImg;
        @SerializedName("error_mic_setting_btn_text")
        public String errorMicBtnSettingContent;
        @SerializedName("error_mic_setting_btn_text_normal_color")
        public String errorMicBtnSettingContentNormalColor;
        @SerializedName("error_mic_setting_btn_text_pressed_color")
        public String errorMicBtnSettingContentPressedColor;
        @SerializedName("error_mic_setting_btn_text_background_image")
        public String errorMicBtnSettingContentBackgroundImg;
        @SerializedName("error_mic_setting_btn_text_background_pressed_image")
        public String errorMicBtnSettingContentBackgroundPressedImg;

        /**
         * Same shape as InnerViewUI.error: string pairs from a JSON object, null when the key is
         * absent.
         */
        @SerializedName("error")
        public HashMap<String, String> error;
    }


    /***********************************************************OTE输入框义卡字段 end*****************************************************/


}
