// Stand-in for the Unity Ads SDK, which Maven Central does not serve: only what WebelinxAdManager calls.
package com.unity3d.services.monetization;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public interface IUnityMonetizationListener {
    void onPlacementContentReady(String placementId, PlacementContent placementContent);

    void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState newState, UnityMonetization.PlacementContentState prevState);

    void onUnityServicesError(UnityServices.UnityServicesError error, String message);
}
