/*
 * Narrower express-ad callbacks: an error, the loaded list, a ready view, an exposure and a close,
 * each given the affected view.
 */
package com.tallatix.android.component.ad.callback;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeExpressListener {

    void onError(AdError adError);

    void onLoaded(List<NativeExpressADView> adList);

    void onViewReady(NativeExpressADView nativeExpressADView);

    void onExposed(NativeExpressADView nativeExpressADView);

    void onClosed(NativeExpressADView nativeExpressADView);

}
