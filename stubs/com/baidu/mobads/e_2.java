// Stand-in for the Baidu Mobads SDK (obfuscated name e as the app calls it): the banner listener.
// a(d_2) ready, a(JSONObject) shown, b(JSONObject) clicked, a(String) failed, a() switched,
// c(JSONObject) closed.
package com.baidu.mobads;

import org.json.JSONObject;

public interface e_2 {
    void a(d_2 view);

    void a(JSONObject info);

    void b(JSONObject info);

    void a(String reason);

    void a();

    void c(JSONObject info);
}
