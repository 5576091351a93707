/*
 * Connects the Tapjoy SDK to native code. attach opens the connection, registers this object for
 * video and full-screen ad callbacks, and preloads an ad. handleMessage serves native requests for
 * points, the offer wall, video ads and spending, with point results and spend failures handled by
 * TapjoyPointsListener and TapjoySpendListener. Every getTapjoyConnectInstance call depends on
 * attach having run requestTapjoyConnect first.
 */
package com.privera.android.horque.thirdparty;

import android.os.Bundle;

import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.MessageHandler;
import com.privera.android.horque.NativeBindings;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyVideoNotifier;

/**
 * videoReady is true after a full-screen ad loads, and false after a failed load or once the ad
 * is shown.
 */
public class TapjoyManager implements MessageHandler, TapjoyFullScreenAdNotifier, TapjoyVideoNotifier {
    private HorqueActivity activity = null;
    private boolean videoReady = false;

    public void attach(HorqueActivity activity) {
        this.activity = activity;

        // The strings passed as app id, secret key and currency id all come from
        // NativeBindings.At.
        String tapjoyAppId = NativeBindings.At(6021);
        String tapjoySecretKey = NativeBindings.At(26566);
        TapjoyConnect.requestTapjoyConnect(this.activity, tapjoyAppId, tapjoySecretKey);

        // Initialize listener with Tapjoy and preload a video, in case available
        TapjoyConnect.getTapjoyConnectInstance().initVideoAd(this);
        TapjoyConnect.getTapjoyConnectInstance().getFullScreenAdWithCurrencyID(NativeBindings.At(45401), this);

        this.activity.addMessageHandler(this);
    }

    public void detach() {
        TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();
        activity.removeMessageHandler(this);
    } 

    public void requestPoints() {
        // Initiate a request to retrieve points for use in the game
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyPointsListener(this));
    }

    public void onPause() {
        TapjoyConnect.getTapjoyConnectInstance().appPause();
    }

    public void onResume() {
        TapjoyConnect.getTapjoyConnectInstance().appResume();
        // Each resume also polls the points balance; TapjoyPointsListener reports it to native
        // code only when it is above zero.
        requestPoints();
    }

    @Override
    public boolean handleMessage(Bundle bundle) {
        boolean handled = true;
        String what = bundle.getString("what");
        if (what.equals("GET_TAPJOY_POINTS")) {
            requestPoints();
        } else if (what.equals("SET_TAPJOY_USERID")) {
            String userId = bundle.getString("arg0");
            TapjoyConnect.getTapjoyConnectInstance().setUserID(userId);
        } else if (what.equals("SHOW_TAPJOY_OFFERWALL")) {
            String userId = bundle.getString("arg0");
            TapjoyConnect.getTapjoyConnectInstance().setUserID(userId);
            TapjoyConnect.getTapjoyConnectInstance().showOffers();
            // Report completion after a short delay
            HorqueActivity.sendDelayedMessage("SHOW_TAPJOY_OFFERWALL_FINISHED", 500L);
        } else if (what.equals("SHOW_TAPJOY_OFFERWALL_FINISHED")) {
            // Relays SHOW_TAPJOY_OFFERWALL_FINISHED to native code. Its delay is a fixed 500 ms
            // set by the offer wall branch and does not track the offer wall itself.
            NativeBindings.SendNativeMessage("SHOW_TAPJOY_OFFERWALL_FINISHED");
        } else if (what.equals("IS_TAPJOY_VIDEO_AD_AVAILABLE")) {
            // Answers from the cached flag alone with no SDK call, so a false here can turn true
            // once the pending preload's response arrives.
            NativeBindings.PostNativeResult(videoReady);
        } else if (what.equals("SHOW_TAPJOY_VIDEO_AD")) {
            TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
            // The shown ad is used up: preload the next one
            videoReady = false;
            // videoReady is cleared before the next preload is requested, so a response to that
            // request sets it back to true instead of being overwritten.
            TapjoyConnect.getTapjoyConnectInstance().getFullScreenAdWithCurrencyID(NativeBindings.At(45401), this);
            // Report completion after a short delay
            HorqueActivity.sendDelayedMessage("SHOW_TAPJOY_VIDEO_AD_FINISHED", 500L);
        } else if (what.equals("SHOW_TAPJOY_VIDEO_AD_FINISHED")) {
            NativeBindings.SendNativeMessage("SHOW_TAPJOY_VIDEO_AD_FINISHED");
        } else if (what.equals("SPEND_TAPJOY_POINTS")) {
            // The amount is read with getInt, so a missing arg0 spends 0. Only a failed spend is
            // reported, and only to the log.
            int points = bundle.getInt("arg0");
            TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(points, new TapjoySpendListener(this));
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void videoStart() {
        // Nothing to do.
    }

    @Override
    public void videoError(int error) {
        // Nothing to do.
    }

    @Override
    public void videoComplete() {
        // Nothing to do.
    }

    @Override
    public void getFullScreenAdResponse() {
        videoReady = true;
    }

    @Override
    public void getFullScreenAdResponseFailed(int errorCode) {
        videoReady = false;
    }
}
