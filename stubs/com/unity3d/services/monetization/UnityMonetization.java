// Stand-in for the Unity Ads SDK, which Maven Central does not serve: only what WebelinxAdManager calls.
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public final class UnityMonetization {

    public enum PlacementContentState {
        READY, NOT_AVAILABLE
    }

    private static IUnityMonetizationListener listener;

    private static boolean initialized = false;

    public static void setListener(IUnityMonetizationListener listener) {
        UnityMonetization.listener = listener;
    }

    /**
     * Starts the SDK for the game. An empty game id is reported to the listener and starts nothing.
     */
    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener) {
        setListener(listener);
        if (gameId == null || gameId.isEmpty()) {
            UnityMonetization.listener.onUnityServicesError(UnityServices.UnityServicesError.INVALID_ARGUMENT, "No game id");
            return;
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Once started, every placement has an ad to show; before that, none has.
     */
    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return initialized ? new ShowAdPlacementContent(placementId) : null;
    }

    /**
     * For tests: the SDK is as in a new process, not started.
     */
    public static void reset() {
        initialized = false;
    }
}
