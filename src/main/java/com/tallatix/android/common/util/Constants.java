/*
 * Holds shared string and number constants: file extensions, folder names, asset page URLs, site
 * paths, in-page action schemes, intent action names, share channels, profile labels and values
 * for outside services. A few paths are built when the class is first initialized, from the app
 * version and string resources, one of them through ApplicationData.instance, so Constants must
 * not be touched before that instance is set. Most fields are static final; the six that are not
 * can be reassigned by any code at run time.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.mitaoread.R;

/**
 * 类描述：常量
 */
public class Constants {
    public static final String logCacheName = "logCache";// 日志缓存名称


    /**
     * Voice names in lower case; voiceXiaofeng, voiceXiaoyan and voiceYiping further down use the
     * same form, so all six can be matched the same way.
     */
    public static final String voiceXiaohou = "xiaohou";
    public static final String voiceXiaorong = "xiaorong";
    public static final String voiceXiaoqian = "xiaoqian";
    // 文件后缀
    public static final String tdzipExtension = ".tdzip";
    /**
     * Written in upper case, as is tdazExtension, unlike the other extensions, so a case-sensitive
     * endsWith check with it matches only file names whose suffix is also upper case.
     */
    public static final String tdzExtension = ".TDZ";
    public static final String txtExtension = ".txt";
    public static final String epubExtension = ".epub";
    public static final String mobiExtension = ".mobi";
    public static final String rtfExtension = ".rtf";
    public static final String tdazExtension = ".TDAZ";
    /**
     * A whole file name rather than a suffix, though it sits among the extensions.
     */
    public static final String adXmlFileName = "ad.xml";// 广告配置文件名
    public static final String pngExtension = ".png";
    public static final String htmlExtension = ".html";
    public static final String ttfExtension = ".ttf";
    public static final String zipExtension = ".zip";
    public static final String jetExtension = ".jet";

    // 文件夹名
    public static final String logName = "log";// 日志文件夹
    public static final String tkName = "tk";
    public static final String taduNativeName = "TaduNative";// taduNative目录
    /**
     * Scheme prefixes include the "//", so a startsWith test on a full URL needs nothing added;
     * filePrefix plus an absolute path such as /android_asset/... gives the three-slash form used
     * by the page URLs below.
     */
    public static final String httpPrefix = "http://";
    public static final String httpsPrefix = "https://";
    public static final String ftpPrefix = "ftp://";
    public static final String filePrefix = "file://";

    /**
     * Pages bundled in the app's assets and loaded through the android_asset path;
     * errorPageFileUrl further down holds the same text as errorPageUrl but is a separate field.
     */
    public static final String defaultPageUrl = "file:///android_asset/pages/default_page.html";// 默认首页地址
    public static final String errorPageUrl = "file:///android_asset/pages/error_page.html";

    /**
     * Static final primitives and string literals like this are compile-time constants that the
     * compiler copies into calling classes, so changing a value means rebuilding every class that
     * uses it.
     */
    public static final long intervalMs500 = 500;// 时间 单位毫秒

