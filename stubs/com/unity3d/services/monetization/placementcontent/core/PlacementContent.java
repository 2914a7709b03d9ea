// Stand-in for the Unity Ads SDK, which Maven Central does not serve: only what WebelinxAdManager calls.
package com.unity3d.services.monetization.placementcontent.core;

import com.unity3d.services.monetization.UnityMonetization;

public class PlacementContent {

    protected final String placementId;

    public PlacementContent(String placementId) {
        this.placementId = placementId;
    }

    public boolean isReady() {
        return UnityMonetization.isReady(placementId);
    }
}
