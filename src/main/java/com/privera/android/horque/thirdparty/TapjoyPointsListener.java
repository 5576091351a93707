/*
 * Receives point results requested by TapjoyManager.requestPoints. A positive count is sent to
 * native code as TAPJOY_POINTS_AWARDED with the points, zero or less sends nothing, and a failure
 * is only logged.
 */
package com.privera.android.horque.thirdparty;

import android.util.Log;

import com.privera.android.horque.NativeBindings;
import com.tapjoy.TapjoyNotifier;

class TapjoyPointsListener implements TapjoyNotifier {

    final TapjoyManager owner;

    TapjoyPointsListener(TapjoyManager owner) {
        super();
        this.owner = owner;
    }

    public void getUpdatePoints(String tapjoyCurrencyId, int points) {
        if (points > 0) {
            NativeBindings.SendNativeMessage("TAPJOY_POINTS_AWARDED", points);
        }
    }

    public void getUpdatePointsFailed(String errorMessage) {
        Log.e("Horque", "getTapPoints error: " + errorMessage);
    }
}
