/*
 * Wraps the Unity Monetization and Banners SDKs behind one process-wide instance that reads its
 * placement lists and show rate from app resources. The constructor registers the SDK listeners.
 * loadUnityAds must run before any show call, because it stores the Activity, initializes
 * monetization once and optionally starts a banner load with a 30-second retry. The show methods
 * walk the placement arrays and play the first ready placement. The nested listeners report banner
 * and ad events back through AdManagerListener as resource strings, and exitApp tears down banners
 * and clears the static instance.
 */
package com.Midanor.Dress.Fashion;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.core.webview.WebView;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/**
 * Acts as a singleton: the first constructed object is stored in instance, and later constructions
 * return early while it is set.
 */
public class WebelinxAdManager {

    /**
     * Null until loadUnityAds runs; every show and banner load uses this Activity, so show calls
     * made before loading have no Activity to show in.
     */
    private Activity activityUnityAd;

    private AdManagerListener adManagerListener;

    private IUnityMonetizationListener unityMonetizationListener;

    private IUnityBannerListener unityBannerListener;

    private IShowAdListener showAdListener;

    /**
     * Both arrays start empty and are replaced from resource arrays in the constructor; an empty
     * array makes every lookup over it report not ready.
     */
    String[] basicPlacements = {};
    String[] rewardedPlacements = {};

    // mention the firerate in bigging of Xml file

    int firerate = 1;

    /**
     * Guards UnityMonetization.initialize so repeated loadUnityAds calls on the same object
     * initialize only once.
     */
    boolean initializedMonetization = false;

    /**
     * Counts default-video requests toward firerate; with firerate 3, calls one and two only raise
     * counter to 2 and 3, and call three resets it to 1 and tries to show.
     */
    int counter = 1;

    /**
     * Set by either a banner load or a banner error; the 30-second timer from loadUnityAds reloads
     * only while this is still false.
     */
    boolean bannerCallbackCalled = false;

    /**
     * Holds the most recent retry timer started by a banner error, so exitApp can cancel it.
     */
    CountDownTimer bannerLoaderError;

    public static WebelinxAdManager instance;
    Context mContext;

    /**
     * If an instance already exists, this returns before setting mContext, the placements or the
     * listeners, so the new object stays unconfigured and callers should use getInstance.
     */
    public WebelinxAdManager(Context mContext) {
        if (instance != null)
            return;
        instance = this;
        // setWebContentsDebuggingEnabled exists only from API 19 (KitKat). Only a debuggable app turns it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        this.mContext = mContext;
        // A missing resource here throws Resources.NotFoundException from the constructor, after
        // instance has already been assigned.
        firerate = mContext.getResources().getInteger(R.integer.firerate);
        basicPlacements = mContext.getResources().getStringArray(R.array.basic);
        rewardedPlacements = mContext.getResources().getStringArray(R.array.rewarded);
        unityMonetizationListener = new UnityMonetizationListener();
        unityBannerListener = new UnityBannerListener();
        showAdListener = new ShowAdListener();
        // Listeners are registered globally with the SDK, so whichever instance registered last
        // receives all callbacks.
        UnityMonetization.setListener(unityMonetizationListener);
        UnityBanners.setBannerListener(unityBannerListener);
        inApp = true;
    }

    /**
     * Same setup as the other constructor, except the caller chooses the static inApp flag instead
     * of it being forced to true.
     */
    public WebelinxAdManager(Context mContext, boolean inApp) {
        if (instance != null)
            return;
        instance = this;
        this.mContext = mContext;
        firerate = mContext.getResources().getInteger(R.integer.firerate);
        basicPlacements = mContext.getResources().getStringArray(R.array.basic);
        rewardedPlacements = mContext.getResources().getStringArray(R.array.rewarded);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        WebelinxAdManager.inApp = inApp;
        unityMonetizationListener = new UnityMonetizationListener();
        unityBannerListener = new UnityBannerListener();
        showAdListener = new ShowAdListener();
        UnityMonetization.setListener(unityMonetizationListener);
        UnityBanners.setBannerListener(unityBannerListener);
    }

    public void setAdManagerListener(AdManagerListener adManagerListener) {
        this.adManagerListener = adManagerListener;
    }

    /**
     * Returns null before the first construction and again after exitApp clears the field.
     */
    public static WebelinxAdManager getInstance() {
        if (instance == null)
            return null;
        return instance;
    }

