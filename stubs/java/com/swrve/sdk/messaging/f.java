/* Stand-in for the Swrve SDK (not rebuilt): an in-app message, under its obfuscated name. */
package com.swrve.sdk.messaging;

public class f {
    public final String zoneKey;
    public final String customAction;

    public f(String zoneKey, String customAction) {
        this.zoneKey = zoneKey;
        this.customAction = customAction;
    }
}
