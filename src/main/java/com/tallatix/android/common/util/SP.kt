/*
 * Reads and writes typed values in SharedPreferences, with each key routed to one of three
 * preference files by its prefix. Every public method first passes the key through withUsername,
 * then uses that rewritten key both to choose the file in getPreferences and as the entry name.
 * Because of this, a value is found again only when the same key is rewritten the same way, so
 * per-user keys follow the current session user. Each getter overload without a default delegates
 * to the one with a default.
 */
package com.tallatix.android.common.util

import android.content.Context
import android.content.SharedPreferences
import com.tallatix.android.common.application.ApplicationData
import com.tallatix.android.component.log.core.AppLogger
import java.util.HashSet

/**
 * sharedPreferences 读写，key 含 [SPKey.BIND_USER] 时按当前用户区分
 *
 */
object SP {

    /**
     * The file is chosen by key prefix: "normal:x" uses "normal:td_sp", "book_setting:x" uses
     * "book_setting:td_sp", and any other key uses plain "td_sp". The username suffix is appended
     * at the end of the key, so it never changes which file is chosen.
     */
    private fun getPreferences(key: String): SharedPreferences {
        var preKey = ""
        if (key.startsWith(SPKey.PREFIX_NORMAL)) {
            preKey = SPKey.PREFIX_NORMAL
        } else if (key.startsWith(SPKey.PREFIX_BOOK_SETTING)) {
            preKey = SPKey.PREFIX_BOOK_SETTING
        }
        return ApplicationData.globalContext.getSharedPreferences(preKey + SPKey.SP_FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 存入值
     *
     * @param k      key
     * @param value  支持 String、Long、Int、Boolean、Float
     */
    fun setValue(k: String, value: Any) {
        val newKey = withUsername(k)
        // Each branch opens its own editor, and apply() updates memory at once while writing to
        // disk in the background. A Double, or any other unlisted type, is only logged and never
        // stored.
        when (value) {
            is String -> getPreferences(newKey).edit().putString(newKey, value).apply()
            is Long -> getPreferences(newKey).edit().putLong(newKey, value).apply()
            is Int -> getPreferences(newKey).edit().putInt(newKey, value).apply()
            is Boolean -> getPreferences(newKey).edit().putBoolean(newKey, value).apply()
            is Float -> getPreferences(newKey).edit().putFloat(newKey, value).apply()
            else -> AppLogger.error("请输入合法类型参数")
        }
    }

    /**
     * The set is stored under the user-rewritten key in the same prefix-chosen file as the scalar
     * values.
     */
    fun setArrayValue(k: String, value: Set<String>) {
        val newKey = withUsername(k)
        getPreferences(newKey).edit().putStringSet(newKey, value).apply()
    }

    fun getStringValue(k: String): String {
        return getStringValue(k, "")
    }

    fun getStringValue(k: String, defaultValue: String): String {
        val newKey = withUsername(k)
        return getPreferences(newKey).getString(newKey, defaultValue)!!
    }

    fun getIntValue(k: String): Int {
        return getIntValue(k, 0)
    }

    fun getIntValue(k: String, defaultValue: Int): Int {
        val newKey = withUsername(k)
        return getPreferences(newKey).getInt(newKey, defaultValue)
    }

    fun getLongValue(k: String): Long {
        return getLongValue(k, 0)
    }

    fun getLongValue(k: String, defaultValue: Long): Long {
        val newKey = withUsername(k)
        return getPreferences(newKey).getLong(newKey, defaultValue)
    }

    fun getFloatValue(k: String): Float {
        return getFloatValue(k, 0f)
    }

    fun getFloatValue(k: String, defaultValue: Float): Float {
        val newKey = withUsername(k)
        return getPreferences(newKey).getFloat(newKey, defaultValue)
    }

    fun getBooleanValue(k: String): Boolean {
        return getBooleanValue(k, false)
    }

    fun getBooleanValue(k: String, defaultValue: Boolean): Boolean {
        val newKey = withUsername(k)
        return getPreferences(newKey).getBoolean(newKey, defaultValue)
    }

    fun getArrayValue(k: String): Set<String> {
        // When the key is absent, a fresh empty set is returned.
        return getArrayValue(k, HashSet<String>())
    }

    fun getArrayValue(k: String, defaultValue: Set<String>): Set<String> {
        val newKey = withUsername(k)
        return getPreferences(newKey).getStringSet(newKey, defaultValue)!!
    }

    private fun withUsername(key: String): String {
        // 绑定用户的 key 追加当前用户名，取不到时追加空串
        var newKey = key
        // The marker may appear anywhere in the key, not only at the start. For example, with user
        // "u1", "a_b_u_" becomes "a_b_u_u1".
        if (key.contains(SPKey.BIND_USER)) {
            newKey = key + try {
                ApplicationData.globalContext.sessionHelper.userInfo.username
            } catch (e: Exception) {
                ""
            }

        }
        // Keys without the marker are returned unchanged.
        return newKey
    }
}