    /**
     * URL
     */
    public static final String gameUrl = ApplicationData.instance.getResources().getString(R.string.game_url);
    /**
     * Site paths start with "/" and carry no host, so callers must join them to a base address;
     * some end in "/" and some already carry a query string, which decides whether "?" or "&"
     * comes next.
     */
    public static final String askOrderStatusPath = "/android/askOrderStatus/ajax/";// 用户异常订单状态查询URL
    /**
     * Evaluated once, when Constants is initialized, so the version from
     * AppUtils.getFullVersionName() is fixed into the string then; because it comes from a method
     * call, this field is not inlined into callers.
     */
    public static final String cloudBookShelfPath = "/android/cloudBookShelfAction/?v=" + AppUtils.getFullVersionName()
            + "&diszip";// 浏览器云书架URL
    /**
     * The v parameter joins platformNo, the fixed text ".4.33." and channelsNo in that order; with
     * platformNo "2" and channelsNo "105" it reads v=2.4.33.105.
     */
    public static final String freePath = "/android/free/?v=" + AppUtils.getString(R.string.platformNo) + ".4.33." + AppUtils.getString(R.string.channelsNo) + "&apiskin=&diszip";// 网站显示免费专区
    public static final String payDeferPath = "/android/pay/payDefer/";// 网站显示交易延迟等待中的页面
    public static final String paySuccessPath = "/android/pay/paySuccess/";// 网站显示交易成功的页面
    public static final String payFailPath = "/android/pay/payFail/";// 网站显示交易失败的页面
    public static final String rechargeTypePath = "/android/recharge_type/";// 网站支付方式URL
    public static final String cpZonePath = "/android/cpzone/";// CP专区
    public static final String originalPath = "/android/original/?readGnens=9&readType=0";//  原著专区url
    public static final String bookFriendCommentPath = "/android/bookFriendComment/?v=" + AppUtils.getFullVersionName();// 书友评论
    /**
     * codeOneDefault, codeOne, codeOneB and codeOneAlt all hold 1 but are separate fields; editing
     * one changes none of the others.
     */
    public static final int codeOneDefault = 1;
    /**
     * Not final: this field and the other non-final ones start with the values shown, but any code
     * may assign them, so the value at a given moment depends on what ran before.
     */
    public static String aesIv = "YOUR_AES_IV";
    public static String charsetName = "utf-8";
    public static String behaviorName = "behavior"; //用户行为
    public static String payPluginCommand = "cmd_pay_plugin";
    /**
     * Kept in the encoded form shown; nothing in this class decodes them.
     */
    public static final String encodedKey = "aHR0cDovL21haWwuYm9vazM4LmNvbS9nb29nbGUvbWFya2V0L2luZm8=";
    public static final String encodedValue = "dGFkdQ==";
    public static final String encodedExtraValue = "5aGU6K+7";

