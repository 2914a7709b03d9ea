/*
 * Tests WebelinxAdManager under Robolectric, driving it through the Unity SDK classes, whose loads
 * and shows report back within the call itself. Each listener callback is appended to told as a
 * short string, so assertions check both which events happened and their order. setUp builds a
 * fresh activity and manager for every test, and tearDown undoes the process-wide state that
 * manager and SDK keep in statics, so no test sees another's instance or started SDK.
 */
package com.Midanor.Dress.Fashion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class WebelinxAdManagerTest {

    @Implements(WebView.class)
    public static class WebViewDebugging {
        /**
         * Static, so it keeps its value across constructions; null means the call has not happened
         * since it was last cleared.
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            WebViewDebugging.enabled = enabled;
        }
    }

    /**
     * Callback log in arrival order, e.g. "show ExitAd" then "close ExitAd".
     */
    private final List<String> told = new ArrayList<>();
    private View bannerView;
    private Activity activity;
    private WebelinxAdManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new WebelinxAdManager(activity);
        manager.setAdManagerListener(new WebelinxAdManager.AdManagerListener() {
            public void onBannerLoaded(View view) {
                bannerView = view;
                told.add("bannerLoaded");
            }

            public void onBannerUnloaded() {
                told.add("bannerUnloaded");
            }

            public void onInterstitialShow(String adType) {
                told.add("show " + adType);
            }

            public void onInterstitialClose(String adType) {
                told.add("close " + adType);
            }
        });
    }

    @After
    public void tearDown() {
        // exitApp clears the instance returned by getInstance, so the next setUp's manager can
        // become the instance.
        manager.exitApp();
        // Sets initialized back to false, so the next test starts with isReady false and banner
        // loads failing.
        UnityMonetization.reset();
    }

    @Test
    @Config(shadows = WebViewDebugging.class)
    public void constructionReadsResourcesAndKeepsOneInstance() {
        assertEquals(false, WebViewDebugging.enabled);
        assertEquals(3, manager.firerate);
        assertArrayEquals(new String[] {"video"}, manager.basicPlacements);
        assertArrayEquals(new String[] {"rewardedVideo"}, manager.rewardedPlacements);
        assertSame(manager, WebelinxAdManager.getInstance());

        // A second construction while an instance exists is expected to leave getInstance pointing
        // at the first.
        new WebelinxAdManager(activity, true);
        assertSame(manager, WebelinxAdManager.getInstance());

        manager.exitApp();
        assertNull(WebelinxAdManager.getInstance());
        // Cleared so the check below proves the new constructor made the call itself, not that the
        // earlier value survived.
        WebViewDebugging.enabled = null;
        WebelinxAdManager fresh = new WebelinxAdManager(activity, true);
        assertSame(fresh, WebelinxAdManager.getInstance());
        assertEquals(3, fresh.firerate);
        assertEquals(false, WebViewDebugging.enabled);
    }

    @Test
    public void loadUnityAdsStartsTheSdkAndLoadsTheBanner() {
        manager.loadUnityAds(activity, true);
        assertEquals(List.of("bannerLoaded"), told);
        assertNotNull(bannerView);
        assertTrue(manager.isUnityAdReady("DefaultVideo"));
    }

    @Test
    public void bannerErrorIsRetriedThirtySecondsLater() {
        // Only the next loadBanner reports this error; the retried load then succeeds.
        UnityBanners.failNextLoad("no fill");
        manager.loadUnityAds(activity, true);
        assertEquals(List.of(), told);

        // 29 seconds after the failure nothing has happened; by 31 seconds the retry has loaded
        // the banner, so the retry is posted to the main looper between those times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(List.of(), told);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("bannerLoaded"), told);
    }

    @Test
    public void isUnityAdReadyTakesEitherTypeInAnyCaseOnceStarted() {
        // Before loadUnityAds the SDK is not started, so isReady returns false.
        assertFalse(manager.isUnityAdReady("DefaultVideo"));
        manager.loadUnityAds(activity, false);
        assertTrue(manager.isUnityAdReady("defaultvideo"));
        assertTrue(manager.isUnityAdReady("REWARDVIDEO"));
        // ExitAd is not accepted as a type here, even once started.
        assertFalse(manager.isUnityAdReady("ExitAd"));
    }

    @Test
    public void defaultVideoShowsOnEveryFirerateThCallAndOtherTypesAtOnce() {
        assertFalse(manager.showUnityAd("ExitAd"));
        manager.loadUnityAds(activity, false);
        // Run twice to show the count restarts after each shown ad: with firerate 3, calls one and
        // two return false and report nothing, and call three shows and reports the ad as ExitAd.
        for (int round = 0; round < 2; round++) {
            assertFalse(manager.showUnityAd("DefaultVideo"));
            assertFalse(manager.showUnityAd("DefaultVideo"));
            assertEquals(List.of(), told);
            assertTrue(manager.showUnityAd("DefaultVideo"));
            assertEquals(List.of("show ExitAd", "close ExitAd"), told);
            told.clear();
        }
        // ExitAd is not counted and shows on each call.
        assertTrue(manager.showUnityAd("ExitAd"));
        assertTrue(manager.showUnityAd("ExitAd"));
        assertEquals(List.of("show ExitAd", "close ExitAd", "show ExitAd", "close ExitAd"), told);
    }

    @Test
    public void rewardedAdClosesAsRewardVideoOnlyWhenWatchedToTheEnd() {
        manager.loadUnityAds(activity, false);
        assertTrue(manager.showUnityAdReward());
        assertEquals(List.of("show RewardVideo", "close RewardVideo"), told);

        told.clear();
        // Affects only the next show; a skipped rewarded ad still returns true but closes as
        // DefaultVideo instead of RewardVideo.
        ShowAdPlacementContent.setNextFinishState(UnityAds.FinishState.SKIPPED);
        assertTrue(manager.showUnityAdReward());
        assertEquals(List.of("show RewardVideo", "close DefaultVideo"), told);
    }

    @Test
    public void exitAppUnloadsTheBannerAndClearsTheInstance() {
        // With a banner loaded, exitApp is expected to report bannerUnloaded before clearing the
        // instance.
        manager.loadUnityAds(activity, true);
        manager.exitApp();
        assertEquals(List.of("bannerLoaded", "bannerUnloaded"), told);
        assertNull(WebelinxAdManager.getInstance());
    }

    @Test
    public void thereIsNoStartAd() {
        // showStartAd returns false even on a freshly built manager.
        assertFalse(manager.showStartAd());
    }
}
