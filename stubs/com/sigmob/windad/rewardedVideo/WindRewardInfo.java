// Stand-in for the Sigmob (WindAd) ad SDK: the reward info passed on close.
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    WindRewardInfo() {
    }
}
