// Stand-in for the Unity Ads SDK, which Maven Central does not serve: only what WebelinxAdManager calls.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {

    private static UnityAds.FinishState nextFinishState = UnityAds.FinishState.COMPLETED;

    public ShowAdPlacementContent(String placementId) {
        super(placementId);
    }

    /**
     * For tests: how the next ad shown ends. The ads after it are watched to the end again.
     */
    public static void setNextFinishState(UnityAds.FinishState finishState) {
        nextFinishState = finishState;
    }

    /**
     * The ad is not drawn: it starts and ends at once.
     */
    public void show(Activity activity, IShowAdListener listener) {
        UnityAds.FinishState finishState = nextFinishState;
        nextFinishState = UnityAds.FinishState.COMPLETED;
        listener.onAdStarted(placementId);
        listener.onAdFinished(placementId, finishState);
    }
}