    /**
     * Compares type case-insensitively with the DefaultVideo or RewardVideo strings and returns
     * true as soon as any placement in the matching list is ready; any other type returns false.
     * Throws if type is null.
     */
    public boolean isUnityAdReady(String type) {
        if (type.equalsIgnoreCase(mContext.getString(R.string.DefaultVideo))) {
            for (int i = 0; i < basicPlacements.length; i++) {
                if (UnityMonetization.isReady(basicPlacements[i])) {
                    return true;
                }
            }
            return false;
        } else if (type.equalsIgnoreCase(mContext.getString(R.string.RewardVideo))) {
            for (int i = 0; i < rewardedPlacements.length; i++) {
                if (UnityMonetization.isReady(rewardedPlacements[i])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Static, so each constructor that gets past the singleton check overwrites it for the whole
     * process.
     */
    public static boolean inApp = false;
    /**
     * Recreates and re-registers listeners only when a field is null, so a normally constructed
     * instance keeps its constructor's listeners.
     */
    public void loadUnityAds(Activity activity, boolean banner) {

        activityUnityAd = activity;
        if (unityMonetizationListener == null) {
            unityMonetizationListener = new UnityMonetizationListener();
            UnityMonetization.setListener(unityMonetizationListener);
        }
        if (unityBannerListener == null) {
            unityBannerListener = new UnityBannerListener();
            UnityBanners.setBannerListener(unityBannerListener);
        }
        if (showAdListener == null)
            showAdListener = new ShowAdListener();

        if (!initializedMonetization) {
            // The exitUnity string resource is the second argument passed to initialize.
            UnityMonetization.initialize(activityUnityAd, activityUnityAd.getResources().getString(R.string.exitUnity), unityMonetizationListener);
            initializedMonetization = true;
        }
        if (banner) {
            // Each call with banner true starts a fresh load and its own timer; this timer retries
            // at most once, and later retries come from onUnityBannerError.
            UnityBanners.loadBanner(activityUnityAd, mContext.getString(R.string.BannerPlacement));
            // If banner callback not get in 30 seconds then try again
            CountDownTimer bannerLoader = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!bannerCallbackCalled) {
                        UnityBanners.loadBanner(activityUnityAd, mContext.getString(R.string.BannerPlacement));
                    }
                }
            };
            bannerLoader.start();
        }

    }

    /**
     * Returns true only when an ad actually started; a throttled call, no ready placement, or any
     * thrown Exception or Error all yield false.
     */
    public boolean showUnityAd(String type) {
        try {
            if (type.equalsIgnoreCase(mContext.getString(R.string.DefaultVideo))) {
                // With firerate 1, counter starts equal to it, so every call tries to show. The
                // counter is reset before the search, so a turn with no ready placement still uses
                // up the slot.
                if (counter == firerate) {
                    counter = 1;
                    for (int i = 0; i < basicPlacements.length; i++) {
                        PlacementContent placementContent = UnityMonetization.getPlacementContent(basicPlacements[i]);
                        if (placementContent instanceof ShowAdPlacementContent) {
                            ShowAdPlacementContent showAd = (ShowAdPlacementContent) placementContent;
                            if (showAd.isReady()) {
                                showAd.show(activityUnityAd, showAdListener);
                                return true;
                            }
                        }
                    }
                } else
                    counter++;
            } else {
                // Any type other than DefaultVideo also searches the basic placements, but without
                // the firerate throttle.
                for (int i = 0; i < basicPlacements.length; i++) {
                    PlacementContent placementContent = UnityMonetization.getPlacementContent(basicPlacements[i]);
                    if (placementContent instanceof ShowAdPlacementContent) {
                        ShowAdPlacementContent showAd = (ShowAdPlacementContent) placementContent;
                        if (showAd.isReady()) {
                            showAd.show(activityUnityAd, showAdListener);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ep) {

        } catch (Error ep) {

        }
        return false;
    }

    /**
     * Same first-ready search over the rewarded placements. Unlike showUnityAd, it has no
     * try/catch, so SDK exceptions reach the caller.
     */
    public boolean showUnityAdReward() {
        for (int i = 0; i < rewardedPlacements.length; i++) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(rewardedPlacements[i]);
            if (placementContent instanceof ShowAdPlacementContent) {
                ShowAdPlacementContent showAd = (ShowAdPlacementContent) placementContent;
                if (showAd.isReady()) {
                    showAd.show(activityUnityAd, showAdListener);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Clearing instance lets a later constructor run its full setup again. UnityBanners.destroy
     * failures are ignored, so the timer cancel and reset still happen.
     */
    public void exitApp() {
        try {
            UnityBanners.destroy();
        } catch (Exception ep) {
        }
        if (bannerLoaderError != null)
            bannerLoaderError.cancel();
        instance = null;
    }

    /**
     * Always returns false, with no SDK call.
     */
    public boolean showStartAd() {
        return false;
    }

    /**
     * Ad types arrive as resource strings (ExitAd, RewardVideo or DefaultVideo), not as placement
     * ids.
     */
    public interface AdManagerListener {
        public void onBannerLoaded(View view);

        public void onBannerUnloaded();

        public void onInterstitialShow(String adType);

        public void onInterstitialClose(String adType);
    }

    /**
     * Only logs SDK monetization events; readiness is polled through UnityMonetization.isReady and
     * getPlacementContent instead.
     */
    private class UnityMonetizationListener implements IUnityMonetizationListener {
        @Override
        public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
            Log.v("onPlacementContentReady", "Initialized" + placementId);
        }


        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState newState, UnityMonetization.PlacementContentState prevState) {

        }

        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
            Log.v("Error", String.format("%s - %s", error, message));
        }
    }

    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            Log.v("onUnityBannerLoaded", "Banner loaded");
            // Set before forwarding so a pending 30-second timer will not load a second banner.
            // The forward below needs setAdManagerListener to have been called beforehand.
            bannerCallbackCalled = true;
            adManagerListener.onBannerLoaded(view);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            Log.v("onUnityBannerUnloaded", placementId + " unloaded");
            adManagerListener.onBannerUnloaded();
        }

        @Override
        public void onUnityBannerShow(String placementId) {
            Log.v("onUnityBannerShow", placementId + " show");
        }

        @Override
        public void onUnityBannerHide(String placementId) {
            Log.v("onUnityBannerHide", placementId + " hide");
        }

        @Override
        public void onUnityBannerClick(String placementId) {
            Log.v("onUnityBannerShow", placementId + " click");
        }

        /**
         * Every error, including one from a retry, schedules another load after 30 seconds, so
         * loading repeats until a banner arrives or exitApp cancels the latest timer.
         */
        @Override
        public void onUnityBannerError(String message) {
            bannerCallbackCalled = true;
            Log.v("onUnityBannerError", "Banner error: " + message);
            bannerLoaderError = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    UnityBanners.loadBanner(activityUnityAd, mContext.getString(R.string.BannerPlacement));
                }
            };
            bannerLoaderError.start();
        }
    }

    /**
     * Maps a finished or started placement id back to its list, case-insensitively, and reports
     * the matching ad type string.
     */
    private class ShowAdListener implements IShowAdListener {
        @Override
        public void onAdStarted(String placementId) {
            // Has no break, so a placement listed twice, or in both arrays, triggers
            // onInterstitialShow once per match.
            if (adManagerListener != null) {
                for (int i = 0; i < basicPlacements.length; i++) {
                    if (placementId.equalsIgnoreCase(basicPlacements[i])) {
                        Log.v("UNITY_ADS", "Finish DefaultVideo");
                        adManagerListener.onInterstitialShow(mContext.getResources().getString(R.string.ExitAd));
                    }
                }
                for (int i = 0; i < rewardedPlacements.length; i++) {
                    if (placementId.equalsIgnoreCase(rewardedPlacements[i])) {
                        Log.v("UNITY_ADS", "Finish RewardedVideo");
                        adManagerListener.onInterstitialShow(mContext.getResources().getString(R.string.RewardVideo));
                    }
                }
            }
        }

        @Override
        public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
            // A basic match reports ExitAd and breaks, but the method still checks the rewarded
            // list. For a rewarded placement, only FinishState.COMPLETED reports RewardVideo; a
            // skipped or errored ad reports DefaultVideo, which lets the listener withhold the
            // reward.
            if (adManagerListener != null) {
                for (int i = 0; i < basicPlacements.length; i++) {
                    if (placementId.equalsIgnoreCase(basicPlacements[i])) {
                        Log.v("UNITY_ADS", "Finish DefaultVideo");
                        adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.ExitAd));
                        break;
                    }
                }
                for (int i = 0; i < rewardedPlacements.length; i++) {
                    if (placementId.equalsIgnoreCase(rewardedPlacements[i])) {
                        Log.v("UNITY_ADS", "Finish RewardedVideo");
                        if (finishState == UnityAds.FinishState.COMPLETED)
                            adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.RewardVideo));
                        else
                            adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.DefaultVideo));
                        return;
                    }
                }

            }

        }
    }
}
