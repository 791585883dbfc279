// Stand-in for the Sigmob (WindAd) ad SDK: a reward video request.
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindVideoAdRequest {
    private final String placementId;

    public WindVideoAdRequest(String placementId, String userId, boolean useMediaId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
