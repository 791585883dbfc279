/*
 * Shows the red-paper dialog for a packet returned by the server. It passes the active paper
 * record found for the current book id and a fourth argument of 1. A null payload, missing menu
 * controller or packet id 0 shows nothing, and errors are ignored.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperGet;

import retrofit2.Response;

class ReadRedPaperShowCallBack extends RetrofitCallback<ReadRedPaperGet> {

	final BookActivity activity;

	ReadRedPaperShowCallBack(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<ReadRedPaperGet> result) {
		ReadRedPaperGet data = result.getData();
		if (data != null && activity.readerMenuController != null && data.getPacketid() != 0L) {
			activity.readerMenuController.showRedPaperDialog(activity, data.getPacketid(),
					activity.redPaperBitmapDao.findActivePaper(
							activity.readerController.getBookInfo().getBookId()), 1);
		}
	}

	@Override
	public void onError(Throwable t, Response<RetrofitResult<ReadRedPaperGet>> response) {
	}
}