    /**
     * 乐视相关
     */
    public static String leAppId = "YOUR_LE_APP_ID";
    public static final String scrambledValue = "YOUR_SCRAMBLED_VALUE";
    /**
     * Starts false and, being non-final, can be switched by any code at run time.
     */
    public static boolean enabledFlag = false;
    /**
     * Numeric-looking codes such as this one, typeCode101 and code600 to code603 are Strings, so
     * they must be compared with equals, not as ints.
     */
    public static final String code297 = "297";
    public static final String readLikeSetPath = "/android/mitao/readLikeSet/?v=" + AppUtils.getFullVersionName();// 猜你喜欢的设置
    public static final String signingKeyHex = "YOUR_SIGNING_KEY";
    public static final String commonName = "common";
    public static final String voiceXiaofeng = "xiaofeng";
    public static final String voiceXiaoyan = "xiaoyan";
    public static final String voiceYiping = "yiping";
    public static final String typeCode101 = "101";
    /**
     * Bare int codes named after their own values; the names tell nothing of their use, so check
     * each caller before changing one.
     */
    public static final int code28 = 28;
    public static final int code29 = 29;
    public static final int code30 = 30;
    public static final int codeEight = 8;
    public static final int codeSeven = 7;
    public static final int codeFour = 4;
    public static final int code13 = 13;
    /**
     * Durations are long values. Going by the names, the timeoutSeconds fields are in seconds and
     * timeoutMs30000 and intervalMs500 are in milliseconds, so mixing them needs a factor of 1000.
     */
    public static final long timeoutSeconds1800 = 1800;
    public static final long timeoutMs30000 = 30000;
    public static final long timeoutSeconds3600 = 3600;
    public static final int codeThree = 3;
    public static final int codeFive = 5;
    public static final int code6 = 6;
    public static final int code15 = 15;
    public static final int code16 = 16;
    public static final int code17 = 17;
    public static final int code18 = 18;
    public static final int code19 = 19;
    public static final int code20 = 20;
    public static final int code21 = 21;
    public static final int code23 = 23;
    public static final int codeOne = 1;
    public static final int code50 = 50;
    public static final int code22 = 22;
    public static final int codeZero = 0;
    public static final int codeOneB = 1;
    public static final String advertisingPageUrl = "file:///android_asset/ad/advertising.html";
    /**
     * 其他常量
     */
    public static final String errorPageFileUrl = "file:///android_asset/pages/error_page.html";// 错误页面
    public static final String taduSecretKey = "YOUR_SECRET_KEY";
    public static final String versionInfoKey = "taduVersionInfo";
    /**
     * 支付相关
     */
    public static final String paymentAppId = "YOUR_PAYMENT_APP_ID";
    public static final String paymentAppKey = "YOUR_PAYMENT_APP_KEY";
    public static final String code6004 = "6004";
    /**
     * 分享
     */
    public static final String appKeyNumber = "YOUR_APP_KEY";
    public static final String appSecretMd5 = "YOUR_APP_SECRET";
    /**
     * Channel identifiers are exact strings; any caller matching on them depends on this spelling,
     * which need not match the constant names.
     */
    public static final String wxShareChannel = "tecent_wx"; //微信,朋友圈分享
    public static final String qqShareChannel = "tecent_qq";// qq分享
    public static final String weiboShareChannel = "sina_weibo";// 新浪微博
    public static final int code1003 = 1003;
    public static final String callbackKeyName = "callbackkey";
    public static final String nativeName = "native";
    public static final int code24 = 24;
    public static final int code25 = 25;
    public static final int code26 = 26;
    public static final int code27 = 27;
    public static final String typeCode102 = "102";
    /**
     * 第三方，服务器地址
     */
    public static final String serverIpUrl = "http://122.11.50.102";
    public static final String dilianChannel = "dilian";
    public static final String dilianUuid = "YOUR_DILIAN_ACCOUNT_ID";
    public static final String crabCdnUrl = "http://crab.qingcdn.com";
    public static final String baishanChannel = "baishan";
    public static final String tdAccountKey = "TADU_TDACCOUNT";
    public static final String tdAccountSecret = "YOUR_TD_ACCOUNT_SECRET";
    public static final String genderMale = "male";
    public static final String genderFemale = "female";
    /**
     * Six age labels, from under20 to over60; they are text only, and this class keeps no numeric
     * bounds for them.
     */
    public static final String ageUnder20 = "under20";
    public static final String age20To30 = "20-30";
    public static final String age30To40 = "30-40";
    public static final String age40To50 = "40-50";
    public static final String age50To60 = "50-60";
    public static final String ageOver60 = "over60";
    public static final String checkinInfoKey = "checkin_info";
    public static final String isFromUserLayoutKey = "isFromUserLayout";
    public static final long timeoutSeconds300 = 300;
    /**
     * 浏览器跳转Action scheme
     */
    public static final String actionInvokeBrowser = "tadu:invokebrowser";
    /**
     * Action schemes all begin with "tadu:" and keep mixed case (invokebrowser beside
     * unicomRdoRecharge), so an exact match against incoming text must keep the case as written.
     */
    public static final String actionUnicomRdoRecharge = "tadu:unicomRdoRecharge";
    public static final String actionFinish = "tadu:finish"; // 结束当前页面
    public static final String actionFlushPage = "tadu:flushPage";
    public static final String actionOpenDialogBrowser = "tadu:openDialogBrowser";
    public static final String actionSendSms = "tadu:sendSMS";//发送短信
    public static final String actionSendBindPhoneNumSms = "tadu:sendBindPhoneNumSMS";//发送短信(绑定手机使用)
    public static final String actionSendPaySms2 = "tadu:sendPaySMS2";//发送短信
    public static final String actionSendLdysPaySms2 = "tadu:sendLDYSPaySMS2";//乐点云书充值,发送短信
    public static final String actionCupWeChatPayment = "tadu:cupWeChatPayment";//银商微信支付
    public static final String actionQqWalletPayment = "tadu:qqWalletPayment";//QQ钱包支付
    public static final String actionMmPayment = "tadu:mmPayment";//MM支付
    public static final String actionAddChildComment = "tadu:addChildComment";//添加子评论
    public static final String actionSessionFailRefresh = "tadu:sessionFailRefresh";//session过期刷新
    public static final String actionAlipay = "tadu:alipay";
    public static final String actionOpenTask = "tadu:opentask";// 书券(任务)
    public static final String actionOpenCredits = "tadu:openCredits";// 打开积分
    public static final String actionDownloadApp = "tadu:downloaddApp";// 下载app
    public static final String actionTurnToCategory = "tadu:turntocategory";// 打开分类
    public static final String actionTurnToSubcategory = "tadu:turntosubcategory";// 打开子分类
    public static final String actionYutang = "tadu:yutang";// 打开书友圈页面
    public static final String actionCategoryBooks = "tadu:categorybooks";// 分类列表
    public static final String actionRankingBooks = "tadu:rankingbooks";// 排行榜
    public static final String actionShareBookList = "tadu:sharebooklist";// 内容列表分享
    public static final String actionBookInfo = "tadu:bookinfo";// 书籍信息
    public static final String actionRechargeMain = "tadu:rechargemain";//充值中心
    public static final String actionTitlebarWithoutMenu = "tadu:titlebarwithoutmenu";// 无菜单版本顶部
    public static final String actionPopBrowserWithoutToolbar = "tadu:popbrowser_without_toolbar";//新开WEB页面无菜单
    /**
     * Each is a whole key=value pair, so appending one to a URL needs a "?" or "&" before it.
     */
    public static final String returnTagParam = "rtntag=1"; // 返回标志
    public static final String refreshParam = "_refresh=0"; // 是否刷新，0否，1是
    public static final String inHistoryParam = "_in_history=0"; //是否作为浏览历史，0是，1否
    /**
     * More repeated values: codeThreeB and codeThreeAlt both hold 3, codeFiveB and codeFiveAlt
     * both hold 5, and codeZeroAlt repeats codeZero; each is a separate field.
     */
    public static final int codeOneAlt = 1;
    public static final int codeTwo = 2;
    public static final int codeZeroAlt = 0;
    public static final int codeThreeB = 3;
    public static final int codeThreeAlt = 3;
    public static final int codeFourAlt = 4;
    public static final int codeFiveB = 5;
    public static final int codeFiveAlt = 5;


