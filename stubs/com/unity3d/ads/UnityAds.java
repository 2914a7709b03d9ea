// Stand-in for the Unity Ads SDK, which Maven Central does not serve: only what WebelinxAdManager calls.
package com.unity3d.ads;

public final class UnityAds {

    /** How a shown ad ended. */
    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }
}
