/*
 * Passes an upload's parsed FileUploadBean to the caller's callback when the server answers 200.
 * Any other status, or a network failure, passes null, so callers must handle null.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.FileUploadBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UploadCallback implements Callback<FileUploadBean> {

    final DownloadManager manager;

    final CallBackInterface callback;

    UploadCallback(final DownloadManager manager, final CallBackInterface callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<FileUploadBean> call, Response<FileUploadBean> response) {
        // Only 200 counts as success; other 2xx codes also yield null.
        if (response.code() == 200) {
            this.callback.callBack(response.body());
        } else {
            this.callback.callBack(null);
        }
    }

    @Override
    public void onFailure(Call<FileUploadBean> call, Throwable t) {
        t.printStackTrace();
        this.callback.callBack(null);
    }
}
