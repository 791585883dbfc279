/*
 * Collects shared key strings, plugin names, numeric codes and a group of mutable static settings.
 * Most members are static final String or int literals. Java copies such literals into every class
 * that reads them at compile time, so a changed value takes effect there only after those classes
 * are recompiled. The non-final static fields near the end are read at run time instead. They get
 * starting values inline or in the static initializer, and any code can reassign them, so their
 * current values are state shared by every reader of this class.
 */
package com.mintegral.msdk;

public class MintegralConstants {
  /**
   * admobType and admobTypeAlt hold the same string, so any map entry keyed by one is also found
   * by the other.
   */
  public static final String admobType = "admob_type";
  public static final String admobTypeAlt = "admob_type";
  public static final String admobContent = "admob_content";
  public static final String emptyValue = "";
  public static final String mytargetUnitId = "mytarget_unitid";
  /**
   * Int values repeat across the mode, option, level, state and code groups, all of which include
   * 1 and 2. An int on its own does not show which group it came from.
   */
  public static final int modeZero = 0;
  public static final int modeOne = 1;
  public static final int modeTwo = 2;
  public static final int modeThree = 3;
  public static final String pluginNameKey = "plugin_name";
  public static final String nativePluginName = "MVNativePlugin";
  public static final String bannerPluginName = "MVBannerPlugin";
  public static final String interstitialPluginName = "MVInterstitialPlugin";
  public static final String wallPluginName = "MVWallPlugin";
  public static final String facebookPluginName = "MVFacebookPlugin";
  /**
   * Map and JSON lookups compare keys character for character. Editing any key string, even its
   * spelling or letter case, changes which entry it matches.
   */
  public static final String layoutTypeKey = "layout_type";
  public static final String unitIdKey = "unit_id";
  public static final String handlerControllerKey = "handler_controller";
  public static final String adNumKey = "ad_num";
  public static final String adFrameNumKey = "ad_frame_num";
  public static final String wallEntryKey = "wall_entry";
  public static final String wallTitleBackgroundKey = "wall_title_background";
  public static final String wallTitleLogoKey = "wall_title_logo";
  public static final String wallTitleBackgroundIdKey = "wall_title_background_id";
  public static final String wallTitleLogoIdKey = "wall_title_logo_id";
  public static final String wallMainBackgroundIdKey = "wall_main_background_id";
  /**
   * applicationIdKey and appIdKey differ in both text and letter case, so they address different
   * entries.
   */
  public static final String applicationIdKey = "applicationID";
  public static final String wallStatusColorKey = "wall_status_color";
  public static final String wallNavigationColorKey = "wall_navigation_color";
  public static final String wallTitleBackgroundColorKey = "wall_title_background_color";
  public static final String wallConfigChangesKey = "wall_configchanges";
  public static final String mediaCacheFlagKey = "MediaCacheFlag";
  public static final String wallTitleLogoTextKey = "wall_title_logo_text";
  public static final String wallTitleLogoTextSizeKey = "wall_title_logo_text_size";
  public static final String wallTitleLogoTextColorKey = "wall_title_logo_text_color";
  public static final String wallTitleLogoTextTypefaceKey = "wall_title_logo_text_typeface";
  public static final int optionOne = 1;
  public static final int optionTwo = 2;
  public static final int optionThree = 3;
  public static final int optionFour = 4;
  public static final int optionFive = 5;
  public static final String preloadResultListenerKey = "preload_result_listener";
  public static final String keyWordKey = "key_word";
  public static final String appIdKey = "app_id";
  public static final String appKeyKey = "app_key";
  public static final String videoFeedsMainColorKey = "video_feeds_main_color";
  public static final String videoFeedsTitleFontKey = "video_feeds_title_font";
  public static final String wallTabUnselectedTextColorKey = "wall_tab_unselected_text_color";
  public static final String wallTabSelectedTextColorKey = "wall_tab_selected_text_color";
  public static final String wallTabBackgroundIdKey = "wall_tab_background_id";
  public static final String wallButtonBackgroundIdKey = "wall_button_background_id";
  public static final String wallLoadIdKey = "wall_load_id";
  public static final String wallTabLineBackgroundIdKey = "wall_tab_line_background_id";
  public static final String wallFacebookPlacementIdKey = "wall_facebook_placement_id";
  public static final String wallCurrentTabIdKey = "wall_current_tab_id";
  public static final String categoryKey = "catetory";
  public static final String valueOne = "1";
  public static final String valueTwo = "2";
  public static final String imageViewTag = "imageview";
  public static final String newTipTag = "newtip";
  public static final int levelTwo = 2;
  public static final int levelThree = 3;
  public static final String nativeInfoKey = "native_info";
  public static final int stateOne = 1;
  public static final int stateTwo = 2;
  public static final int stateSix = 6;
  public static final int stateSeven = 7;
  public static final String isPreloadImgKey = "isPreloadImg";
  public static final String cancelAdmobAudoDownloadImageKey = "cancel_admob_audo_download_image";
  /**
   * The A, B, C and D suffixes separate groups whose values overlap: codeOneA, codeOneB, codeOneC
   * and codeOne are all 1, and codeZeroB equals codeZero.
   */
  public static final int codeOneA = 1;
  public static final int codeTwoA = 2;
  public static final int codeOneB = 1;
  public static final int codeTwoB = 2;
  public static final int codeZeroB = 0;
  public static final int codeOneC = 1;
  public static final int codeTwoC = 2;
  public static final int codeThreeC = 3;
  public static final int codeFourC = 4;
  /**
   * codeMinusOne is the only negative int constant in the class.
   */
  public static final int codeMinusOne = -1;
  public static final int codeTwoD = 2;
  public static final String videoFeedsTitleSizeKey = "video_feeds_title_size";
  public static final String videoFeedsTitleColorKey = "video_feeds_title_color";
  public static final String videoFeedsDescFontKey = "video_feeds_desc_font";
  public static final String videoFeedsDescSizeKey = "video_feeds_desc_size";
  public static final String videoFeedsDescColorKey = "video_feeds_desc_color";
  public static final String videoFeedsCtaColorKey = "video_feeds_cta_color";
  public static final String offerwallUserIdKey = "offerwall_user_id";
  public static final String offerwallTextKey = "offerwall_text";
  public static final String offerwallFontSizeKey = "offerwall_font_size";
  public static final String offerwallFontTypefaceKey = "offerwall_foint_typeface";
  public static final String offerwallTitleFontColorKey = "offerwall_title_font_color";
  public static final String offerwallBackgroundColorKey = "offerwall_backgroud_color";
  public static final String offerwallRewardVideoWarnTextKey = "offerwall_reward_video_wanr_text";
  public static final String offerwallRewardVideoStopTextKey = "offerwall_reward_video_stop_text";
  public static final String offerwallRewardVideoResumeTextKey = "offerwall_reward_video_resume_text";
  public static final String openWarnKey = "open_warn";
  public static final String appwallViewLoadResultListenerKey = "appwall_view_load_result_listener";
  public static final String wallViewViewpagerNoscrollKey = "wall_view_viewpager_noscroll";
  public static final String nativeVideoWidthKey = "native_video_width";
  public static final String nativeVideoHeightKey = "native_video_height";
  public static final String videoSupportKey = "videoSupport";
  public static final String sdkVersion = "2.0";
  public static final String wallTabShapeColorKey = "wall_tab_shape_color";
  public static final String wallTabShapeHeightKey = "wall_tab_shape_height";
  public static final String sdkAppIdKey = "sdk_app_id";
  /**
   * The authority_ keys are all distinct strings, so they can sit side by side in one map without
   * colliding.
   */
  public static final String authorityAllInfoKey = "authority_all_info";
  public static final String authorityGeneralDataKey = "authority_general_data";
  public static final String authorityDeviceIdKey = "authority_device_id";
  public static final String authorityGpsKey = "authority_gps";
  public static final String authorityImeiMacKey = "authority_imei_mac";
  public static final String authorityAndroidIdKey = "authority_android_id";
  public static final String authoritySerialIdKey = "authority_serial_id";
  public static final String authorityImsiIdKey = "authority_imsi_id";
  public static final String authorityOaidIdKey = "authority_oaid_id";
  public static final String authorityApplistKey = "authority_applist";
  public static final String authorityAppDownloadKey = "authority_app_download";
  public static final String authorityAppProgressKey = "authority_app_progress";
  public static final int codeOne = 1;
  public static final int codeZero = 0;
  public static final String popupUnsupportedMessage = "Temporarily does not support the popup window";
  public static final String shortcutsCtimeKey = "mtg_shortcuts_ctime";
  public static final String facebookPlacementIdKey = "facebook_placementid";
  public static final String mintegralAppIdKey = "mintegral_appid";
  public static final String mintegralAppKeyKey = "mintegral_appkey";
  public static final String mintegralAppStartupCrashKey = "mintegral_appstartupcarsh";
  public static final String admobUnitIdKey = "admob_unitid";
  /**
   * From here on the fields are not final. Reads see the current value rather than one copied in
   * at compile time, and an assignment anywhere changes it for every later reader.
   */
  public static boolean enabledFlag = true;
  public static boolean disabledFlag = false;
  /**
   * Left unassigned here and set by the static initializer. The JVM runs that initializer once,
   * before the class is first used from outside.
   */
  public static String authorizationUrl;
  public static String authorizationAssetUrl;
  /**
   * This field and the similar ones below are set in the static block rather than inline. The JVM
   * runs both kinds of static initializer once, in source order, so the starting state is the same
   * as if they were set inline.
   */
  public static boolean enabledFlagB;
  /**
   * Set inline and never touched by the static block, so false is its only starting value.
   */
  public static boolean disabledFlagB = false;
  public static boolean enabledFlagC;
  /**
   * Starts at 8000 from the static block. Since it is writable, readers get whatever value was
   * assigned last.
   */
  public static int timeoutMillis;
  public static boolean enabledFlagD;
  public static boolean disabledFlagC;
  public static boolean disabledFlagD;
  public static boolean disabledFlagE;
  public static boolean disabledFlagF;
  public static boolean disabledFlagG;
  public static boolean enabledFlagE;
  /**
   * Both strings are assigned in the static block, so they are non-null from class initialization
   * on.
   */
  public static String emptyStringOne;
  public static String emptyStringTwo;
  /**
   * Every member is static and is reached through the class name, so instances carry no state of
   * their own.
   */
  public MintegralConstants() {
  }

  static {
    // Values assigned here are only starting points, because every field set in this block stays
    // publicly writable.
    authorizationUrl = "https://hybird.adplatform.example/rv/authoriztion.html";
    authorizationAssetUrl = "file:////android_asset/mintegral_jscommon_authtext.html";
    enabledFlagB = true;
    enabledFlagC = true;
    timeoutMillis = 8000;
    enabledFlagD = true;
    disabledFlagC = false;
    disabledFlagD = false;
    disabledFlagE = false;
    disabledFlagF = false;
    disabledFlagG = false;
    enabledFlagE = true;
    emptyStringOne = "";
    emptyStringTwo = "";
  }
}
