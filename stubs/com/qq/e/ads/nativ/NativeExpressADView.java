// Stand-in for the Tencent GDT ad SDK: a placeholder express (SDK-rendered) ad, a solid-colour view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final NativeUnifiedADData data;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        this.data = new NativeUnifiedADData(context);
        setBackgroundColor(Placeholder.COLOR);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public NativeUnifiedADData getBoundData() {
        return data;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    /**
     * Always reports success and exposure, so onRenderFail is never called, and no media callback
     * ever fires because setMediaListener keeps nothing.
     */
    public void render() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
                listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
    }
}
