/*
 * Handles the reading red-packet request. On success it stores the next stage value on the
 * activity and reports an analytics event when a packet id is present. It then shows the red-paper
 * dialog with a RedPaperBitmapModel parsed from stored preference JSON. Errors are ignored.
 */
package com.tallatix.android.view.reader;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperGet;

import retrofit2.Response;

class ReadRedPaperCallBack extends RetrofitCallback<ReadRedPaperGet> {

	final BookActivity activity;

	ReadRedPaperCallBack(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<ReadRedPaperGet> result) {
		ReadRedPaperGet data = result.getData();
		if (data != null) {
			activity.readTaskStage = data.getNextMayBeCanGet();
			// A packet id of 0 skips both the event and the dialog; readTaskStage is still
			// updated.
			if (data.getPacketid() != 0L) {
				AnalyticsEvents.reportEvent("reader_luckymoney_getdown");
			}
			if (activity.readerMenuController != null && data.getPacketid() != 0L) {
				RedPaperBitmapModel redModel = null;
				Gson gson = new Gson();
				String bitmapJson = AppPreferences.getAppFlagStringEmpty("red_paper_bitmap");
				// With no stored JSON, the dialog receives a null model.
				if (!TextUtils.isEmpty(bitmapJson)) {
					redModel = gson.fromJson(bitmapJson, RedPaperBitmapModel.class);
				}
				activity.readerMenuController.showRedPaperDialog(activity, data.getPacketid(),redModel);
			}
		}
	}

	@Override
	public void onError(Throwable t, Response<RetrofitResult<ReadRedPaperGet>> response) {
	}
}
