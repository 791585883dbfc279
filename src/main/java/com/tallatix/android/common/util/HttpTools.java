package com.tallatix.android.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tallatix.android.model.json.BaseBeen;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request parameters of a BaseBeen request: its own non-null fields (the reply envelope's code,
 * message and data are not sent), as RequestConfig sends them.
 */
public class HttpTools {

    private static final Gson GSON = new Gson();

    public static List<NameValuePair> getNameValuePair(BaseBeen request) {
        List<NameValuePair> values = new ArrayList<>();
        JsonObject object = GSON.toJsonTree(request).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if ("code".equals(key) || "message".equals(key) || "data".equals(key) || value.isJsonNull()) {
                continue;
            }
            values.add(new BasicNameValuePair(key, value.isJsonPrimitive() ? value.getAsString() : value.toString()));
        }
        return values;
    }
}
