/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dordevel.ffadsdk.AdViews.rewardvideo;

class RewardAdSpec {
}
