/*
 * Passes Csj native ad interactions for an AbstractLocalRenderAdvertView to its page callbacks
 * with platform code 2. Both click kinds go to onPageReset and a show goes to onPageFlipped, each
 * logged with the ad type name before the report.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.tallatix.android.component.log.core.AppLogger;

class TtAdInteractionAdapter
  implements TTNativeAd.AdInteractionListener
{

  final AbstractLocalRenderAdvertView view;

  TtAdInteractionAdapter(AbstractLocalRenderAdvertView advertView)
  {
    view = advertView;
  }

  public void onAdClicked(View v, TTNativeAd ad)
  {
    AppLogger.info((new StringBuilder("On ")).append(view.getAdTypeName()).append(" advert onAdClicked").toString());
    view.onPageReset(2);
  }

  public void onAdCreativeClick(View v, TTNativeAd ad)
  {
    AppLogger.info((new StringBuilder("On ")).append(view.getAdTypeName()).append(" advert onAdCreativeClick").toString());
    // A creative click is reported exactly like a plain click.
    view.onPageReset(2);
  }

  public void onAdShow(TTNativeAd ad)
  {
    AppLogger.info((new StringBuilder("On ")).append(view.getAdTypeName()).append(" advert onAdShow").toString());
    view.onPageFlipped(2);
  }
}
