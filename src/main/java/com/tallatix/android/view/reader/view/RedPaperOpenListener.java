/*
 * Starts claiming a red packet when its open control is tapped. The result area is shown and the
 * open layout hidden at once. The request depends on type: 0 pulls the packet with a body naming
 * its id, and 1 draws it with no body. Any other type produces no call, so a failure toast is
 * shown and the two views are swapped back. Otherwise the call is queued, and RedPaperPullCallback
 * reads this listener's fields to update the dialog.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.RedPaperApi;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperPull;
import com.tallatix.android.model.json.ReadRedPaperPullBean;
import com.tallatix.android.view.dialog.StatusBarDialog;

import retrofit2.Call;

class RedPaperOpenListener implements View.OnClickListener {
    /**
     * All fields are read by RedPaperPullCallback after the response arrives.
     */
    final long packetId;
    final ImageView redPaperCoverIv;
    final View redPaperOpenLayout;
    final StatusBarDialog redPaperView;
    final View redPaperBgIv;
    final TextView redTypeTv;
    final TextView redNumTv;
    final View resultLayout;
    final int type;
    /**
     * When not null, this is a file path whose bitmap replaces the cover after a successful claim.
     */
    final String url;
    final ReadMenuController readerView;

    RedPaperOpenListener(ReadMenuController readerView, View resultLayout, View redPaperOpenLayout, int type, long packetId, String url, ImageView redPaperCoverIv, StatusBarDialog redPaperView, TextView redNumTv, TextView redTypeTv, View redPaperBgIv) {
        this.readerView = readerView;
        this.resultLayout = resultLayout;
        this.redPaperOpenLayout = redPaperOpenLayout;
        this.type = type;
        this.packetId = packetId;
        this.url = url;
        this.redPaperCoverIv = redPaperCoverIv;
        this.redPaperView = redPaperView;
        this.redNumTv = redNumTv;
        this.redTypeTv = redTypeTv;
        this.redPaperBgIv = redPaperBgIv;
    }

    @Override
    public void onClick(View v) {
        // The call stays null when type is neither 0 nor 1, and the check below treats that as a
        // failed claim.
        Call<RetrofitResult<ReadRedPaperPull>> call = null;
        AnalyticsEvents.reportEvent("reader_luckymoney_open");
        // The views are swapped before the request, so the result area shows while waiting. Every
        // failure path, here and in the callback, swaps them back so the user can tap again.
        this.resultLayout.setVisibility(View.VISIBLE);
        this.redPaperOpenLayout.setVisibility(View.GONE);
        switch (this.type) {
            case 0:
                ReadRedPaperPullBean readRedPaperPullBean = new ReadRedPaperPullBean();
                readRedPaperPullBean.setPacketid(this.packetId);
                call = new LoginPromptHelper().buildRequest(readRedPaperPullBean).create(RedPaperApi.class).pullRedPaper(this.packetId);
                break;
            case 1:
                call = new LoginPromptHelper().buildRequest(null).create(RedPaperApi.class).drawRedPaper(this.packetId);
                break;
        }
        if (call == null) {
            AppUtils2.showToast("领取失败，请重试", false);
            this.resultLayout.setVisibility(View.GONE);
            this.redPaperOpenLayout.setVisibility(View.VISIBLE);
            return;
        }
        call.enqueue(new RedPaperPullCallback(this));
    }
}
