/*
 * Connects the Swrve SDK to native code through three messages. INIT_SWRVE_SDK starts the SDK once
 * per instance. IS_SWRVE_AD_AVAILABLE looks up and caches a message for a zone. SHOW_SWRVE_AD
 * displays the cached message in the activity's root layout. adZones links the two ad calls, so a
 * zone must be reported available before it can be shown, and each cached ad is shown at most once
 * because showAd takes it out of the cache.
 */
package com.privera.android.horque.thirdparty;

import android.os.Bundle;
import android.view.ViewGroup;

import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.MessageHandler;
import com.privera.android.horque.NativeBindings;
import com.swrve.sdk.af;
import com.swrve.sdk.messaging.view.SwrveMessageView;
import com.swrve.sdk.w;

import java.util.HashMap;
import java.util.Map;

public class SwrveManager implements MessageHandler {
    private HorqueActivity activity = null;
    private boolean initialized = false;
    /**
     * Keyed by zoneKey, not by the raw zone name; holds only non-null messages.
     */
    private Map<String, com.swrve.sdk.messaging.f> adZones = new HashMap<String, com.swrve.sdk.messaging.f>();

    public void attach(HorqueActivity activity) {
        this.activity = activity;
        this.activity.addMessageHandler(this);
    }

    public void detach() {
        activity.removeMessageHandler(this);
        w.b();
        af.a();
    }

    /** Initializes the Swrve SDK once. */
    public void initSwrve(final String userId) {
        // Provide configuration to the Swrve SDK
        com.swrve.sdk.a.a config = new com.swrve.sdk.a.a();
        // The flag is never cleared, detach included, so only the first successful call's userId
        // reaches the SDK.
        if (initialized) {
            return;
        }

        config.a(Long.MAX_VALUE);

        // Retrieve the other Swrve parameters
        int swrveGameId = Integer.parseInt(NativeBindings.GetThirdpartyId("SWRVE_GAME_ID"));
        String swrveApiKey = NativeBindings.GetThirdpartyId("SWRVE_API_KEY");

        // Initialize the messaging suite
        w.a(activity.getApplicationContext(), swrveGameId, swrveApiKey, userId, config);
        af.a(activity, w.a());
        initialized = true;
    }

    /** Show the fullscreen ad from the specified zone. */
    public void showAd(final String adZone) {
        String zoneKey = zoneKey(adZone);
        com.swrve.sdk.messaging.f adMessage = adZones.remove(zoneKey);

        // Sends SWRVE_AD_FAIL if isAdAvailable has not cached this zone or no view could be built.
        // The message is removed either way, so a failed show is not retried from the cache.
        if (adMessage == null || !displayMessage(adMessage, true)) {
            NativeBindings.SendNativeMessage("SWRVE_AD_FAIL");
        }
    }

    /** Shows the given message. Adds it to the activity's root view. */
    public boolean displayMessage(final com.swrve.sdk.messaging.f message, boolean animate) {
        SwrveMessageView view = com.swrve.sdk.messaging.view.c.a().a(activity.getApplicationContext(), message);
        boolean result = false;

        if (view != null) {
            view.a(new SwrveActionListener(this, view));

            ViewGroup root = activity.rootLayout;
            if (animate) {
                view.a(android.R.anim.fade_in);
                view.b(android.R.anim.fade_out);
                view.a();
            }
            root.addView(view);
            result = true;
        }

        return result;
    }

    /** Check if an ad is available for the given zone. */
    public boolean isAdAvailable(String adZone) {
        boolean result = true;
        String zoneKey = zoneKey(adZone);

        // A cached zone answers true without a new lookup. Example: isAdAvailable("Shop") looks up
        // Client.AdZone.Shop and, if a message comes back, keeps it until showAd takes it.
        if (!adZones.containsKey(zoneKey)) {
            com.swrve.sdk.messaging.f adMessage = af.a(zoneKey);
            if (adMessage == null) {
                result = false;
            }

            // Cache any ads that are available
            if (result) {
                adZones.put(zoneKey, adMessage);
            } else {
                w.a(zoneKey, null);   
            }
        }

        return result;
    }

    private String zoneKey(String adZone) {
        return "Client.AdZone." + adZone;
    }

    @Override
    public boolean handleMessage(Bundle bundle) {
        boolean handled = true;
        String what = bundle.getString("what");
        if (what.equals("INIT_SWRVE_SDK")) {
            String swrveUserId = bundle.getString("arg0");
            initSwrve(swrveUserId);
        } else if (what.equals("IS_SWRVE_AD_AVAILABLE")) {
            String adZone = bundle.getString("arg0");
            NativeBindings.PostNativeResult(isAdAvailable(adZone));
        } else if (what.equals("SHOW_SWRVE_AD")) {
            String adZone = bundle.getString("arg0");
            showAd(adZone);
        } else {
            handled = false;
        }

        return handled;
    }
}
