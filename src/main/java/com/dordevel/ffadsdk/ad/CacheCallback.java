/*
 * Stores a posted ad reply under the requester's cacheKey when its err.code is 200, and stays
 * silent otherwise.
 */
package com.dordevel.ffadsdk.ad;

import com.dordevel.ffadsdk.Common.http.StringCallback;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;

import org.json.JSONObject;

class CacheCallback implements StringCallback {

    final AdRequester requester;

    CacheCallback(AdRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onSuccess(String response) {


        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject err = jsonObject.optJSONObject("err");
            int code = err.optInt("code");
            // A reply without an err object throws on optInt and the catch swallows it, so nothing
            // is cached; network errors are ignored too.
            if (code == 200) {
                ScreenUtils.cacheValue(requester.context, requester.cacheKey, response);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Exception exception) {
    }
}
