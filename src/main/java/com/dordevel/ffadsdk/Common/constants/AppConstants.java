/*
 * Holds shared string keys, ad type and format codes, network ids, placeholder tokens and numeric
 * codes used across the SDK. Every member is a static final constant except DEFAULT_TIMEOUT_MS.
 * Several int names share the same value.
 */
package com.dordevel.ffadsdk.Common.constants;

public class AppConstants {
    //多进程传值的key
    public static final String MULTI_PROCESS_DATA_KEY = "multi_process_data";
    /**
     * Both ends of an exchange must use the same key text, so changing a string makes lookups
     * under the old text miss.
     */
    public static final String MULTI_PROCESS_MATERIAL_META_KEY = "multi_process_materialmeta";

    /**
     * Each ad type is a distinct exact string. INFORMATION_FLOW_TYPE and INFO_FLOW_TYPE are
     * separate codes even though their names look alike.
     */
    public static final String INFORMATION_FLOW_TYPE = "INFORMATION_FLOW";//信息流
    public static final String TABLE_SCREEN_TYPE = "TABLE_SCREEN";//插屏
    public static final String OPEN_SCREEN_TYPE = "OPEN_SCREEN";//开屏
    public static final String BANNER_TYPE = "BANNER";//banner
    public static final String INFO_FLOW_TYPE = "INFO_FLOW";//信息流自渲染
    public static final String STICK_VIDEO_TYPE = "STICK_VIDEO";//横版视频
    public static final String VERTICAL_VIDEO_TYPE = "VERTICAL_VIDEO";//竖版视频
    public static final String REWARD_VIDEO_TYPE = "REWARD_VIDEO";//激励视频
    public static final String FULL_SCREEN_TYPE = "FULL_SCREEN";//全屏视频
    public static final String O_HALF_SCREEN_TYPE = "O_HALF_SCREEN";//开屏半屏
    public static final String O_FULL_SCREEN_TYPE = "O_FULL_SCREEN";//开屏全屏

    /**
     * Format codes within the ad types. I_IMAGE_TEXT_INFO_TYPE, declared further down, belongs
     * with this group.
     */
    public static final String B_ONLY_IMAGE_TYPE = "B_ONLY_IMAGE";//banner 纯图片广告
    public static final String B_IMAGE_TEXT_TYPE = "B_IMAGE_TEXT";//banner 图文广告
    public static final String B_DOUBLE_TEXT_TYPE = "B_DOUBLE_TEXT";//banner 双文广告
    public static final String B_ONLY_TEXT_TYPE = "B_ONLY_TEXT";//banner 纯文字广告
    public static final String T_ONLY_IMAGE_TYPE = "T_ONLY_IMAGE";//纯图插屏
    public static final String I_FOCUS_IMAGE_TYPE = "I_FOCUS_IMAGE";//信息流焦点图
    public static final String I_IMAGE_TEXT_FLOW_TYPE = "I_IMAGE_TEXT_FLOW";//信息流图文
    public static final String I_GROUP_IMAGE_FLOW_TYPE = "I_GROUP_IMAGE_FLOW";//信息流组图
    public static final String I_SINGLE_IMAGE_FLOW_TYPE = "I_SINGLE_IMAGE_FLOW";//信息流单图
    public static final String I_SINGLE_IMAGE_INFO_TYPE = "I_SINGLE_IMAGE_INFO";//信息流大图
    public static final String I_GROUP_IMAGE_INFO_TYPE = "I_GROUP_IMAGE_INFO";//信息流组图大图

    /**
     * Each network id is a plain uppercase string and must be matched exactly.
     */
    public static final String UNION_BAIDU_ID = "UNION_BAIDU";//百度广告联盟id
    public static final String UNION_QQ_ID = "UNION_QQ";//qq广告联盟id
    public static final String UNION_TOUTIAO_ID = "UNION_TOUTIAO";//头条广告联盟id
    public static final String UNION_SIGMOB_ID = "UNION_SIGMOB";//sigmob广告联盟id
    public static final String UNION_MOBVISTA_ID = "UNION_MOBVISTA";//mobvista广告联盟id
    public static final String UNION_SOGOU_ID = "UNION_SOGOU";//sogou广告联盟id
    public static final String DSP_IFENG_ID = "DSP_IFENG";//dsp的id

    /**
     * This goes with DEFAULT_MODE_THREE to DEFAULT_MODE_FIVE further down, and each holds the
     * number in its name.
     */
    public static final int DEFAULT_MODE_TWO = 2;

    /**
     * Result codes 10001 to 10014 are split across two blocks and are all distinct. A new code
     * must not reuse a value already declared here.
     */
    public static final int RESULT_CODE_10011 = 10011;
    public static final int RESULT_CODE_10012 = 10012;
    public static final int RESULT_CODE_10013 = 10013;

