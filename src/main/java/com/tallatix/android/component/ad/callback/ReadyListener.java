/*
 * Single callback reporting whether ad loading has become ready or not.
 */
package com.tallatix.android.component.ad.callback;

public interface ReadyListener {
	/**
	 * 广告加载就绪状态
     */
	void onReadyChanged(boolean isReady);
}
