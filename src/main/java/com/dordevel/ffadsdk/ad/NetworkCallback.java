/*
 * Checks a posted ad reply and hands it to the requester as either a delivered response or a coded
 * error.
 */
package com.dordevel.ffadsdk.ad;

import com.dordevel.ffadsdk.Common.http.StringCallback;

import org.json.JSONObject;

class NetworkCallback implements StringCallback {

    final AdRequester requester;

    NetworkCallback(AdRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onSuccess(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject err = jsonObject.optJSONObject("err");
            // err.code 200 delivers the full reply; any other code becomes error 10006 with the
            // server message and code; a missing err object or unparsable text gives 10005.
            if (err != null) {
                int code = err.optInt("code");
                String msg = err.optString("msg");
                if (code == 200) {
                    requester.deliverResponse(response);
                } else {
                    requester.notifyError(10006, msg, code);
                }
            } else {
                requester.notifyError(10005, "err为空了");
            }


        } catch (Exception e) {
            requester.notifyError(10005, e.getMessage());
        }
    }

    @Override
    public void onError(Exception exception) {
        // Transport failures map to 10003; the exception itself is not passed on.
        requester.notifyError(10003, "网络请求失败");
    }
}
