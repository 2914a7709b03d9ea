// Stand-in for the Unity Ads SDK, which Maven Central does not serve: only what WebelinxAdManager calls.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.services.monetization.UnityMonetization;

public final class UnityBanners {

    private static IUnityBannerListener listener;

    private static String bannerPlacementId;

    private static String nextLoadError;

    public static void setBannerListener(IUnityBannerListener listener) {
        UnityBanners.listener = listener;
    }

    /**
     * For tests: the next load fails with this message.
     */
    public static void failNextLoad(String message) {
        nextLoadError = message;
    }

    /**
     * The banner is a solid 320 x 50 dp placeholder.
     */
    public static void loadBanner(Activity activity, String placementId) {
        String error = UnityMonetization.isInitialized() ? nextLoadError : "SDK not initialized";
        nextLoadError = null;
        if (error != null) {
            listener.onUnityBannerError(error);
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        View banner = new View(activity);
        banner.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        banner.setLayoutParams(new ViewGroup.LayoutParams(Math.round(320 * density), Math.round(50 * density)));
        bannerPlacementId = placementId;
        listener.onUnityBannerLoaded(placementId, banner);
    }

    public static void destroy() {
        if (bannerPlacementId == null)
            return;
        String placementId = bannerPlacementId;
        bannerPlacementId = null;
        listener.onUnityBannerUnloaded(placementId);
    }
}
