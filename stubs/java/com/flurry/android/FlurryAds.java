/* Stand-in for the Flurry SDK's ads (an ad service, not rebuilt): called members only. It keeps
 * the fetched spaces and the cookies, and calls the listener where the service would. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.StandInData;

public final class FlurryAds {
    private FlurryAdListener listener;
    private final Set<String> fetched = new HashSet<String>();
    private Map<String, String> cookies = new HashMap<String, String>();

    private FlurryAds() {
    }

    private static FlurryAds ads() {
        return StandInData.shared("flurry.ads", FlurryAds::new);
    }

    public static void setAdListener(FlurryAdListener listener) {
        ads().listener = listener;
    }

    public static void initializeAds(Context context) {
        Log.i("Flurry", "ads initialized");
    }

    public static void fetchAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size) {
        ads().fetched.add(adSpace);
        // Every fetch succeeds at once, before fetchAd returns, while the service fetches over the
        // network and may call spaceDidFailToReceiveAd instead.
        ads().listener.spaceDidReceiveAd(adSpace);
    }

    public static void setUserCookies(Map<String, String> cookies) {
        ads().cookies = cookies;
    }

    /** Shows, and so uses up, the space's fetched ad; without one the render fails. */
    public static void displayAd(Context context, String adSpace, ViewGroup container) {
        FlurryAds ads = ads();
        if (!ads.fetched.remove(adSpace)) {
            ads.listener.onRenderFailed(adSpace);
        } else if (ads.listener.shouldDisplayAd(adSpace, FlurryAdType.TAKEOVER)) {
            // container is ignored, so no ad view is added to it.
            Log.i("Flurry", "showing ad " + adSpace + " with cookies " + new java.util.TreeMap<String, String>(ads.cookies));
            ads.listener.onAdOpened(adSpace);
        }
    }

    public static void removeAd(Context context, String adSpace, ViewGroup container) {
        Log.i("Flurry", "removed ad " + adSpace);
    }
}