    /**
     * These flags are strings, not ints, so compare them with equals rather than ==.
     */
    public static final String PLAY_FLAG_ON = "1";
    public static final String PLAY_FLAG_OFF = "2";

    /**
     * The key text is all that matters for lookups, so renaming the string loses access to
     * anything stored under the old text.
     */
    public static final String CACHE_KEY_TS = "ktsplsCachekey";

    public static final String TIMESTAMP_KEY = "kttimeStampKey";

    /**
     * Handler names are plain strings and must match exactly, including case.
     */
    public static final String REWARD_VIDEO_BACK_HANDLER = "FFRewardVideoBack";
    //注册激励视频
    public static final String REQUEST_REWARD_VIDEO_HANDLER = "requestRewardVideo";
    //展示激励视频
    public static final String SHOW_REWARD_VIDEO_HANDLER = "showRewardVideo";

    public static final String MESSAGE_HANDLERS_KEY = "messageHandlers";

    public static final String RESUME_ACTION = "resume";
    public static final String PAUSE_ACTION = "pause";
    public static final String STOP_ACTION = "stop";

    public static final String I_IMAGE_TEXT_INFO_TYPE = "I_IMAGE_TEXT_INFO";//信息流图文信息流

    /**
     * These tokens are literal text with the braces included. Any replacement must match the exact
     * string, including the spelling of {RETY}.
     */
    public static final String INDEX_PLACEHOLDER = "{INDEX}"; // 信息流分条index
    public static final String RETRY_PLACEHOLDER = "{RETY}"; // 重试次数
    public static final String ROUND_TIME_PLACEHOLDER = "{RT}";


    public static final int SOURCE_TYPE_PRIMARY = 1;
    public static final int SOURCE_TYPE_SECONDARY = 2;

    public static final String CREATIVE_MD5_KEY = "crtivmd5"; // 创意md5

    public static final String SOURCE_CODE_TWENTY_ONE = "21";
    public static final String SOURCE_CODE_TEN = "10";

    public static final int DEFAULT_MODE_THREE = 3;
    public static final int DEFAULT_MODE_FOUR = 4;
    public static final int DEFAULT_MODE_FIVE = 5;

    public static final int RESULT_CODE_10001 = 10001;
    public static final int RESULT_CODE_10002 = 10002;
    public static final int RESULT_CODE_10003 = 10003;
    public static final int RESULT_CODE_10004 = 10004;
    public static final int RESULT_CODE_10014 = 10014;
    public static final int RESULT_CODE_10005 = 10005;
    public static final int RESULT_CODE_10006 = 10006;
    public static final int RESULT_CODE_10007 = 10007;
    public static final int RESULT_CODE_10008 = 10008;
    public static final int RESULT_CODE_10009 = 10009;
    public static final int RESULT_CODE_10010 = 10010;

    /**
     * Not final, so any code may reassign it at runtime, and every reader shares the one static
     * value.
     */
    public static int DEFAULT_TIMEOUT_MS = 1000;

    public static final int LEVEL_NEGATIVE_ONE = -1;

    public static final int LEVEL_ONE = 1;

    public static final int LEVEL_TWO = 2;

    public static final int LEVEL_THREE= 3;

    /**
     * Equal to LEVEL_TWO, so the two cannot be told apart by value, and a switch cannot use both
     * as case labels. The same holds for LEVEL_NEGATIVE_ONE_ALT and LEVEL_NEGATIVE_ONE.
     */
    public static final int LEVEL_TWO_ALT = 2;

    public static final int LEVEL_FOUR = 4;

    public static final int LEVEL_SIXTEEN = 16;

    public static final int LEVEL_FIVE= 5;

    public static final int LEVEL_FIFTEEN= 15;

    public static final int LEVEL_NEGATIVE_ONE_ALT = -1;

    public static final String SDK_TAG = "TT_AD_SDK";

    /**
     * These states range from -1 to 5. STATE_ZERO_ALT, STATE_ONE_ALT, STATE_ONE_TWO and
     * STATE_TWO_ALT each equal an earlier state, so they are indistinguishable by value.
     */
    public static final int STATE_ZERO = 0;

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final int STATE_ZERO_ALT = 0;

    public static final int STATE_ONE_ALT = 1;

    public static final int STATE_NEGATIVE_ONE = -1;

    public static final int STATE_ONE_TWO = 1;

    public static final int STATE_TWO_ALT = 2;

    public static final int STATE_THREE = 3;

    public static final int STATE_FOUR = 4;

    public static final int STATE_FIVE = 5;
}
