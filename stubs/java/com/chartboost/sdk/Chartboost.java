/* Stand-in for the Chartboost SDK (an ad service, not rebuilt): called members only. It keeps the
 * cached locations and the ad on screen, and calls the delegate where the service would. */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import standin.StandInData;

public class Chartboost {
    private static final String DEFAULT_LOCATION = "Default";

    private ChartboostDelegate delegate;
    private final Set<String> cached = new HashSet<String>();
    private String showing = null;

    public static Chartboost sharedChartboost() {
        return StandInData.shared("chartboost", Chartboost::new);
    }

    /**
     * The activity and the signature are ignored here, while the SDK uses the app id and signature
     * to identify the app to its service.
     */
    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        this.delegate = delegate;
        Log.i("Chartboost", "created for app " + appId);
    }

    public void startSession() {
        Log.i("Chartboost", "session started");
    }

    public void onStart(Activity activity) {
        Log.i("Chartboost", "started");
    }

    public void onStop(Activity activity) {
        Log.i("Chartboost", "stopped");
    }

    public void onDestroy(Activity activity) {
        Log.i("Chartboost", "destroyed");
    }

    /** Back closes an ad on screen and is consumed; otherwise it is not. */
    public boolean onBackPressed() {
        if (showing == null) {
            return false;
        }
        String location = showing;
        showing = null;
        delegate.didDismissInterstitial(location);
        delegate.didCloseInterstitial(location);
        return true;
    }

    public boolean hasCachedInterstitial() {
        return hasCachedInterstitial(DEFAULT_LOCATION);
    }

    public boolean hasCachedInterstitial(String location) {
        return cached.contains(location);
    }

    public void cacheInterstitial() {
        cacheInterstitial(DEFAULT_LOCATION);
    }

    /**
     * An ad is cached at once when the delegate agrees, while the SDK downloads the ad first and
     * calls didCacheInterstitial only when it has arrived.
     */
    public void cacheInterstitial(String location) {
        if (delegate.shouldRequestInterstitial(location)) {
            cached.add(location);
            delegate.didCacheInterstitial(location);
        }
    }

    public void showInterstitial() {
        showInterstitial(DEFAULT_LOCATION);
    }

    /** Shows, and so uses up, the ad cached for the location; without one the load fails. */
    public void showInterstitial(String location) {
        if (!cached.remove(location)) {
            delegate.didFailToLoadInterstitial(location);
        } else if (delegate.shouldDisplayInterstitial(location)) {
            showing = location;
            Log.i("Chartboost", "showing interstitial at " + location);
            delegate.didShowInterstitial(location);
        }
    }
}
