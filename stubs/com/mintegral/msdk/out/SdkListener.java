// Stand-in for the Mintegral ad SDK: the SDK listener type named by the app's MintegralSdk interface.
package com.mintegral.msdk.out;

public interface SdkListener {
}
