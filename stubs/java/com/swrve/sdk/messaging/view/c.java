/* Stand-in for the Swrve SDK (not rebuilt): the message view factory, under its obfuscated name. */
package com.swrve.sdk.messaging.view;

import android.content.Context;

import com.swrve.sdk.messaging.f;

public class c {
    private static final c factory = new c();

    public static c a() {
        return factory;
    }

    /** Builds the view of the message. */
    public SwrveMessageView a(Context context, f message) {
        return new SwrveMessageView(context, message);
    }
}
