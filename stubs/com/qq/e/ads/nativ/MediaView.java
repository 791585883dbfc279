// Stand-in for the Tencent GDT ad SDK: the view a native video plays in (shows the placeholder colour).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Placeholder.COLOR);
    }
}
