/*
 * Action listener that SwrveManager.displayMessage attaches to each message view it adds. Every
 * action first tells native code SWRVE_AD_DISMISSED.
 */
package com.privera.android.horque.thirdparty;

import android.util.Log;

import com.privera.android.horque.NativeBindings;
import com.swrve.sdk.messaging.view.SwrveMessageView;

class SwrveActionListener implements com.swrve.sdk.messaging.a {
    final SwrveMessageView messageView;
    final SwrveManager owner;

    SwrveActionListener(SwrveManager owner, SwrveMessageView messageView) {
        super();
        this.owner = owner;
        this.messageView = messageView;
    }

    public boolean a(com.swrve.sdk.messaging.b action, String message, int customId) {
        boolean result = false;

        NativeBindings.SendNativeMessage("SWRVE_AD_DISMISSED");

        // For the Custom action, the message text goes to native code as SWRVE_CUSTOM_ACTION,
        // messageView.b() is called and false is returned. Any other action returns true.
        if (action == com.swrve.sdk.messaging.b.Custom) {
            Log.d("Horque", "<<< SWRVE >>> AndroidSwrve.CustomAction " + message);
            NativeBindings.SendNativeMessage("SWRVE_CUSTOM_ACTION", message);
            messageView.b();
        } else {
            result = true;
        }
        return result;
    }
}
