/*
 * Click handler that reports an analytics event, finishes the activity hosting the directory
 * fragment, then posts a string event on the default EventBus so its subscribers can move to the
 * home page.
 */
package com.tallatix.android.view.listPage.catalog;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

import org.greenrobot.eventbus.EventBus;

class BackToHomeListener implements View.OnClickListener {
    final DirectoryFragment fragment;

    BackToHomeListener(final DirectoryFragment fragment) { this.fragment = fragment; }

    @Override public void onClick(final View v) {
        AnalyticsEvents.reportEvent("catalog_catalog_click");
        fragment.getActivity().finish();
        EventBus.getDefault().post("event_fbreader_goto_home_page");
    }
}
