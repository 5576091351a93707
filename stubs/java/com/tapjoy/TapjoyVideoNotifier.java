/* Stand-in for the Tapjoy SDK (an ad service, not rebuilt): a listener it calls. */
package com.tapjoy;

public interface TapjoyVideoNotifier {
    void videoStart();

    void videoError(int statusCode);

    void videoComplete();
}
