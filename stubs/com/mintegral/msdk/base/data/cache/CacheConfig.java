// Stand-in for the Mintegral ad SDK: the cache settings type named by the app's MintegralSdk interface.
package com.mintegral.msdk.base.data.cache;

public class CacheConfig {
}
