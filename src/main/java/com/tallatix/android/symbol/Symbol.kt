/*
 * String separator constants; SP_PREFIX_SEPARATOR ":" matches the colon ending both SPKey
 * file-routing prefixes.
 */
package com.tallatix.android.symbol

object Symbol {
    /**
     * 下划线分隔符
     */
    const val SEPARATOR = "_"

    /**
     * 冒号分隔符
     */
    const val SP_PREFIX_SEPARATOR = ":"

    /**
     * 井号分隔符
     */
    const val SP_ONLY_PREFIX_SEPARATOR = "#"

    /**
     * @号分隔符
     */
    const val PAY_SEPARATOR = "@"

    const val HEADER_SEPARATOR = ":"
}
