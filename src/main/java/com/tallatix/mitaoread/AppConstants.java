/*
 * Holds build-time settings: debug and build type, channel, version and flavor, package name and
 * build number, numeric codes kept as strings, identifiers and keys for third-party SDKs, and ad
 * slot ids. Every member is a static final primitive or String literal, so javac copies each value
 * into the classes that read it. A changed value only reaches those classes after they are
 * recompiled. The class has no methods.
 */
package com.tallatix.mitaoread;

/**
 * 编译时变量
 */
public final class AppConstants {

    // debug flag
    public static final boolean isDebug = false;
    public static final String mainHostTest = "";

    public static final int channelId = 7;
    /**
     * Matches isDebug being false above.
     */
    public static final String buildType = "release";
    public static final String buildFlavor = "";
    public static final String versionName = "5.75";
    public static final String flavorName = "mitao";
    public static final String registerCode = "1";
    /**
     * Each of these codes holds a two-digit number as text, and each name ends in the same digits
     * as its value, for example codeS76 is "76".
     */
    public static final String codeS76 = "76";
    public static final String codeT66 = "66";
    public static final String codeU67 = "67";
    public static final String codeV71 = "71";
    public static final String codeW73 = "73";
    public static final String codeX72 = "72";
    public static final String codeY74 = "74";
    public static final String codeZ77 = "77";
    public static final String codeAa70 = "70";
    public static final String codeAb69 = "69";
    public static final String codeAc68 = "68";
    public static final String codeAd75 = "75";
    public static final String codeAe65 = "65";
    /**
     * Holds the same text as registerCode.
     */
    public static final String defaultFlagAlt = "1";
    public static final String extraKeyAg = "";
    public static final String extraKeyAh = "";
    public static final String signKeyAi = "YOUR_SIGN_KEY";
    public static final String signSecretAj = "YOUR_SIGN_SECRET";

    public static final String appIdAk = "YOUR_APP_ID";
    public static final String appSecretAl = "YOUR_APP_SECRET";
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    /**
     * Holds the same value as qqAppId.
     */
    public static final String qqShareAppId = "YOUR_QQ_APP_ID";
    public static final String qqShareKey = "YOUR_QQ_APP_KEY";

    public static final String wechatMerchantId = "YOUR_WECHAT_MERCHANT_ID";
    public static final String wechatSecret = "YOUR_WECHAT_SECRET";
    /**
     * WXPayEntryActivity passes this id to WXAPIFactory.createWXAPI when it starts.
     */
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
    public static final String shareCodeAs = "YOUR_SHARE_CODE";

    public static final String pushKeyAt = "YOUR_PUSH_KEY";
    public static final String pushSecretAu = "YOUR_PUSH_SECRET";
    /**
     * Matches this class's own package and the prefix of every permission name in PushPermissions.
     */
    public static final String packageName = "com.tallatix.mitaoread";
    public static final int buildNumber = 1156;
    public static final String sdkKey = "YOUR_SDK_KEY";
    public static final String sdkAppIdH = "YOUR_SDK_APP_ID";

    public static final String pushIdI = "YOUR_PUSH_ID_1";

    public static final String pushIdJ = "YOUR_PUSH_ID_2";

    public static final String pushIdK = "YOUR_PUSH_ID_3";

    /**
     * Like the codes above, the digits in the name repeat the value: codeL26 is "26" and codeM166
     * is "166".
     */
    public static final String codeL26 = "26";

    public static final String codeM166 = "166";

    //广告id
    public static final String adSlotBanner = "YOUR_AD_SLOT_ID_1";
    public static final String adSlotSplash = "YOUR_AD_SLOT_ID_2";
    public static final String adSlotInterstitial = "YOUR_AD_SLOT_ID_3";
    public static final String adSlotReward = "YOUR_AD_SLOT_ID_4";
    public static final String adSlotFeed = "YOUR_AD_SLOT_ID_5";
    public static final String adSlotNative = "YOUR_AD_SLOT_ID_6";
    public static final String adSlotVideo = "YOUR_AD_SLOT_ID_7";
    /**
     * Several slots share an id: adSlotDetail has the same value as adSlotBanner, adSlotChapter
     * the same as adSlotFeed, and adSlotTask the same as adSlotSign.
     */
    public static final String adSlotDetail = "YOUR_AD_SLOT_ID_1";
    public static final String adSlotChapter = "YOUR_AD_SLOT_ID_5";
    public static final String adSlotTask = "YOUR_AD_SLOT_ID_8";
    public static final String adSlotSign = "YOUR_AD_SLOT_ID_8";
    public static final String adSlotRank = "YOUR_AD_SLOT_ID_9";
    public static final String adSlotMine = "YOUR_AD_SLOT_ID_10";

    public static final String extraP = "";
    public static final String extraQ = "";
    public static final String extraR = "";
    /**
     * The three-digit codes follow the same pattern, with the digits in each name equal to its
     * value, such as codeT170 being "170".
     */
    public static final String codeS163 = "163";
    public static final String codeT170 = "170";
    public static final String extraU = "";
    public static final String codeV168 = "168";
    public static final String codeW169 = "169";
    public static final String codeX167 = "167";
    public static final String codeY160 = "160";
    public static final String codeN164 = "164";
    public static final String extraZ = "";
    public static final String codeO165 = "165";

}