    /**
     * Intent action names in the package-qualified form Android uses for app-defined actions;
     * unloginOpenProfileKey sits among them but is a plain key name.
     */
    public static final String openTaskAction = "com.tallatix.android.OPEN_TASK";
    public static final String openCheckinAction = "com.tallatix.android.OPEN_CHECKIN";
    public static final String openCreditsAction = "com.tallatix.android.OPEN_CREDITS";
    public static final String openRankAction = "com.tallatix.android.OPEN_RANK";
    public static final String openSpaceAction = "com.tallatix.android.OPEN_SPACE";
    public static final String openProfileAction = "com.tallatix.android.OPEN_PROFILE";
    public static final String unloginOpenProfileKey = "unlogin_open_profile";
    public static final String openPredilectionAction = "com.tallatix.android.OPEN_PREDILECTION";
    public static final String openYutangAction = "com.tallatix.android.OPEN_YUTANG";
    public static final String actionKey = "action";
    /**
     * These endpoints are literal IP addresses, so reaching them needs no host-name lookup; one
     * address is kept with both the http and the https scheme.
     */
    public static final String dnsServer119 = "http://119.29.29.29";
    public static final String dnsServer203Http = "http://203.107.1.1";
    public static final String dnsServer203Https = "https://203.107.1.1";
    public static final String aliChannel = "ali";
    public static final String aliAppCode = "YOUR_ALI_APP_CODE";
    public static final String typeCode103 = "103";
    public static final String showErrorMessage = "show error";
    public static final String cacheErrorMessage = "cache error";
    public static final String composeErrorMessage = "compose error";
    public static final String code600 = "600";
    public static final String code601 = "601";
    public static final String code602 = "602";
    public static final String code603 = "603";
    public static final int code100 = 100;
    public static final int code141 = 141;
    public static final int code203 = 203;
    public static final String actionMyShelf = "tadu:myshelf";
    public static final String actionReadHistory = "tadu:readhistory";
    public static final String actionAddFavorites = "tadu:addfavorites";
    public static final String actionSubscribeChapter = "tadu:subscribeChapter";
    public static final String actionSubscribeMonth = "tadu:subscribeMonth";
    public static final String actionReadBook = "tadu:readbook"; //阅读
    public static final String actionChangePassword = "tadu:changePassword"; //修改密码
    public static final String actionSwitchUser = "tadu:switchUser"; //切换帐号
    public static final String actionLoginNow = "tadu:loginNow"; //立即登录
    public static final String actionBookDirectory = "tadu:bookdirectory"; //目录
    public static final String actionSendComment = "tadu:sendcomment";// 发布评论
    /**
     * Not the same string as actionReadBook, although both are commented as reading; each action
     * is told apart only by its value.
     */
    public static final String actionReadChapter = "tadu:readchapter"; //阅读
}
