// Stand-in for the Tencent GDT ad SDK: loads placeholder self-rendered ads (no network) and reports
// them to the listener on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.Placeholder;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final Context context;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void loadData(int count) {
        final List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(new NativeUnifiedADData(context));
        }
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(ads);
            }
        });
    }
}
