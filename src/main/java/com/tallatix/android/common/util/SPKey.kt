/*
 * Holds the SharedPreferences base file name, the key prefixes that route keys to separate files,
 * the per-user marker, and the key names used with SP. Only PREFIX_NORMAL and PREFIX_BOOK_SETTING
 * affect which file SP.getPreferences opens.
 */
package com.tallatix.android.common.util

object SPKey {
    /**
     * SharedPreferences文件名
     */
    const val SP_FILE_NAME = "td_sp"
    /**
     * SharedPreferences文件名前缀
     */
    const val PREFIX_NORMAL = "normal:"
    const val PREFIX_BOOK_SETTING = "book_setting:"
    /**
     * A key starting with this prefix is not one that getPreferences checks, so it is stored in
     * the plain "td_sp" file.
     */
    const val PREFIX_COMPAT_NAME = "APP_FLAG#"
    /**
     * key 包含该标记时，保存时追加当前用户名区分
     */
    const val BIND_USER = "_b_u_"
    const val APP_CREATE_OR_UPDATE_TIME = "app_create_or_update_time"

    const val READ_AD_STYLE = "read_ad_style"
    const val SPLASH_AD_SWITCH = "splash_ad_switch"
    const val ANDROID_P_BOUND = "android_p_bound"

    const val IS_INTO_BOOKSHELF = "is_into_bookshelf"
    /**
     * The space after the prefix is part of the stored key name, so reads must use this same
     * constant.
     */
    const val THE_MAIN_POSITION = PREFIX_COMPAT_NAME + " themainposition"
    const val ISNEWRNKING = "isNewRnking"

    const val COMMENT_FROM = "comment_from"

    const val TD_ADVERT_TOKEN = "td_advert_token"
    const val TD_ADVERT_TOKEN_ERROR = "td_advert_token_error"

    /**
     * 最新上传时间
     */
    const val IFENG_LATEST_UPLOAD_TIME = "ifeng_latest_upload_time"

    const val SWITCH_REPORT = "switch_report"

    const val SHU_ZI_ID = "shu_zi_id"

    /**
     * 唯一标识
     */
    const val TD_UUID = "td_uuid"
}
