/*
 * Sends a one-time download record request: while the stored flag is true or unset, it builds a
 * sign from version, platform number, channel number and device id, hashes it with md5 and calls
 * the record endpoint. ProtectCallback then stores false on success, which stops later sends.
 */
package com.tallatix.android.network.protect;

import android.app.Activity;

import com.tallatix.android.common.download.BaseActivityRequest;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.UserScopedPrefs;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.mitaoread.R;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ProtectBackendTask extends BaseActivityRequest {

    private static final String EMPTY_STRING = "";
    /**
     * 首次运行后台标识
     */
    private static final String FIRST_INVOKE_FLAG_KEY = "_first_invok_protectBackendInterface";

    public ProtectBackendTask(Activity activity) {
        super(activity);
    }

    public interface ProtectApi {
        @GET(value = "/ci/huawei/download/record")
        Call<RetrofitResult<Object>> recordDownload(
                @Query(value = "sign") String sign
        );
    }

    public void requestProtection() {
        // Defaults to true, so the first run sends; until a success stores false, every call sends
        // again.
        if (UserScopedPrefs.INSTANCE.getBooleanValue(FIRST_INVOKE_FLAG_KEY, true)) {
            // Parts are joined with underscores in a fixed order; the leading empty string makes
            // the whole expression string concatenation from the start.
            String rawSign = EMPTY_STRING
                    + AppUtils.getFullVersion()
                    + "_" + AppUtils2.getString(R.string.platformNo)
                    + "_" + AppUtils2.getString(R.string.channelsNo)
                    + "_" + AppUtils2.getUniqueDeviceId();
            execute(getService(ProtectApi.class).recordDownload(AppUtils2.md5(rawSign)), new ProtectCallback(this));
        }
    }
}
