/*
 * Receives the outcome of a SPEND_TAPJOY_POINTS request from TapjoyManager. A successful spend
 * sends nothing to native code, and a failure is only written to the error log.
 */
package com.privera.android.horque.thirdparty;

import android.util.Log;

import com.tapjoy.TapjoySpendPointsNotifier;

class TapjoySpendListener implements TapjoySpendPointsNotifier {
    final TapjoyManager owner;

    TapjoySpendListener(TapjoyManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void getSpendPointsResponse(String tapjoyCurrencyId, int totalBalance) {
        // Nothing to do
    }

    @Override
    public void getSpendPointsResponseFailed(String error) {
        Log.e("Horque", "spendTapPoints error: " + error);
    }
}
