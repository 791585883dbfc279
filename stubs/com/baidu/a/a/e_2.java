// Stand-in for the Baidu Mobads native SDK (obfuscated name com.baidu.a.a.e as the app calls it):
// a placeholder native ad response (plain title/description, one solid-colour image).
package com.baidu.a.a;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.Placeholder;

import java.util.Collections;
import java.util.List;

public class e_2 {
    private final String imageUrl;

    e_2(Context context) {
        imageUrl = Placeholder.imageUrl(context);
    }

    /** title */
    public String a() {
        return "Placeholder ad";
    }

    /** description */
    public String b() {
        return "Placeholder ad";
    }

    /** image url */
    public String d() {
        return imageUrl;
    }

    /** main picture width */
    public int e() {
        return Placeholder.WIDTH;
    }

    /** main picture height */
    public int f() {
        return Placeholder.HEIGHT;
    }

    /** multi-picture urls */
    public List<String> n() {
        return Collections.singletonList(imageUrl);
    }

    /** isAdAvailable */
    public boolean a(Context context) {
        return true;
    }

    /** recordImpression: the placeholder keeps nothing */
    public void a(View view) {
    }

    /** handleClick: the placeholder has no landing page */
    public void b(View view) {
    }
}
