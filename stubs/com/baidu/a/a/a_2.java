// Stand-in for the Baidu Mobads native SDK (obfuscated name com.baidu.a.a.a as the app calls it):
// loads placeholder native ads (no network) and reports them to the listener on the main thread.
package com.baidu.a.a;

import android.content.Context;

import com.baidu.mobads.Placeholder;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final Context context;
    private final b_2 listener;

    /** Sets the app id (the SDK's setAppSid); the placeholder needs none. */
    public static void a(Context context, String appId) {
    }

    public a_2(Context context, String adPlaceId, b_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** makeRequest */
    public void a(f_2 request) {
        final List<e_2> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, request.count); i++) {
            ads.add(new e_2(context));
        }
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                listener.a(ads);
            }
        });
    }

    /** a(List) loaded, a(d_2) failed */
    public interface b_2 {
        void a(List<e_2> ads);

        void a(d_2 error);
    }
}
