// Stand-in for the Mintegral ad SDK: the cache handle type named by the app's MintegralSdk interface.
package com.mintegral.msdk.base.data.cache;

public class CacheHandler {
}
