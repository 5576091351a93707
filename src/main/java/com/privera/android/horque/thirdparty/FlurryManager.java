/*
 * Bridges the Flurry analytics and ad SDKs to native code. handleMessage turns native requests
 * into event logging, demographics, ad availability queries, caching and display. The
 * FlurryAdListener callbacks record ad arrivals and send native messages as ads are shown, closed
 * or fail. adStates is shared by both paths. attach must come before startSession, because the
 * session and ad calls both use the stored activity; detach only unregisters the message handler.
 */
package com.privera.android.horque.thirdparty;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.MessageHandler;
import com.privera.android.horque.NativeBindings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class FlurryManager implements FlurryAdListener, MessageHandler {
    /**
     * Maps each ad space to a ready flag. A space absent from the map is never fetched by fetchAd;
     * spaceDidReceiveAd adds any space it hears about as true, and showing an ad sets it back to
     * false.
     */
    private Map<String, Boolean> adStates = new HashMap<String, Boolean>();
    private HorqueActivity activity = null;

    public void attach(HorqueActivity activity) {
        this.activity = activity;
        this.activity.addMessageHandler(this);
    }

    /**
     * Starts the Flurry session and prefetches the known ad spaces.
     */
    public void startSession() {
        String flurryApiKey = NativeBindings.At(56413);
        FlurryAgent.onStartSession(activity, flurryApiKey);

        // The listener is set before initializeAds and before the prefetch loop, so
        // spaceDidReceiveAd is in place for the fetches made below.
        FlurryAds.setAdListener(this);
        FlurryAds.initializeAds(activity);

        // Default
        adStates.put("MOVIE_HOOK", false);

        // Fetch before needed
        Iterator<Entry<String, Boolean>> adIterator = adStates.entrySet().iterator();
        // Fetches every space registered so far; with only MOVIE_HOOK seeded, that is one fetch.
        while (adIterator.hasNext()) {
            Map.Entry<String, Boolean> entry = adIterator.next();
            fetchAd(entry.getKey());
        }
    }

    public void endSession() {
        FlurryAgent.onEndSession(activity);
    }

    public void detach() {
        activity.removeMessageHandler(this);
    }

    public void fetchAd(String adSpace) {
        Boolean adState = adStates.get(adSpace);
        // Only a known space whose flag is false is fetched: null means the space was never
        // registered, and true means an ad has already arrived, so neither starts a request.
        if (adState != null && adState == false) {
            FrameLayout frameLayout = new FrameLayout(activity);
            FlurryAds.fetchAd(activity, adSpace, frameLayout, FlurryAdSize.FULLSCREEN);
        }
    }

    @Override
    public boolean handleMessage(Bundle bundle) {
        boolean handled = true;
        String what = bundle.getString("what");
        if (what.equals("LOG_FLURRY_EVENT")) {
            String eventName = bundle.getString("arg0");
            String eventParamString = bundle.getString("arg1");
            Map<String, String> eventParams = new HashMap<String, String>();

            // Parse out multiple [key]|[value] strings delimited by ;
            String[] paramStrings = eventParamString.split("[;]");
            for (int i = 0; i < paramStrings.length; i++) {
                String[] pairStrings = paramStrings[i].split("[|]");
                if (pairStrings.length == 2) {
                    eventParams.put(pairStrings[0], pairStrings[1]);                    
                } else {
                    Log.e("Horque", "!!! LOG_FLURRY_EVENT: " + eventName + ", " + eventParamString);
                }
            }
            FlurryAgent.logEvent(eventName, eventParams);
        } else if (what.equals("UPDATE_FLURRY_DEMOGRAPHICS")) {
            boolean male = bundle.getBoolean("arg0");
            int age = bundle.getInt("arg1");
            String userId = bundle.getString("arg2");
            FlurryAgent.setGender(male ? (byte) 1 : (byte) 0);
            FlurryAgent.setAge(age);
            FlurryAgent.setUserId(userId);

        } else if (what.equals("IS_FLURRY_OFFER_AVAILABLE")) {
            String adSpace = bundle.getString("arg0");
            // Boolean.TRUE.equals treats an unknown space (null) like false, so the result is true
            // only after spaceDidReceiveAd for that space and before it is shown.
            NativeBindings.PostNativeResult(Boolean.TRUE.equals(adStates.get(adSpace)));

        } else if (what.equals("CACHE_FLURRY_OFFER")) {
            String adSpace = bundle.getString("arg0");
            fetchAd(adSpace);

        } else if (what.equals("SHOW_FLURRY_OFFER")) {
            String adSpace = bundle.getString("arg0");
            String ownerId = bundle.getString("arg1");
            String platform = bundle.getString("arg2");

            FrameLayout frameLayout = new FrameLayout(activity);
            HashMap<String,String> cookies = new HashMap<String,String>();
            cookies.put("ownerid", ownerId);
            cookies.put("platform", platform);
            FlurryAds.setUserCookies(cookies);

            FlurryAds.displayAd(activity, adSpace, frameLayout);
            // The shown ad is used up: the flag drops to false so a later CACHE_FLURRY_OFFER
            // fetches a new one.
            this.adStates.put(adSpace, false);

        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean shouldDisplayAd(String adSpace, FlurryAdType adType) {
        // Native code is told FLURRY_AD_SHOWN for every ad, and returning true lets each one
        // display.
        NativeBindings.SendNativeMessage("FLURRY_AD_SHOWN");
        return true;
    }

    @Override
    public void onAdOpened(String adSpace) {
        // Nothing to do
    }

    @Override
    public void onAdClosed(String adSpace) {
        NativeBindings.SendNativeMessage("FLURRY_AD_DISMISS");
    }

    @Override
    public void onAdClicked(String adSpace) {
        // Nothing to do
    }

    @Override
    public void onApplicationExit(String adSpace) {
        FrameLayout frameLayout = new FrameLayout(activity);
        FlurryAds.removeAd(activity, adSpace, frameLayout);
    }

    @Override
    public void onRenderFailed(String adSpace) {
        NativeBindings.SendNativeMessage("FLURRY_AD_FAIL");
    }

    @Override
    public void spaceDidReceiveAd(String adSpace) {
        // Also adds spaces that were never registered, which makes them fetchable by fetchAd once
        // their ad has been shown.
        this.adStates.put(adSpace, true);
    }

    @Override
    public void spaceDidFailToReceiveAd(String adSpace) {
        // Nothing to do
    }

    @Override
    public void onVideoCompleted(String adSpace) {
        NativeBindings.SendNativeMessage("FLURRY_AD_DISMISS");
    }

}
