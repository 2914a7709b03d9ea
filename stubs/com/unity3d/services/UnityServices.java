// Stand-in for the Unity Ads SDK, which Maven Central does not serve: only what WebelinxAdManager calls.
package com.unity3d.services;

public final class UnityServices {

    public enum UnityServicesError {
        INVALID_ARGUMENT
    }
}
