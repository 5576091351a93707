/* Stand-in for the Swrve SDK's configuration (an analytics and messaging service, not rebuilt),
 * under the obfuscated name the code calls. */
package com.swrve.sdk.a;

public class a {
    long maxValue;

    /** Sets the configuration's limit. */
    public void a(long maxValue) {
        this.maxValue = maxValue;
    }
}
