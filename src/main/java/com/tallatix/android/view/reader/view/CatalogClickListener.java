/*
 * Click handler for the catalog button. It logs one event name to two analytics services, closes
 * the menu, then calls openMarkDirectory on the book activity.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.behavior.BehaviorLogger;
import com.umeng.analytics.MobclickAgent;

// 目录按钮点击
class CatalogClickListener implements View.OnClickListener {
    CatalogClickListener(ReadMenuController binding) {
        this.menu = binding;
    }

    final ReadMenuController menu;

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(
                ApplicationData.instance,
                "reader_menu_catalog");
        BehaviorLogger.INSTANCE.log(
                "reader_menu_catalog", false);
        menu.dismissMenu(true);
        menu.bookActivity.openMarkDirectory();
    }
}
