/* Stand-in for the Tapjoy SDK (an ad service, not rebuilt): called members only. It keeps the
 * points balance and the full-screen ads on offer (from stubs/standin-data.json, "tapjoy") and
 * the user id, and calls the listeners where the service would. */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import standin.StandInData;

public class TapjoyConnect {
    private final String currencyName;
    private int points = StandInData.section("tapjoy").optInt("points");
    private String userId = null;
    private int fullScreenAdsLeft = StandInData.section("tapjoy").optInt("fullScreenAds");
    private boolean fullScreenAdLoaded = false;

    private TapjoyConnect(String appId) {
        // The app id serves as the currency name passed to the notifiers, while the service
        // reports the currency's own name.
        currencyName = appId;
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        final TapjoyConnect connect = new TapjoyConnect(appId);
        StandInData.shared("tapjoy", () -> connect);
        Log.i("Tapjoy", "connected as app " + appId);
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return StandInData.shared("tapjoy", () -> null);
    }

    /**
     * The notifier is dropped, so videoStart, videoError and videoComplete are never called,
     * unlike the SDK.
     */
    public void initVideoAd(TapjoyVideoNotifier notifier) {
        Log.i("Tapjoy", "video ads initialized");
    }

    /** The preload succeeds while an ad is loaded or the data has full-screen ads left. */
    public void getFullScreenAdWithCurrencyID(String currencyId, TapjoyFullScreenAdNotifier notifier) {
        if (!fullScreenAdLoaded && fullScreenAdsLeft > 0) {
            fullScreenAdsLeft--;
            fullScreenAdLoaded = true;
        }
        if (fullScreenAdLoaded) {
            notifier.getFullScreenAdResponse();
        } else {
            notifier.getFullScreenAdResponseFailed(-1);
        }
    }

    /** Shows the loaded ad, which is then used up. */
    public void showFullScreenAd() {
        Log.i("Tapjoy", fullScreenAdLoaded ? "showing full-screen ad" : "no full-screen ad to show");
        fullScreenAdLoaded = false;
    }

    public void sendShutDownEvent() {
        Log.i("Tapjoy", "shut down");
    }

    public void appPause() {
        Log.i("Tapjoy", "paused");
    }

    public void appResume() {
        Log.i("Tapjoy", "resumed");
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        notifier.getUpdatePoints(currencyName, points);
    }

    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
        if (amount > points) {
            notifier.getSpendPointsResponseFailed("Cannot spend " + amount + " of " + points + " points");
            return;
        }
        points -= amount;
        notifier.getSpendPointsResponse(currencyName, points);
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }

    public void showOffers() {
        Log.i("Tapjoy", "showing offer wall for user " + userId);
    }
}
