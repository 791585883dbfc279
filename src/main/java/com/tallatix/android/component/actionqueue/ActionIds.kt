/*
 * Distinct, nonzero action id constants, each a multiple of 0x1000, usable as createId return
 * values; a zero id would make Action's constructor throw.
 */
package com.tallatix.android.component.actionqueue

/**
 * Action id
 *
 * 0x1000 开头的 int
 */
object ActionIds {
    const val ACTION_BOOK_BAR_GUIDE = 0x1000
    const val ACTION_BOOK_SHELF_GUIDE = 0x2000
    const val ACTION_BOOK_STORE_GUIDE = 0x3000
    const val ACTION_LOGIN_TIP = 0x4000
    const val ACTION_NEW_USER_PRIVILEGE_RESULT = 0x5000
    const val ACTION_POP_MASSAGE = 0x6000
    const val ACTION_SELECT_HOME_PAGE = 0x7000
    const val ACTION_SETTING_PUSH = 0x8000
    const val ACTION_USER_LEVEL_UP = 0x9000
}
