// Stand-in for the Unity Ads SDK, which Maven Central does not serve: only what WebelinxAdManager calls.
package com.unity3d.services.core.webview;

public class WebView {

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }
}
